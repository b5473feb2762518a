/*
 * Preference page for the text document plugin. It keeps one list of regular expressions under
 * FILE_PATTERN_LIST, edited through a RegexListEditor and saved in the plugin's preference store.
 * getFilePatterns is static and reads the saved string back, splitting it with
 * RegexListEditor.parseStr for code outside the page.
 */
package org.lorleren.document.plugin.text;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.preferencepages.AbstractLorlerenPP;
import org.lorleren.ui.preferencepages.RegexListEditor;

public class DocumentTextPP extends AbstractLorlerenPP {

	private RegexListEditor fListEditor;

	private static final String FILE_PATTERN_LIST = "org.lorleren.plugin.text.filepatterns";

	/**
	 * Must be run on the plugin store for the default to exist; the default regex matches names
	 * ending in ".txt".
	 */
	public static void initDefaults(IPreferenceStore store) {
		store.setDefault(DocumentTextPP.FILE_PATTERN_LIST, ".*\\.txt");
	}

	@Override
	protected void createFieldEditors() {
		fListEditor = new RegexListEditor(DocumentTextPP.FILE_PATTERN_LIST, "Regular expressions that should be threaded as text files.", getFieldEditorParent());
		this.addField(fListEditor);
	}

	@Override
	public void performDefaults() {
		// Only loads the default into the editor; nothing is saved until performOk.
		super.performDefaults();
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			fListEditor.loadDefault();
		}
	}

	@Override
	public boolean performOk() {
		IPreferenceStore store = getPreferenceStore();
		if (store != null) {
			// Writes the editor's list to the store under FILE_PATTERN_LIST.
			fListEditor.store();
		}
		return super.performOk();
	}

	public static String[] getFilePatterns() {
		// Works without a page instance, reading the same store the page writes to.
		String result = getStringField(getPluginPreferenceStore(), FILE_PATTERN_LIST);
		return RegexListEditor.parseStr(result);
	}

	@Override
	public void init(IWorkbench workbench) {
	}

	private static IPreferenceStore getPluginPreferenceStore() {
		return LorlerenPlugin.getDefault().getPreferenceStore();
	}

	@Override
	protected IPreferenceStore doGetPreferenceStore() {
		// Keeps the page and the static reader on the same store, so saved patterns are seen by
		// getFilePatterns.
		return getPluginPreferenceStore();
	}
}
