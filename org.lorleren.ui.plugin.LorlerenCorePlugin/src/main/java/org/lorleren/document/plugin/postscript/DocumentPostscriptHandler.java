/*
 * Recognises PostScript files by their leading bytes, turning any access failure into a logged
 * KDSAccessException.
 */
package org.lorleren.document.plugin.postscript;

import org.lorleren.document.IDocumentHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenCorePlugin;

/**
 * Check if a file is postscript.
 * 
 */
public class DocumentPostscriptHandler implements IDocumentHandler{
	
	private static Logger fLogger = new Logger(LorlerenCorePlugin.ID);
	
	public boolean isDocument(String path) throws KDSAccessException {
		boolean result = false;
		try {
			// The non-short-circuit | runs both offset-0 prefix checks, and a match on either one
			// makes the file PostScript.
			if (Utils.testFile(path, 0, "%!") | Utils.testFile(path, 0, "\004%!")) {
				result = true;
			}
			return result;
		} catch (Exception e) {
			fLogger.error("Cannot access file: " + path, e);
			throw new KDSAccessException(e.getMessage());
		}
	}
}
