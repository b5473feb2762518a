/*
 * Keeps the gzip executable path and command-line template as plugin preferences and lets the user
 * edit them on a preference page. ArchiveGzip reads both through the static getters and joins them
 * with a space, so with the defaults the command becomes "/bin/gzip -dcN %if", with %if replaced
 * by the archive path. performDefaults and performOk use the editors that createFieldEditors
 * creates, so that method must run before either of them.
 */
package org.lorleren.archive.plugin.gzip;

import org.eclipse.jface.preference.FileFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;

public class ArchiveGzipPP extends AbstractLorlerenPP
{
	// ui components
	private FileFieldEditor ffeGzipExe;
	private StringFieldEditor sfeGzipCmdl;

	// preference store keys
	private static final String GZIP_EXE = "org.lorleren.plugin.gzip.exe";
	private static final String GZIP_CMDL = "org.lorleren.plugin.gzip.cmdl";

	// default values
	public static void initDefaults(IPreferenceStore store)
	{
		store.setDefault(GZIP_EXE, "/bin/gzip");
		// Here -d and -c send the decompressed data to standard output, which ArchiveCommandline
		// saves to the output file.
		store.setDefault(GZIP_CMDL, "-dcN %if");
	}

	// ui construction
	protected void createFieldEditors()
	{
		ffeGzipExe = new FileFieldEditor(GZIP_EXE, "GZip executable:", getFieldEditorParent());
		addField(ffeGzipExe);

		sfeGzipCmdl = new StringFieldEditor(GZIP_CMDL, "GZip commandline:", getFieldEditorParent());
		addField(sfeGzipCmdl);
	}

	public void performDefaults()
	{
		super.performDefaults();

		IPreferenceStore store = getPreferenceStore();

		if (store != null)
		{
			// The editors are reset from the store's registered defaults, so initDefaults must
			// have run first; otherwise getDefaultString returns an empty string.
			String cmdl = store.getDefaultString(GZIP_CMDL);
			String exe = store.getDefaultString(GZIP_EXE);

			sfeGzipCmdl.setStringValue(cmdl);
			ffeGzipExe.setStringValue(exe);
		}
	}

	public boolean performOk()
	{
		final IPreferenceStore store = getPreferenceStore();

		if (store != null)
		{
			store.setValue(GZIP_CMDL, sfeGzipCmdl.getStringValue());
			store.setValue(GZIP_EXE, ffeGzipExe.getStringValue());
		}

		return super.performOk();
	}

	// helper
	public static String getGzipExe()
	{
		return getStringField(getPluginPreferenceStore(), GZIP_EXE);
	}

	public static String getGzipCmdl()
	{
		return getStringField(getPluginPreferenceStore(), GZIP_CMDL);
	}

	// typical methods
	public void init(IWorkbench workbench)
	{
		// nothing to initialise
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
