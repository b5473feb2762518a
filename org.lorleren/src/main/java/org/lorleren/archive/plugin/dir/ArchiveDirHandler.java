/*
 * Accepts a path as an archive only when it names a directory.
 */
package org.lorleren.archive.plugin.dir;

import java.io.File;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;

/**
 * Checks if the given path is accessible as it is required.
 * 
 *
 */
public class ArchiveDirHandler implements IArchiveHandler {

	@Override
	public boolean isArchive(String path) throws KDSAccessException {
		boolean result = false;

		File tempDir = new File(path);
		// Files and missing paths give false without error, but an unreadable directory throws
		// instead, which makes ArchiveFactory abandon its search.
		if ((tempDir.isDirectory())) {
			result = true;

			if (!tempDir.canRead()) {
				throw new KDSAccessException("Can't read " + tempDir.getAbsolutePath());
			}
		}

		return result;
	}
}
