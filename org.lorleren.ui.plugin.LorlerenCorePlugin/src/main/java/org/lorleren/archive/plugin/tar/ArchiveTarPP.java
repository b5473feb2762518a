/*
 * Preference page for the tar executable path and its command-line template, kept under two keys
 * in the plugin's preference store. initDefaults seeds both keys. The static getters read the same
 * store, so ArchiveTar gets the saved values without any page instance. performOk copies both
 * editor values into the store before the superclass completes.
 */
package org.lorleren.archive.plugin.tar;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;

/*
 * Preference page for tar archive handler.
 */

public class ArchiveTarPP extends AbstractLorlerenPP {

	private static final String TAR_EXE = "org.lorleren.plugin.tar.exe";

	private static final String TAR_CMDL = "org.lorleren.plugin.tar.cmdl";

	private FileFieldEditor ffeTarExe;

	private StringFieldEditor sfeTarCmdl;

	/**
	 * Initialize default preferences.
	 * @param store
	 */

	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(TAR_EXE, "/usr/bin/star");
		// ArchiveTar replaces %od with the output directory and %if with the archive path, so
		// a.tar extracted into /tmp/x gives -x -C /tmp/x f=a.tar.
		store.setDefault(TAR_CMDL, "-x -C %od f=%if");
	}

	/**
	 * Performs special processing when this page's Defaults button has been pressed.
	 */

	@Override
	public void performDefaults() {
		super.performDefaults();
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			// Reads the registered defaults rather than the current values, so the editors show
			// what initDefaults set.
			String cmdl = store.getDefaultString(TAR_CMDL);
			String exe = store.getDefaultString(TAR_EXE);
			sfeTarCmdl.setStringValue(cmdl);
			ffeTarExe.setStringValue(exe);
		}
	}

	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		// Without a store, nothing is written, but the superclass call still runs.
		if (store != null) {
			store.setValue(TAR_CMDL, sfeTarCmdl.getStringValue());
			store.setValue(TAR_EXE, ffeTarExe.getStringValue());
		}
		return super.performOk();
	}

	protected void createFieldEditors() {
		ffeTarExe = new FileFieldEditor(TAR_EXE, "Tar executable:", getFieldEditorParent());
		addField(ffeTarExe);
		sfeTarCmdl = new StringFieldEditor(TAR_CMDL, "Tar commandline:", getFieldEditorParent());
		addField(sfeTarCmdl);
	}

	/**
	 * Get tar executable.
	 * @return
	 */

	public static String getTarExe() {
		// Static so ArchiveTar can read the setting at extraction time from the shared plugin
		// store.
		return getStringField(getPluginPreferenceStore(), TAR_EXE);
	}

	/**
	 * Get tar commandline.
	 * @return
	 */

	public static String getTarCmdl() {
		return getStringField(getPluginPreferenceStore(), TAR_CMDL);
	}

	public void init(IWorkbench workbench) {
	}

	private static IPreferenceStore getPluginPreferenceStore() {
		return LorlerenCorePlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Points the page at the same store the static getters read, so saved values and values used
	 * for extraction match.
	 */
	protected IPreferenceStore doGetPreferenceStore() {
		return getPluginPreferenceStore();
	}

}
