package org.lorleren.document.plugin.text;

import java.io.File;

import org.lorleren.document.IDocumentHandler;

/**
 * A file is a text document when its name matches one of the patterns of the Text documents page.
 */
public class DocumentTextHandler implements IDocumentHandler {

	@Override
	public boolean isDocument(String path) {
		String name = new File(path).getName();
		for (String pattern : DocumentTextPP.getFilePatterns()) {
			if (name.matches(pattern)) {
				return true;
			}
		}
		return false;
	}
}
