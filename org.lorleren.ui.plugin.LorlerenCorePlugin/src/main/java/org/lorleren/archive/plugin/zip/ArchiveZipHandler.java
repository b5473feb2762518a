/*
 * Recognises zip files by asking Utils.testFile whether they start with the zip local file header
 * signature at offset 0. Access failures are logged and turned into KDSAccessException.
 */
package org.lorleren.archive.plugin.zip;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenCorePlugin;

/**
 * Check the file whether it is zip archive.
 */

public class ArchiveZipHandler implements IArchiveHandler {

	private static Logger fLogger = new Logger(LorlerenCorePlugin.ID);

	public ArchiveZipHandler() {
	}

	public boolean isArchive(String path) throws KDSAccessException {
		boolean result = false;
		try {
			result = Utils.testFile(path, 0, "PK\003\004");
		} catch (Exception e) {
			fLogger.error("Cannot access file: " + path, e);
			throw new KDSAccessException(e.getMessage());
		}
		return result;
	}

}
