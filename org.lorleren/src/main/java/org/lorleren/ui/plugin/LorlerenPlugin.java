package org.lorleren.ui.plugin;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.IProgressService;
import org.lorleren.indexer.ScheduledIndexer;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 * It allows access to the 'root' of the UI for use
 * in controller classes and more.
 *
 */
public class LorlerenPlugin extends AbstractUIPlugin {
    
    /** Logger for this class */
    private static final Logger LOGGER = new Logger(LorlerenApplication.ID);
    /** the name of index directory */
    private static final String INDEX_DIRECTORY = "index";
 
    /** the shared instance of this plugin. */
    private static LorlerenPlugin INST;
    
    /**
     * The constructor. 
     */
    public LorlerenPlugin() {
        super();
        // Set when the framework constructs the activator. Every static accessor below reads INST,
        // so they work only after construction and throw NullPointerException before it.
        INST = this;
    }
    
    /**
     * Starts the scheduled indexing, which follows the changes of the Paths page.
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        ScheduledIndexer scheduler = new ScheduledIndexer();
        getPreferenceStore().addPropertyChangeListener(scheduler);
        scheduler.reschedule();
    }

    /**
    * Returns the default LorlerenPlugin instance.
    *
    * @return the default LorlerenPlugin instance
    */
    public static LorlerenPlugin getDefault() {
        return INST;
    }

    /**
     * 
     * @return the singleton active workbench window of this plugin.
     */
    public static IWorkbenchWindow getActiveWorkbenchWindow() {
        // Returns null when no workbench window is active.
        return INST.getWorkbench().getActiveWorkbenchWindow();
    }

    /**
     * 
     * @return the singleton display of this plugin
     */
    public static Display getDisplay() {
        return INST.getWorkbench().getDisplay();
    }

    /**
    * @return the singleton progress service of this plugin
    */
    public static IProgressService getProgressService() {
        return INST.getWorkbench().getProgressService();
    }
    
    /**
     * Returns/Creates the index directory to store the created index
     * data.
     * @return The index directory
     */
    public static File getIndexDirectory() {
        IPath stateLocation = getDefault().getStateLocation();
        stateLocation = stateLocation.append(INDEX_DIRECTORY);
        // Resolves to <state location>/index in the platform's path syntax.
        File indexDir = new File(stateLocation.toOSString());
        if (!indexDir.exists()) {
            // mkdir creates only the last segment. On failure the error is logged and the missing
            // directory is still returned, so callers must handle a directory that does not exist.
            if (!indexDir.mkdir()) {
                LOGGER.error("Cannot create index directory '"  //$NON-NLS-1$
                    + indexDir.getAbsolutePath() + "'."); //$NON-NLS-1$
            }
        }
        return indexDir;
    }

}
