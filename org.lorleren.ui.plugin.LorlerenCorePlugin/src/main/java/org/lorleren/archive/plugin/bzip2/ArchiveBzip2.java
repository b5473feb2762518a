package org.lorleren.archive.plugin.bzip2;

import java.util.regex.Matcher;

import org.lorleren.archive.commandline.ArchiveCommandline;

public class ArchiveBzip2 extends ArchiveCommandline
{
	// make output filename based on input filename.
	protected String correctFileName(String name)
	{
		String result = name;

		// Archive names ending in ".tbz2" or ".tbz" become ".tar", e.g. "a.tbz2" gives "a.tar".
		// Names ending in ".bz2" or ".bz" lose the suffix. Any other name is kept as it is.
		if (name.endsWith(".tbz2") | name.endsWith(".tbz"))
		{
			result = name.replaceFirst("\\.tbz2$|\\.tbz$", ".tar");
		}
		else if (name.endsWith(".bz2") | name.endsWith(".bz"))
		{
			result = name.replaceFirst("\\.bz2$|\\.bz$", "");
		}

		return result;
	}

	// write the bzip2 commandline logic.
	protected String createCommandLine(String iPath, String oPath)
	{
		String result = "";

		/* build the commandline */
		result += ArchiveBzip2PP.getBzip2Exe() + " ";
		result += ArchiveBzip2PP.getBzip2Cmdl();

		/* substitute place holders with real path/file names */
		result = result.replaceAll("%if", Matcher.quoteReplacement(iPath));

		return result;
	}
}
