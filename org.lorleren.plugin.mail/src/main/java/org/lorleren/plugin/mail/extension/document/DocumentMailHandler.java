/*
 * Accepts a file as a document whenever the inherited header scan takes it for an e-mail, with or
 * without attachments.
 */
package org.lorleren.plugin.mail.extension.document;

import org.lorleren.document.IDocumentHandler;
import org.lorleren.plugin.mail.internal.AbstractEmailHandler;

/**
 * Recognizes e-mails as documents.
 */
public class DocumentMailHandler extends AbstractEmailHandler implements
		IDocumentHandler {

	/**
	 * @see org.lorleren.document.IDocumentHandler#isDocument(java.lang.String)
	 */
	public boolean isDocument(String path) {
		return super.isEmail(path);
	}

}
