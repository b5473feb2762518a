package org.lorleren.document.commandline;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;
import java.lang.ProcessBuilder.Redirect;

import org.lorleren.document.IDocument;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Commandline document class.
 * 
 */

public abstract class DocumentCommandline implements IDocument {

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	private File fileDoc;

	protected boolean saveStdout;

	private File fileAscii = null;

	public DocumentCommandline() {
		super();
		this.fileDoc = null;
		this.saveStdout = false;
	}

	/**
	 * 
	 * Creates temporary file, calls commandline and returns reader to the file with output data.
	 */

	public Reader getContent() throws KDSAccessException {
		Reader result = null;
		try {
			if (PathPP.getTempDir().matches("^ *$")) {
				throw new KDSAccessException("temporary directory is not set");
			}
			// The temporary file of an earlier call is not needed any more.
			Utils.deleteDirectory(this.fileAscii);
			this.fileAscii = File.createTempFile("documentcommandline", null, new File(PathPP.getTempDir()));
			// Split into its arguments before the paths go in, so that a path with spaces stays one.
			String[] cmdl = Utils.commandArguments(createCommandLine(Utils.IN_PATH, Utils.OUT_PATH),
					this.fileDoc.getAbsolutePath(), fileAscii.getAbsolutePath());
			// Standard error, and standard output that is not saved, are discarded, so the tool never
			// blocks writing them.
			final Process proc = new ProcessBuilder(cmdl).redirectError(Redirect.DISCARD)
					.redirectOutput(this.saveStdout ? Redirect.PIPE : Redirect.DISCARD).start();
			if (this.saveStdout) {
				try (FileOutputStream fos = new FileOutputStream(this.fileAscii)) {
					byte[] buf = new byte[4096];
					for (int length = -1; -1 != (length = proc.getInputStream().read(buf));) {
						fos.write(buf, 0, length);
					}
					fos.flush();
				}
			}
			proc.waitFor();
			if ((this.fileAscii == null) || (!this.fileAscii.canRead())) {
				return result;
			}
			try {
				result = new FileReader(this.fileAscii);
			} catch (FileNotFoundException e) {
				fLogger.error("Temporary file not found: '" + this.fileAscii.getAbsolutePath() + "'.", e);
			}
		} catch (Exception e) {
			fLogger.error("Exception on setting document.", e);
			throw new KDSAccessException(e.getMessage());
		}
		return result;
	}

	public void setDocument(String path) throws KDSAccessException {
		this.fileDoc = new File(path);
		if (this.fileDoc.isFile() && this.fileDoc.canRead()) {
			return;
		}
		throw new KDSAccessException("Cannot read file '" + path + "'.");
	}

	/**
	 * Return commandline to be called with input and output files.
	 * @param iPath - stands for the input file from setDocument()
	 * @param oPath - stands for the output file to getContent()
	 * @return - created commandline
	 */

	protected abstract String createCommandLine(String iPath, String oPath);

	/**
	 * Sets whether stdout of commandline is written into temporary file.
	 * Default for DocumentCommandline is 'false'.
	 * @param state
	 */

	public void setSaveStdout(boolean state) {
		this.saveStdout = state;
	}

	public String getPath() {
		String result = null;
		if (this.fileDoc != null) {
			result = this.fileDoc.getAbsolutePath();
		}
		return result;
	}

	public long getDate() {
		long result = System.currentTimeMillis();
		if (this.fileDoc != null) {
			result = this.fileDoc.lastModified();
		}
		return result;
	}

	public void close() {
		if (this.fileAscii != null) {
			Utils.deleteDirectory(this.fileAscii);
		}
		this.fileDoc = null;
	}

}
