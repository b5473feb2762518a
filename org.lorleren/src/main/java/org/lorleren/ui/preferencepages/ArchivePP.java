package org.lorleren.ui.preferencepages;

import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.lorleren.AbstractFactory;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Preference page that handles the archive handlers.
 * 
 *
 */
public class ArchivePP extends AbstractLorlerenPP {

    /**
     * field editor for the archive plugins.
     */
    private PluginListEditor fArchPluginList;

    /** 
     * the name of the attribute that stores the archive plugin list 
     */
    private static final String ARCH_PLUGIN_LIST = "org.lorleren.archive.plugin.pluginlist";

    /**
     * This method initializes the default values.
     * @param store the store to initialize.
     */
    public static void initDefaults(final IPreferenceStore store) {
        // Builds the default as pairs of id and flag lines, with every handler enabled. Example:
        // ids "a" and "b" give "a\ntrue\nb\ntrue". No extensions give "".
        String result = ""; //$NON-NLS-1$
        // init archive handlers
        String[] allExtensionIds = AbstractFactory.getAllExtensionIds("org.lorleren.archive");
        for (int i = 0; i < allExtensionIds.length; ++i) {
            if (i == 0) {
                result = allExtensionIds[i] + "\ntrue";
            } else {
                result += "\n" + allExtensionIds[i] + "\ntrue";
            }
        }
        store.setDefault(ARCH_PLUGIN_LIST, result);
    }

    @Override
    protected void createFieldEditors() {
        // The last argument is the extension point whose handlers the list editor offers.
        fArchPluginList = new PluginListEditor(ARCH_PLUGIN_LIST, 
                "Available archive plugins", getFieldEditorParent(), "org.lorleren.archive");
        addField(fArchPluginList);
    }

    @Override
    public void performDefaults() {
        super.performDefaults();
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            // Reloads the list editor from the store's default after the generic reset.
            fArchPluginList.loadDefault();
        }
    }

    @Override
    public boolean performOk() {
        IPreferenceStore store = getPreferenceStore();
        if (store != null) {
            // The list is written before super.performOk, which stores all field editors again.
            fArchPluginList.store();
        }
        return super.performOk();
    }

    /**
     * Returns a list with the ids of the enabled archive handlers.
     * @return The id list.
     */
    public static List<String> getEnabledArchiveHandlerIds() {
        // A null store yields "", so parseStr gets an empty string and never null.
        String result = AbstractLorlerenPP.getStringField(getPluginPreferenceStore(), ARCH_PLUGIN_LIST);
        return PluginListEditor.parseStr(result);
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
