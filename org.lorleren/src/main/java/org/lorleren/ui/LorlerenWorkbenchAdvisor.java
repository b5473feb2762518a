package org.lorleren.ui;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Configures the Eclipse workbench by creating and attaching
 * the WorkbenchWindowAdvisor.
 *
 */
public class LorlerenWorkbenchAdvisor extends WorkbenchAdvisor {

    @Override
    public void initialize(final IWorkbenchConfigurer configurer) {
        // Workbench state saving is on; the default is off. This
        // setting results in workbench saving state on 
        // shutdown; 
        configurer.setSaveAndRestore(true);
    }

    @Override
    public String getInitialWindowPerspectiveId() {
        // Used when no saved window state exists. It must equal the id the perspective is
        // registered under.
        return LorlerenPerspective.ID_PERSPECTIVE;
    }
    
    @Override
    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
            final IWorkbenchWindowConfigurer configurer) {
        // Called once for each workbench window that opens.
        return new LorlerenWorkbenchWindowAdvisor(configurer);
    }

}
