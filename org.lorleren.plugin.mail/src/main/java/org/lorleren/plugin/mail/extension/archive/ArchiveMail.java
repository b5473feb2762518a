package org.lorleren.plugin.mail.extension.archive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.lorleren.archive.IArchive;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;
import org.lorleren.plugin.mail.internal.Attachment;
import org.lorleren.plugin.mail.internal.MailReader;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Archive built from an e-mail: the attachments and the message without
 * attachments are written into a temporary directory.
 */
public class ArchiveMail implements IArchive {

	/** Log the engine.*/
	private static Logger fLogger = new Logger("org.lorleren.plugin.mail.MailPlugin");

	
	/**
	 * Created by setArchive. Null before that call, so getPath must not be called earlier.
	 */
	private File tempPath;
	/**
	 * Holds the file names of the written attachments and of the message without attachments,
	 * relative to tempPath.
	 */
	private Collection<String> fPaths = new ArrayList<String>();

	
	/* (non-Javadoc)
	 * @see org.lorleren.archive.IArchive#getContent()
	 */
	public Collection<String> getContent() {
		return fPaths;
	}

	
	/**
	 * Keeps the attachment order. Two attachments whose names end in the same element share one
	 * file, so the later content wins while the name appears twice.
	 */
	private Collection<String>  writeAttachments(Attachment[] attachments) {
		List<String> list = new ArrayList<String>();
		
		
		for (int i=0; i<attachments.length; i++) {
			File file = writeAttachment(attachments[i]);
			
			if (file != null) {		
				list.add(file.getName());
			}
			
		}
		
		return list;

	}
	
	private File writeAttachment(Attachment attachment) {
		// only the last path element of the attachment name is used, so the file stays in the temp directory
		File file = new File(tempPath, new File(attachment.getName()).getName());
		
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(attachment.getContent());
			fos.flush();
			
		} catch (IOException e) {
			fLogger.error( "Cannot access file :" + file.getAbsolutePath(), e);
			// The error is logged, and null keeps the name out of the content list.
			file = null;
		}
		
		return file;
	}

	
	/**
	 * @see org.lorleren.archive.IArchive#setArchive(java.lang.String)
	 */
	public void setArchive(String path) throws KDSAccessException {
		// Every call creates a fresh temporary directory, so attachments and message file always
		// end up side by side.
		tempPath = Utils.createTempDir(PathPP.getTempDir()); // the temp directory where the archive will be  extracted
	
		// The stripped message is stored under the mail file's own name, next to the attachments.
		String msgFileName = (new File(path)).getName();
		
		try {
			MailReader mailReader = new MailReader(path);
			Attachment[] attachments = mailReader.getMessageAttachments();
			
			fPaths = writeAttachments(attachments);
			
			// An attachment of the same name keeps its file; the message takes a name of its own.
			while (fPaths.contains(msgFileName)) {
				msgFileName = "_" + msgFileName;
			}
			
			MimeMessage msgWOAttachs = mailReader.getMessageWithoutAttachments();
			  
			try (FileOutputStream fos = new FileOutputStream(new File(tempPath, msgFileName))) {
				msgWOAttachs.writeTo(fos);
			}
			fPaths.add(msgFileName);
			
		} catch (Exception e) {
			// Only the message text is kept. Files already written stay in tempPath.
			throw new KDSAccessException(e.getMessage());
		}
	}


	/**
	 * @see org.lorleren.archive.IArchive#getPath()
	 */
	public String getPath() {
		return tempPath.getAbsolutePath();
	}

	@Override
	protected void finalize() throws Throwable {
		// The temporary directory lives only as long as this object. Paths from getPath become
		// invalid once it is collected.
		Utils.deleteDirectory(tempPath);
		super.finalize();
	}
	
}
