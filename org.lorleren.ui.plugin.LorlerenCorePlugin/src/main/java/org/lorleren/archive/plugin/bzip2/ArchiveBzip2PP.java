/*
 * Keeps the bzip2 executable path and command-line template as plugin preferences and lets the
 * user edit them on a preference page. ArchiveBzip2 reads both through the static getters and
 * joins them with a space, so with the defaults the command becomes "/bin/bzip2 -dc %if", with %if
 * replaced by the archive path. The editors are built in createFieldEditors, and performDefaults
 * and performOk then copy values between those editors and the store.
 */
package org.lorleren.archive.plugin.bzip2;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;

// implemented using eclipse's preference page api

public class ArchiveBzip2PP extends AbstractLorlerenPP
{
	// ui components
	private FileFieldEditor ffeBzip2Exe;
	
	// preference store keys
	private static final String BZIP2_EXE = "org.lorleren.plugin.bzip2.exe";
	private static final String BZIP2_CMDL = "org.lorleren.plugin.bzip2.cmdl";

	private StringFieldEditor sfeBzip2Cmdl;

	// default values
	public static void initDefaults(IPreferenceStore store)
	{
		store.setDefault(BZIP2_EXE, "/bin/bzip2");
		// The %if placeholder is the only one that gets replaced; -dc sends the decompressed data
		// to standard output, which ArchiveCommandline saves to the output file.
		store.setDefault(BZIP2_CMDL, "-dc %if");
	}

	protected void createFieldEditors()
	{
		ffeBzip2Exe = new FileFieldEditor(BZIP2_EXE, "BZip2 executable:", getFieldEditorParent());
		addField(ffeBzip2Exe);

		sfeBzip2Cmdl = new StringFieldEditor(BZIP2_CMDL, "BZip2 commandline:", getFieldEditorParent());
		addField(sfeBzip2Cmdl);
	}

	public void performDefaults()
	{
		super.performDefaults();

		IPreferenceStore store = getPreferenceStore();

		if (store != null)
		{
			String cmdl = store.getDefaultString(BZIP2_CMDL);
			String exe = store.getDefaultString(BZIP2_EXE);

			sfeBzip2Cmdl.setStringValue(cmdl);
			ffeBzip2Exe.setStringValue(exe);
		}
	}

	public boolean performOk()
	{
		final IPreferenceStore store = getPreferenceStore();

		if (store != null)
		{
			// Both values are written explicitly before super.performOk is called, and a null
			// store skips saving instead of failing.
			store.setValue(BZIP2_CMDL, sfeBzip2Cmdl.getStringValue());
			store.setValue(BZIP2_EXE, ffeBzip2Exe.getStringValue());
		}

		return super.performOk();
	}

	// helper methods
	public static String getBzip2Exe()
	{
		return getStringField(getPluginPreferenceStore(), BZIP2_EXE);
	}

	public static String getBzip2Cmdl()
	{
		return getStringField(getPluginPreferenceStore(), BZIP2_CMDL);
	}

	// typical methods
	public void init(IWorkbench workbench)
	{
	}

	// unoverrideable private methods
	private static IPreferenceStore getPluginPreferenceStore()
	{
		return LorlerenCorePlugin.getDefault().getPreferenceStore();
	}

	// overrideable protected methods
	protected IPreferenceStore doGetPreferenceStore()
	{
		return getPluginPreferenceStore();
	}
}
