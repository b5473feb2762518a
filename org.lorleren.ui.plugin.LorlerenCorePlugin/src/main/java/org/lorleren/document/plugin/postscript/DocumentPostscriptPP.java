/*
 * Preference page and static accessors for the PostScript converter's executable and argument
 * template, both kept in the core plugin's preference store. initDefaults seeds the store and the
 * two field editors edit it. DocumentPostscript reads the current values through getPsExe and
 * getPsCmdl, which need no page instance.
 */
package org.lorleren.document.plugin.postscript;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;

public class DocumentPostscriptPP extends AbstractLorlerenPP{
	
	/**
	 * The editors, the defaults and the static getters all use these keys, so renaming one leaves
	 * values already saved under the old key unread.
	 */
	private static final String PS_EXE = "org.lorleren.plugin.postscript.exe";
	private static final String PS_CMDL = "org.lorleren.plugin.postscript.cmdl";
	
	private FileFieldEditor ffePsExe;
	private StringFieldEditor sfePsCmdl;
	
	
	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(PS_EXE, "/usr/bin/gs");
		// The template uses %if as the input path placeholder, which
		// DocumentPostscript.createCommandLine fills in.
		store.setDefault(PS_CMDL, "-q -dNODISPLAY -dSAFER -dNOBIND -dWRITESYSTEMDICT -c save -f ps2ascii.ps %if -c quit");
	}
	
	protected void createFieldEditors() {
		ffePsExe = new FileFieldEditor(PS_EXE, "Postscript executable:", getFieldEditorParent());
		addField(ffePsExe);
		sfePsCmdl = new StringFieldEditor(PS_CMDL, "Postscript commandline:", getFieldEditorParent());
		addField(sfePsCmdl);
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.
	 * IWorkbench)
	 */
	public void init(IWorkbench workbench) {
	}
	
	@Override
	public void performDefaults() {
		super.performDefaults();
		// After the base reset, both editors are set to the store defaults; nothing reaches the
		// store until performOk.
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			String cmdl = store.getDefaultString(PS_CMDL);
			String exe = store.getDefaultString(PS_EXE);
			sfePsCmdl.setStringValue(cmdl);
			ffePsExe.setStringValue(exe);
		}
	}
	
	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			store.setValue(PS_CMDL, sfePsCmdl.getStringValue());
			store.setValue(PS_EXE, ffePsExe.getStringValue());
		}
		return super.performOk();
	}
	
	public static String getPsCmdl() {
		return getStringField(getPluginPreferenceStore(), PS_CMDL);
	}

	public static String getPsExe() {
		return getStringField(getPluginPreferenceStore(), PS_EXE);
	}
	
	/**
	 * Depends on LorlerenCorePlugin.getDefault having been set by the plugin constructor.
	 */
	private static IPreferenceStore getPluginPreferenceStore() {
		return LorlerenCorePlugin.getDefault().getPreferenceStore();
	}

	protected IPreferenceStore doGetPreferenceStore() {
		return getPluginPreferenceStore();
	}
}
