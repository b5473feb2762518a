/*
 * Extracts a zip archive in-process with java.util.zip into a fresh temporary directory, then
 * exposes that directory's path and top-level names. setArchive must run first; until then
 * getContent returns an empty list and getPath returns null.
 */
package org.lorleren.archive.plugin.zip.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.lorleren.archive.IArchive;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Zip archive class.
 */

public class ArchiveZip implements IArchive {

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	private File tempDir;

	public Collection<String> getContent() {
		List<String> result = new ArrayList<String>();
		if ((tempDir == null) || (!tempDir.canRead())) {
			return result;
		}
		// Only top-level names are listed; nested entries stay inside their directories.
		String[] content = tempDir.list();
		for (int i = 0; i < content.length; i++) {
			result.add(content[i]);
		}
		return result;
	}

	public String getPath() {
		String result = null;
		if (tempDir != null) {
			result = tempDir.getAbsolutePath();
		}
		return result;
	}

	/**
	 * Extracts the zip file into a new temporary directory.
	 */
	public void setArchive(String path) throws KDSAccessException {
		// Each call makes a new directory and replaces the field, so repeated calls never mix
		// contents.
		tempDir = Utils.createTempDir(PathPP.getTempDir());
		try {
			ZipFile zip = new ZipFile(path);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					File file = new File(tempDir, entry.getName());
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						// A file entry can arrive before its directory entry, or with no directory
						// entry at all, so its parents are created here.
						file.getParentFile().mkdirs();
						InputStream in = zip.getInputStream(entry);
						try {
							// A later entry with the same name overwrites the earlier file instead
							// of failing.
							Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
						} finally {
							in.close();
						}
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			// Open, read and copy failures all surface as KDSAccessException naming the archive.
			throw new KDSAccessException("Cannot extract '" + path + "': " + e.getMessage());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		Utils.deleteDirectory(tempDir);
		super.finalize();
	}

}
