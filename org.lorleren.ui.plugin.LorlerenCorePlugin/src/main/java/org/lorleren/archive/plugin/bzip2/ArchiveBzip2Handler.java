package org.lorleren.archive.plugin.bzip2;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenCorePlugin;

/**
 * Archive handler for Bzip2 archive type.
 * Provides file type checking for Bzip2 files.
 */

public class ArchiveBzip2Handler implements IArchiveHandler
{
	// logging
	private static Logger fLogger = new Logger(LorlerenCorePlugin.ID);

	/**
	 * Only the leading bytes are checked. The file must start with "BZh" at offset 0.
	 */
	public boolean isArchive(String path) throws KDSAccessException
	{
		boolean result = false;

		try
		{
			// more precise testing can be done. but this is enough.
			result = Utils.testFile(path, 0, "BZh");
		}
		catch (Exception e)
		{
			// The failure is logged with its stack trace before it is rethrown as the checked type
			// callers expect.
			fLogger.error("Cannot access file: " + path, e);
			throw new KDSAccessException(e.getMessage());
		}

		return result;
	}
}
