/*
 * Decides whether a file is an archive: the inherited header scan must take it for an e-mail, and
 * MailReader must find at least one attachment.
 */
package org.lorleren.plugin.mail.extension.archive;

import org.lorleren.archive.IArchiveHandler;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.plugin.mail.internal.AbstractEmailHandler;
import org.lorleren.plugin.mail.internal.Attachment;
import org.lorleren.plugin.mail.internal.MailReader;

/**
 * Recognizes e-mails that have attachments as archives.
 */
public class ArchiveMailHandler extends AbstractEmailHandler implements
		IArchiveHandler {

	
	/**
	 * @see org.lorleren.archive.IArchiveHandler#isArchive(java.lang.String)
	 */
	public boolean isArchive(String path) throws KDSAccessException {
		boolean isEmail = super.isEmail(path);
		
		if (isEmail) {
			MailReader mailReader = new MailReader(path);
			
			try {
				Attachment[] attachments = mailReader.getMessageAttachments();
				// Null or empty means a non-multipart mail, or one with no named, non-empty part,
				// so the mail is not an archive.
				if (attachments == null || attachments.length == 0) {
					isEmail = false;
				}
				
			} catch (Exception e) {
				throw new KDSAccessException(e.getMessage());
			}
		}
		
		return isEmail;
	}

}
