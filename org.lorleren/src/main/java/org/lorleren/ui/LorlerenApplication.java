/*
 * Starts the Eclipse workbench UI and turns its result into an exit code. start creates a display,
 * hands a LorlerenWorkbenchAdvisor to PlatformUI, blocks until the workbench closes, and then
 * reports restart or normal exit; setInitializationData and stop do nothing.
 */
package org.lorleren.ui;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.WorkbenchAdvisor;

/**
 * Entry point into Lorleren
 *
 */
public class LorlerenApplication implements IApplication, IExecutableExtension {

    /** the unique id of this application */
    public static final String ID = "org.lorleren.lorleren"; //$NON-NLS-1$

    public void setInitializationData(final IConfigurationElement config,
            final String propertyName, final Object data) throws CoreException {
        // do nothing        
    }

    /**
     * Empty, so an outside stop request is not passed on to a running workbench.
     */
    public void stop() {
        // do nothing
    }

    
    public Object start(final IApplicationContext context) throws Exception {
        Integer result = IApplication.EXIT_OK;
        WorkbenchAdvisor workbenchAdvisor = new LorlerenWorkbenchAdvisor();
        Display display = PlatformUI.createDisplay();
        try {
            int returnCode = PlatformUI.createAndRunWorkbench(display, workbenchAdvisor);
            // Only a restart request changes the result; every other return code ends with
            // EXIT_OK.
            if (returnCode == PlatformUI.RETURN_RESTART) {
                result = IApplication.EXIT_RESTART;
            }
        } finally {
            // Disposed in finally, so the display is released even when createAndRunWorkbench
            // throws.
            display.dispose();
        }
        return result;
    }

}
