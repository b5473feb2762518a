/*
 * Preference page for the zip executable path and its command-line template, stored under two keys
 * in the plugin's preference store. initDefaults seeds both keys. The static getters read the same
 * store, so the command-line ArchiveZip gets saved values without a page instance. performOk
 * writes both editor values into the store before the superclass completes.
 */
package org.lorleren.archive.plugin.zip.commandline;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;

/**
 * Preference page for zip command line archive handler.
 * 
 */

public class ArchiveZipPP extends AbstractLorlerenPP {

	private FileFieldEditor ffeZipExe;

	private static final String ZIP_EXE = "org.lorleren.plugin.zip.exe";

	private static final String ZIP_CMDL = "org.lorleren.plugin.zip.cmdl";

	private StringFieldEditor sfeZipCmdl;

	/**
	 * Initialize default preferences.
	 * @param store
	 */

	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(ZIP_EXE, "/usr/bin/unzip");
		// After substitution, archive a.zip with directory /tmp/x gives -qoX a.zip -d /tmp/x.
		store.setDefault(ZIP_CMDL, "-qoX %if -d %od");
	}

	protected void createFieldEditors() {
		ffeZipExe = new FileFieldEditor(ZIP_EXE, "Zip executable:", getFieldEditorParent());
		addField(ffeZipExe);
		sfeZipCmdl = new StringFieldEditor(ZIP_CMDL, "Zip commandline:", getFieldEditorParent());
		addField(sfeZipCmdl);
	}

	/**
	 * Performs special processing when this page's Defaults button has been pressed.
	 */

	@Override
	public void performDefaults() {
		super.performDefaults();
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			// Uses the registered defaults, not the current values, so the editors show what
			// initDefaults set.
			String cmdl = store.getDefaultString(ZIP_CMDL);
			String exe = store.getDefaultString(ZIP_EXE);
			sfeZipCmdl.setStringValue(cmdl);
			ffeZipExe.setStringValue(exe);
		}
	}

	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		// Without a store, nothing is written, but the superclass call still runs.
		if (store != null) {
			store.setValue(ZIP_CMDL, sfeZipCmdl.getStringValue());
			store.setValue(ZIP_EXE, ffeZipExe.getStringValue());
		}
		return super.performOk();
	}

	/**
	 * Get zip executable.
	 * @return
	 */

	public static String getZipExe() {
		// Static so the command-line ArchiveZip can read the setting at extraction time.
		return getStringField(getPluginPreferenceStore(), ZIP_EXE);
	}

	/**
	 * Get zip commandline.
	 * @return
	 */

	public static String getZipCmdl() {
		return getStringField(getPluginPreferenceStore(), ZIP_CMDL);
	}

	public void init(IWorkbench workbench) {
	}

	private static IPreferenceStore getPluginPreferenceStore() {
		return LorlerenCorePlugin.getDefault().getPreferenceStore();
	}

	protected IPreferenceStore doGetPreferenceStore() {
		return getPluginPreferenceStore();
	}

}
