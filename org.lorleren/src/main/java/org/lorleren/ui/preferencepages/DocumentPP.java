package org.lorleren.ui.preferencepages;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.AbstractFactory;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Preference page that handles the document plugins.
 *
 */
public class DocumentPP extends AbstractLorlerenPP {
    
    /**
     * field editor for the maximum number of concurrently indexed documents
     */
    private IntegerFieldEditor fMaxThreads;

    /**
     * field editor for the document plugins.
     */
    private PluginListEditor fDocPluginList;

    /**
     * the name of the attribute which stores the maximum amount of threads 
     * used while documents are indexed.
     */
    private static final String MAX_DOC_THREADS = "org.lorleren.document.plugin.maxthreads";

    /** 
     * the name of the attribute that stores the document plugin list 
     */
    private static final String DOC_PLUGIN_LIST = "org.lorleren.document.plugin.pluginlist";

    /**
     * This method initializes the default values.
     * @param store the store to initialize.
     */
    public static void initDefaults(final IPreferenceStore store) {
        // init maximum threads
        store.setDefault(MAX_DOC_THREADS, 3);
        
        // init document handlers
        String[] allExtensionIds = AbstractFactory.getAllExtensionIds("org.lorleren.document");
        // Same format as the archive list: one id line and one "true" line per extension. Example:
        // ids "x" and "y" give "x\ntrue\ny\ntrue". No extensions give "".
        String result = ""; //$NON-NLS-1$
        for (int i = 0; i < allExtensionIds.length; ++i) {
            if (i == 0) {
                result = allExtensionIds[i] + "\ntrue";
            } else {
                result += "\n" + allExtensionIds[i] + "\ntrue";
            }
        }
        store.setDefault(DOC_PLUGIN_LIST, result);
    }

    @Override
    protected void createFieldEditors() {
        fMaxThreads = new IntegerFieldEditor(MAX_DOC_THREADS, "Maximum concurrent indexed documents:", getFieldEditorParent());
        // Values below 1 fail validation, so this page never stores a zero or negative thread
        // count.
        fMaxThreads.setValidRange(1, Integer.MAX_VALUE);
        addField(fMaxThreads);
        
        fDocPluginList = new PluginListEditor(DOC_PLUGIN_LIST, 
                "Available document plugins", getFieldEditorParent(), "org.lorleren.document");
        addField(fDocPluginList);
    }

    @Override
    public void performDefaults() {
        super.performDefaults();
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            // Resets the thread count to its store default, 3 as set in initDefaults, and reloads
            // the plugin list.
            fMaxThreads.setStringValue(String.valueOf(store.getDefaultInt(MAX_DOC_THREADS)));
            fDocPluginList.loadDefault();
        }
    }

    @Override
    public boolean performOk() {
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            // Written before super.performOk, which stores the field editors as well. getIntValue
            // parses the field text, which validation limits to 1 or more.
            store.setValue(MAX_DOC_THREADS, fMaxThreads.getIntValue());
            fDocPluginList.store();
        }
        return super.performOk();
    }

    /**
     * Returns a list with the ids of the enabled document handlers.
     * @return The id list.
     */
    public static List<String> getEnabledDocumentHandlerIds() {
        String result = AbstractLorlerenPP.getStringField(getPluginPreferenceStore(), DOC_PLUGIN_LIST);
        return PluginListEditor.parseStr(result);
    }

    /**
     * Retrieves the maximum threads used while documents are indexed.
     * @return maximum threads
     */
    public static int getMaxThreads() {
        // With a null store this returns 1, the smallest value the page accepts.
        return AbstractLorlerenPP.getIntField(getPluginPreferenceStore(), MAX_DOC_THREADS);
    }

    @Override
    protected IPreferenceStore doGetPreferenceStore() {
        return getPluginPreferenceStore();
    }

    /**
     * Retrieves the preference store for this plugin.
     * @return the preference store for this plugin.
     */
    private static IPreferenceStore getPluginPreferenceStore() {
        return LorlerenPlugin.getDefault().getPreferenceStore();
    }

    @Override
    public void init(final IWorkbench workbench) {
    }

}
