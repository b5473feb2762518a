package org.lorleren.document.commandline;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.Reader;

import org.lorleren.document.IDocument;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Commandline document class.
 * 
 */

public abstract class DocumentCommandline implements IDocument {

	private static Logger fLogger = new Logger("org.lorleren.lorleren");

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
			this.fileAscii = File.createTempFile("documentcommandline", null, new File(PathPP.getTempDir()));
			String cmdl = createCommandLine(this.fileDoc.getAbsolutePath(), fileAscii.getAbsolutePath());
			Runtime runtime = Runtime.getRuntime();
			final Process proc = runtime.exec(cmdl);
			if (this.saveStdout) {
				FileOutputStream fos = new FileOutputStream(this.fileAscii);
				byte[] buf = new byte[4096];
				for (int length = -1; -1 != (length = proc.getInputStream().read(buf));) {
					fos.write(buf, 0, length);
				}
				fos.flush();
				fos.close();
			}
			proc.waitFor();
			if ((this.fileAscii == null) || (!this.fileAscii.canRead())) {
				return result;
			}
			try {
				Reader fileR = new FileReader(this.fileAscii);
				result = fileR;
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
	 * @param iPath - input file from setDocument()
	 * @param oPath - output file to getContent()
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
