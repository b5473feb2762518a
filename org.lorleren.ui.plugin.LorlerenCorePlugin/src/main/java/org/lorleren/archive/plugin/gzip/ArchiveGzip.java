package org.lorleren.archive.plugin.gzip;

import java.util.regex.Matcher;

import org.lorleren.archive.commandline.ArchiveCommandline;

/**
 * ArchiveGzip handles Gzip archives.
 * Uses the configured GZip executable to open them.
 */

public class ArchiveGzip extends ArchiveCommandline
{
	protected String correctFileName(String name)
	{
		String result = name;

		// "a.tgz" becomes "a.tar" and "a.gz" becomes "a". Any other name is returned unchanged.
		if (name.endsWith(".tgz"))
		{
			result = name.replaceFirst("\\.tgz$", ".tar");
		}
		else if (result.endsWith(".gz"))
		{
			result = name.replaceFirst("\\.gz$", "");
		}

		return result;
	}

	protected String createCommandLine(String iPath, String oPath)
	{
		String result = "";

		// build the commandline
		result += ArchiveGzipPP.getGzipExe() + " ";
		result += ArchiveGzipPP.getGzipCmdl();

		// substitute place holders with real path/file names
		result = result.replaceAll("%if", Matcher.quoteReplacement(iPath));

		return result;
	}
}
