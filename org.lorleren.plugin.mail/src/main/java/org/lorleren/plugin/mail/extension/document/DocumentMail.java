/*
 * Presents an e-mail file as a document. setDocument must come first: it checks the file and
 * creates a MailReader, which parses the mail only when content or headers are first requested.
 * getContent returns the text parts as a reader, getExtra returns the sent date and main headers,
 * and close clears both fields.
 */
package org.lorleren.plugin.mail.extension.document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.lorleren.document.IDocument;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.plugin.mail.internal.MailReader;

public class DocumentMail implements IDocument {

	private MailReader fReader;
	private File fFileDoc;

	/**
	 * Return the text of the mail message.
	 * 
	 * @see org.lorleren.document.IDocument#getContent()
	 */
	public Reader getContent() throws KDSAccessException {
		String message = null;
		try {
			message = fReader.getMessageText();
			
		} catch (Exception e) {
			// The cause is kept so the parse or I/O error stays in the stack trace.
			KDSAccessException newE = new KDSAccessException(e.getMessage());
			newE.initCause(e);
			throw newE;
		}
		
		if (message == null) {
			throw new KDSAccessException("Message '" +fFileDoc.getAbsolutePath()+"' has no content.");
		}
		
		// The text is encoded and decoded as UTF-8, which holds every character, so the reader
		// returns the same characters.
		return new InputStreamReader(new ByteArrayInputStream(message.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
	}

	public void setDocument(String path) throws KDSAccessException {
		fFileDoc = new File(path);
		
		// Only readability is checked here; a file that is not a valid mail fails later, when
		// fReader first parses it.
		if (!(fFileDoc.isFile() && fFileDoc.canRead())) throw new KDSAccessException("Cannot read file '" + path +"'.") ;
		
		fReader = new MailReader(path);

	}

	/**
	 * 
	 * @see org.lorleren.document.IDocument#getPath()
	 */
	public String getPath() {
			String result = null;
			if (fFileDoc != null)
				result = fFileDoc.getAbsolutePath();
			
			return result;
	}

	/**
	 * 
	 * @see org.lorleren.document.IDocument#getDate()
	 */
	public long getDate() {
		// Before setDocument or after close, the current time is used; File.lastModified gives 0
		// for a file it cannot read.
		long result = System.currentTimeMillis();
		if (fFileDoc != null)
			result = fFileDoc.lastModified();
		
		return result;
	}

	public Map<String, String> getExtra() {
		Map<String,String> result = new HashMap<String, String>();
		
		Date date = fReader.getDate();
		String subject = fReader.getHeaderSubject();
		String to = fReader.getHeaderTo();
		String from = fReader.getHeaderFrom();
		
		
		// A missing sent date or a read error gives the epoch, so "date" is then "0"; values are
		// milliseconds as text.
		result.put("date", String.valueOf(date.getTime()));
		result.put("from", from);
		result.put("to", to);
		result.put("subject", subject);
		
		return result;
	}
	
	/**
	 * Close the resource to free it.
	 * 
	 * @see org.lorleren.document.IDocument#close()
	 */
	public void close() {
		fReader = null;
		fFileDoc = null;
	}


}
