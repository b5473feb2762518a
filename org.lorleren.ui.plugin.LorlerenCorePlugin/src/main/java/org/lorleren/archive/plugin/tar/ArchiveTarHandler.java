/*
 * Recognises tar archives by the magic text at offset 257 of the header, accepting both the POSIX
 * ustar form and the GNU form.
 */
package org.lorleren.archive.plugin.tar;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenCorePlugin;

/**
 * Check the file whether it is ustar archive.
 */

public class ArchiveTarHandler implements IArchiveHandler {

	private static Logger fLogger = new Logger(LorlerenCorePlugin.ID);

	public ArchiveTarHandler() {
	}

	public boolean isArchive(String path) throws KDSAccessException {
		boolean result = false;
		try {
			if (Utils.testFile(path, 257, "ustar\0")) {
				result = true;
			} else if (Utils.testFile(path, 257, "ustar  \0")) {
				result = true;
			}
		} catch (Exception e) {
			// Any failure is logged with its cause but rethrown carrying only the message.
			fLogger.error("Cannot access file: " + path, e);
			throw new KDSAccessException(e.getMessage());
		}
		return result;
	}

}
