package org.lorleren.archive.plugin.gzip;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenCorePlugin;

/**
 * Archive handler for Gzip archive type.
 * Provides file type checking for GZip files.
 */

public class ArchiveGzipHandler implements IArchiveHandler
{
	// logging
	private static Logger fLogger = new Logger(LorlerenCorePlugin.ID);

	public boolean isArchive(String path) throws KDSAccessException
	{
		boolean result = false;

		try
		{
			// check the gzip magic bytes at the start of the file
			result = Utils.testFile(path, 0, "\u001f\u008B");
			result = result || Utils.testFile(path, 0, "\u001f");
		}
		catch (Exception e)
		{
			fLogger.error("Cannot access file: " + path, e);
			throw new KDSAccessException(e.getMessage());
		}

		return result;
	}
}
