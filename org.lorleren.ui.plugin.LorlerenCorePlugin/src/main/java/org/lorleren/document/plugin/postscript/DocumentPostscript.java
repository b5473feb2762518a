/*
 * Builds the shell command that processes a PostScript file from two stored preferences,
 * substituting the input and output paths.
 */
package org.lorleren.document.plugin.postscript;

import java.util.HashMap;
import java.util.Map;

import org.lorleren.document.commandline.DocumentCommandline;

/**
 * Postscript document.
 * 
 */

public class DocumentPostscript extends DocumentCommandline {

	public DocumentPostscript() {
		this.saveStdout = true;
	}

	@Override
	protected String createCommandLine(String iPath, String oPath) {
		String result = DocumentPostscriptPP.getPsExe() + " " + DocumentPostscriptPP.getPsCmdl();
		result = result.replace("%if", iPath);
		result = result.replace("%of", oPath);
		return result;
	}

	@Override
	public void close() {
		super.close();
	}

	public Map<String, String> getExtra() {
		return new HashMap<String, String>(0);
	}
}
