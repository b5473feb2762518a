/*
 * Plain-text document backed by one file. setDocument requires a readable regular file, and
 * getContent opens a new FileReader with the platform default charset on each call. close only
 * clears the file reference, so readers already returned stay open and the caller must close them.
 */
package org.lorleren.document.plugin.text;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.lorleren.document.IDocument;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;

/**
 * This document handler is for plain text files. 
 * 
 *
 */
public class DocumentText implements IDocument {
	private static Logger fLogger = new Logger(LorlerenApplication.ID);
	private File fileDoc = null;

	@Override
	public Reader getContent() throws KDSAccessException {
		Reader result = null;

		try {
			result = new FileReader(fileDoc);
		} catch (FileNotFoundException e) {
			fLogger.error("Can not find file " + fileDoc.getAbsolutePath(), e);
			throw new KDSAccessException(e.getMessage());
		}

		return result;
	}

	@Override
	public void setDocument(String path) throws KDSAccessException {
		// The path is stored before the check, so getPath still returns it after setDocument
		// throws.
		fileDoc = new File(path);

		if (fileDoc.isFile() && fileDoc.canRead()) {
			return;
		} else {
			throw new KDSAccessException("cannot read file " + path);
		}
	}

	@Override
	public String getPath() {
		String result = null;

		if (fileDoc != null) {
			result = fileDoc.getAbsolutePath();
		}

		return result;
	}

	@Override
	public long getDate() {
		// Falls back to the current time when no file is set; File.lastModified returns 0 for a
		// file that no longer exists.
		long result = System.currentTimeMillis();
		if (fileDoc != null) {
			result = fileDoc.lastModified();
		}
		return result;
	}

	@Override
	public Map<String, String> getExtra() {
		// A new empty map on each call, since plain text carries no extra fields.
		return new HashMap<String, String>(0);
	}

	@Override
	public void close() {
		fileDoc = null;
	}
}
