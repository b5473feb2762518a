/*
 * Sets up each workbench window before it opens (initial size, which bars are shown, the title)
 * and supplies the LorlerenActionBarAdvisor that builds its menus. The constructor keeps the
 * configurer, so preWindowOpen can change the window it belongs to.
 */
package org.lorleren.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Window advisor.
 *
 */
public class LorlerenWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

    /**
     * configurer of this window
     */
    private final IWorkbenchWindowConfigurer fConfigurer;

    /**
     * Initialize the WorkbenchWindowAdvisor with the given configurer.
     * @param configurer the configurer of this advisor
     */
    public LorlerenWorkbenchWindowAdvisor(final IWorkbenchWindowConfigurer configurer) {
        super(configurer);
        fConfigurer = configurer;
    }
    
    @Override
    public void preWindowOpen() {
        // The base call comes first, so the settings below are the last ones made.
        super.preWindowOpen();
        // Width 400 and height 300 pixels; the cool bar is hidden, while the menu bar and status
        // line are shown.
        fConfigurer.setInitialSize(new Point(400, 300));
        fConfigurer.setShowCoolBar(false);
        fConfigurer.setShowStatusLine(true);
        fConfigurer.setShowProgressIndicator(true);
        fConfigurer.setShowMenuBar(true);
        fConfigurer.setTitle(Messages.getString("LorlerenWorkbenchAdvisor.0")); //$NON-NLS-1$
    }
    
    @Override
    public ActionBarAdvisor createActionBarAdvisor(final IActionBarConfigurer configurer) {
        return new LorlerenActionBarAdvisor(configurer);
    }

}
