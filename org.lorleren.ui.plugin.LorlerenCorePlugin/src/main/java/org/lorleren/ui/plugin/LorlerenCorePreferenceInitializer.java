/*
 * Supplies default values for the archive and PostScript preferences by passing the core plugin's
 * store to each page's initDefaults.
 */
package org.lorleren.ui.plugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.lorleren.archive.plugin.bzip2.ArchiveBzip2PP;
import org.lorleren.archive.plugin.gzip.ArchiveGzipPP;
import org.lorleren.archive.plugin.tar.ArchiveTarPP;
import org.lorleren.archive.plugin.zip.commandline.ArchiveZipPP;
import org.lorleren.document.plugin.postscript.DocumentPostscriptPP;

public class LorlerenCorePreferenceInitializer extends AbstractPreferenceInitializer {
    public LorlerenCorePreferenceInitializer() {
	}

	/**
	 * The preference runtime calls this when defaults are first needed; with a null store, no
	 * defaults are seeded.
	 */
	public void initializeDefaultPreferences() {
		IPreferenceStore pstore = LorlerenCorePlugin.getDefault().getPreferenceStore();
		if (pstore != null) {
			ArchiveBzip2PP.initDefaults(pstore);
			ArchiveGzipPP.initDefaults(pstore);
			ArchiveTarPP.initDefaults(pstore);
			ArchiveZipPP.initDefaults(pstore);
			DocumentPostscriptPP.initDefaults(pstore);
		}
	}
}
