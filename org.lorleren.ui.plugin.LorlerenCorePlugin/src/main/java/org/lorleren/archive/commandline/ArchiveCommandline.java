package org.lorleren.archive.commandline;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ProcessBuilder.Redirect;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.lorleren.archive.IArchive;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Abstract class implementing some common features of all commandline archives.
 * Provides mostly the outline for all NON built-in archive implementations.
 */

public abstract class ArchiveCommandline implements IArchive
{
	// logging
	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	// where the extracted contents of the archive are saved
	private File tempDir;

	// saves stdout when archive is opened
	protected boolean saveStdout = true;

	// constructor
	public ArchiveCommandline()
	{
		// Starts with no temporary directory, so getPath() returns null and getContent() is empty
		// until setArchive() has extracted something.
		super();

		tempDir = null;
	}

	// names of the files in the temporary directory; empty if there is none
	public Collection<String> getContent()
	{
		// A new list is built on every call, so callers can change it without touching the
		// directory.
		final List<String> result = new ArrayList<String>();

		if (tempDir != null && tempDir.canRead())
		{
			String content[] = tempDir.list();

			for (int i = 0; i < content.length; i++)
			{
				result.add(content[i]);
			}

			return result;
		}
		else
		{
			return result;
		}
	}

	/**
	 * Returns the name of the output file for the given archive file name.
	 * 
	 * @param name a <code>String</code> value
	 * @return a <code>String</code> value
	 */
	protected abstract String correctFileName(String name);

	/**
	 * Returns the "command line(s)" to open the archive.
	 * 
	 * @implementor commandline options
	 */
	protected abstract String createCommandLine(String iPath, String oPath);

	/**
	 * Save stdout to a temporary file instead of extracting 
	 * archive to a temporary directory during open.
	 * 
	 * @param state a <code>boolean</code> value
	 */
	protected void setSaveStdout(boolean state)
	{
		this.saveStdout = state;
	}

	/**
	 * Runs the configured external tool on a readable regular file. Any other path leaves the
	 * state unchanged and throws nothing. Every exception comes back as a KDSAccessException
	 * carrying the original message.
	 */
	public void setArchive(String path) throws KDSAccessException
	{
		final File file = new File(path);
		String iFileName, oFileName, oFilePath;

		try
		{
			// we can only use file
			if (file.isFile() && file.canRead())
			{
				// A temporary directory setting that is empty or only spaces is refused before any
				// directory is created.
				if (PathPP.getTempDir().matches("^ *$"))
				{
					throw new KDSAccessException("temporary directory is not set");
				}

				// get tempdir and the corrected filename
				tempDir = Utils.createTempDir(PathPP.getTempDir());
				iFileName = file.getName();
				// The output file is named by the subclass, e.g. "data.tar.bz2" becomes "data.tar"
				// inside the new temporary directory.
				oFileName = correctFileName(iFileName);
				oFilePath = Utils.concatePaths(tempDir.getAbsolutePath(), oFileName);

				// commandline, split into its arguments before the paths go in
				final String[] cmdl = Utils.commandArguments(createCommandLine(Utils.IN_PATH, Utils.OUT_PATH),
						file.getAbsolutePath(), tempDir.getAbsolutePath());

				// execute the application. Standard output that is not saved is discarded, so the
				// tool never blocks writing it.
				final Process proc = new ProcessBuilder(cmdl).redirectOutput(saveStdout ? Redirect.PIPE : Redirect.DISCARD)
						.start();

				// 1. save stdout contents
				if (saveStdout)
				{
					final File oFile = new File(oFilePath);
					// The extracted file is removed when the JVM exits, in addition to the
					// directory removal in finalize().
					oFile.deleteOnExit();

					try (final FileOutputStream fos = new FileOutputStream(oFile))
					{
						final byte[] buf = new byte[4096];

						int length = 0;

						// the unzipped contents get saved to a file
						for (; -1 != length; length = proc.getInputStream().read(buf))
						{
							fos.write(buf, 0, length);
						}

						fos.flush();
					}
				}

				// 2. retrieve stderr
				final InputStream errorStream = proc.getErrorStream();
				final byte[] buf = new byte[4096];

				final StringBuilder errorOutput = new StringBuilder();

				int length = -1;

				// Standard error is read to its end and logged as one error entry, even when it is
				// empty.
				while ((length = errorStream.read(buf)) > -1)
				{
					errorOutput.append(new String(buf, 0, length));
				}

				fLogger.error(errorOutput.toString());

				// wait until the extraction ends.
				proc.waitFor();
			}
		}
		catch (Exception e)
		{
			throw new KDSAccessException(e.getLocalizedMessage());
		}
	}

	// returns the path where archive gets extracted/and where you can read archive files
	public String getPath()
	{
		String result = null;

		if (tempDir != null)
		{
			result = tempDir.getAbsolutePath();
		}

		return result;
	}

	/**
	 * Deletes the temporary directory.
	 * 
	 * @exception Throwable if an error occurs
	 */
	protected void finalize() throws Throwable
	{
		Utils.deleteDirectory(tempDir);

		super.finalize();
	}
}
