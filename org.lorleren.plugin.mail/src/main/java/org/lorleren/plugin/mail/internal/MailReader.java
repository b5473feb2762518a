package org.lorleren.plugin.mail.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.MailcapCommandMap;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;
import javax.mail.util.SharedByteArrayInputStream;

import org.lorleren.misc.Logger;

/**
 * Handle the e-mail messages
 * 
 *
 */
public class MailReader  {
	private static Logger fLogger = new Logger(
	"org.lorleren.plugin.mail.MailPlugin");

	static {
		// Under OSGi the context class loader does not see JavaMail's META-INF/mailcap, so the
		// content handlers (multipart, text) are registered once from JavaMail's own class loader.
		Thread thread = Thread.currentThread();
		ClassLoader contextLoader = thread.getContextClassLoader();
		thread.setContextClassLoader(Session.class.getClassLoader());
		try {
			CommandMap.setDefaultCommandMap(new MailcapCommandMap());
		} finally {
			thread.setContextClassLoader(contextLoader);
		}
	}

	/**
	 * Empty when built from a MimeMessage. readMail is then never reached because mailMessage is
	 * already set.
	 */
	private final String fPath;

	/**
	 * Parsed on first use and shared by all getters afterwards.
	 */
	private MimeMessage mailMessage;
	
	

	public MailReader(String path) {
		fPath = path;
	}
	
	/**
	 * Constructor to avoid the use of a file system for each mail message.
	 * @param newMessage
	 */
	public MailReader(MimeMessage newMessage) {
		fPath = "";
		mailMessage = newMessage;
	}
	

	/** Return the text of the message.
	 * 
	 * @return the text of the message
	 * @throws MessagingException
	 * @throws IOException
	 */
	public String getMessageText() throws MessagingException, IOException  {
		if (mailMessage == null) {
			mailMessage = readMail();
		}
		
		return getText(mailMessage, null);

	}
	
	
	/**
	 * 
	 * Recover recursively text contained in email.
	 * 
	 * @param obj Object
	 * @param charset the Java charset of obj when it is a stream, null for the platform default
	 * @return the text contained in email
	 * @throws IOException
	 * @throws MessagingException 
	 */
	private String getText(Object obj, String charset) throws IOException, MessagingException {
		
		// Unknown objects and parts without text give an empty string rather than null.
		String text = "";

		if (obj instanceof String) {

			text = (String) obj;

		} else if (obj instanceof MimeMessage) {

			MimeMessage msg = (MimeMessage) obj;
			
			InputStream stream = msg.getInputStream();

			// A byte-array stream means the content can be decoded through getContent. Other
			// streams are read as raw bytes.
			if (stream instanceof ByteArrayInputStream) {
				text = getText(msg.getContent(), getCharset(msg));
			} else {
				text = getText(stream, getCharset(msg));
			}
			
		} else if (obj instanceof Multipart) {
			Multipart part = (Multipart) obj;
			int cnt = part.getCount();

			for (int i = 0; i < cnt; i++) {
				BodyPart bPart = part.getBodyPart(i);
				
				String fileName = bPart.getFileName();
				
				// Parts with a file name count as attachments and are skipped. Only text/plain and
				// text/html parts are joined, with no separator. Nested multiparts contribute
				// nothing.
				if (fileName == null || fileName.length() == 0) {
				
					if ( bPart.isMimeType("text/plain") || bPart.isMimeType("text/html")) {
						
						InputStream stream = bPart.getInputStream();
						
						if (stream instanceof ByteArrayInputStream) {
							text += (String) bPart.getContent();
						} else {
							text += getText(stream, getCharset(bPart));
						}
						
						
					}
				}
			}
			
			
		} else if (obj instanceof FilterInputStream) {
					
			fLogger.debug("Use the stream directly because getContent throws exception ("	+ obj.toString()
			+ ").");
			
			FilterInputStream stream = (FilterInputStream) obj;
			
			// The bytes are decoded all together, so no character is split between two reads.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			
			int readCount = stream.read(b);
			
			// Reading stops at end of stream (-1) and also on a zero count.
			while (readCount > 0) {
				bytes.write(b, 0, readCount);
				readCount = stream.read(b);
			}	
			text = charset == null ? bytes.toString() : bytes.toString(charset);
		} else if (obj instanceof SharedByteArrayInputStream) {
			SharedByteArrayInputStream sbais = (SharedByteArrayInputStream) obj;
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    byte[] b = new byte[4096];
		    
		    int i = sbais.read(b);
		    
		    while (i!=-1) {
		        bytes.write(b, 0, i);
		        i = sbais.read(b);
		      }
		    text = charset == null ? bytes.toString() : bytes.toString(charset);
		} 
		else {
			fLogger.error("Unknown instance: " + obj.toString());
		}
		
		return text;
	}
	
	/**
	 * @return the Java name of the charset that the content type of part names, or null
	 */
	private static String getCharset(Part part) throws MessagingException {
		return MimeUtility.javaCharset(new ContentType(part.getContentType()).getParameter("charset"));
	}

	/**
	 * 
	 * @return the attachments of a multipart message, an empty array otherwise
	 * @throws IOException 
	 * @throws MessagingException 
	 */
	public Attachment[] getMessageAttachments() throws MessagingException, IOException {
		
		if (mailMessage == null) {
			mailMessage = readMail();
		}
		
		List<Attachment> attachments  = new ArrayList<Attachment>();
		Object content = null;
		
		// Messages that are not multipart always yield an empty array.
		if (mailMessage.isMimeType("multipart/*")) {
			content =  mailMessage.getContent();	
		}  else {
			content =  "";
		}
		
		if (content instanceof Multipart) {
			Multipart part = (Multipart) content;
			int cnt = part.getCount();
			
			for (int i = 0; i < cnt; i++) {
				BodyPart bPart = part.getBodyPart(i);

				Attachment attachment = getAttachment(bPart);
				
				if (attachment != null) {
					attachments.add(attachment);
				}
				
			}
		}
		
		return attachments.toArray(new Attachment[attachments.size()]);
	}
	
	
	/**
	 * Read the part as attachment when it has a file name and a non empty content.
	 * 
	 * @param part
	 * @return the attachment or null
	 * @throws MessagingException
	 * @throws IOException
	 */
	private Attachment getAttachment(BodyPart part) throws MessagingException, IOException {
		Attachment attachment = null;
		String fileName = part.getFileName();
		// A part is an attachment only when it has a non-empty file name. A part whose content is
		// empty is dropped as well.
		if (fileName != null && fileName.length() > 0) {
			
			DataHandler dHandler = part.getDataHandler();
			InputStream iStream = dHandler.getInputStream();

			ByteArrayOutputStream oStream = new ByteArrayOutputStream();

			byte[] buf = new byte[8192];
			int cnt = 0;
			// The whole part is buffered in memory.
			while (-1 != (cnt = iStream.read(buf)))
				oStream.write(buf, 0, cnt);
						
			buf = oStream.toByteArray();
		

				if (buf.length > 0) {
					attachment = new Attachment(fileName, buf);
				}
			
			
			return attachment;	
		}
		
		return attachment;
		
	}
	
	/**
	 * Read e-mail from the file system. A session is used to allow the 
	 * Mime format.
	 * 
	 * @return the MimeMessage
	 * @throws IOException
	 * @throws MessagingException
	 */
	private MimeMessage readMail() throws IOException, MessagingException {
		File file = new File(fPath);
		
		try (FileInputStream iStream = new FileInputStream(file)) {
			// Uses the default session built from the system properties. The message is read
			// whole from the stream here, so the file is closed afterwards.
			return new MimeMessage(Session.getDefaultInstance(System.getProperties()), iStream);
		}
	}
	
	
	/**
	 * 
	 * Build a plain text message with the headers and the text of this message.
	 * 
	 * @return the message without attachments
	 * @throws IOException
	 * @throws MessagingException
	 */
	public MimeMessage getMessageWithoutAttachments() throws IOException, MessagingException {
		
		MimeMessage result = null ;
		
		if (mailMessage == null) {
			mailMessage = readMail();
		}
		
		// The original header lines are taken before the new message is built.
		Enumeration<String> headers = mailMessage.getAllHeaderLines();
				
		result = new MimeMessage(Session.getDefaultInstance(new Properties())); 
		
		while (headers.hasMoreElements()) {
			String headerLine = headers.nextElement();
			result.addHeaderLine(headerLine);
		}			
		
		// The body becomes the joined text from getMessageText, so attachments are left out.
		// setContent comes after the original headers, so its text/plain content type replaces
		// the original (multipart) one.
		result.setContent(this.getMessageText(), "text/plain");

		return result;
	}


	/**
	 * 
	 * 
	 * @return The send date or Jan. 1, 1970, 00:00:00 GMT
	 */
	public Date getDate() {
		// Epoch default. Returned when there is no sent date or reading fails.
		Date date = new Date(0);
		
		try {
			if (mailMessage == null) {
				mailMessage = readMail();
			}

			Date sentDate = mailMessage.getSentDate();
			if (sentDate != null) {
				date = sentDate;
			}
			
		} catch (Exception e) {
			fLogger.error("Cannot get date of mail.", e);
		}	
		
		return date;
	}
	
	/**
	 * 
	 * @return from or an empty string
	 */
	public String getHeaderFrom() {
		String result = "";
		
		try {
			if (mailMessage == null) {
				mailMessage = readMail();
			}
			
			// Several From headers are joined with commas. Any failure is logged and yields an
			// empty string.
			result = MimeUtility.decodeText(mailMessage.getHeader("From", ","));
			
		} catch (Exception e) {
			fLogger.error("Cannot get from of mail.", e);	
		}
		
		return result;
	}
	
	/**
	 * 
	 * @return to or an empty string
	 */	
	public String getHeaderTo() {
		String result = "";
		
		try {
			
			if (mailMessage == null) {
				mailMessage = readMail();
			}
			
			result =  MimeUtility.decodeText(mailMessage.getHeader("To", ","));
		
		} catch (Exception e) {
			fLogger.error("Cannot get to of mail.", e);	
		}
			
		return result;
	}	
	
	

	/**
	 * 
	 * @return subject or an empty string
	 */
	public String getHeaderSubject() {
		String result = "";
		
		try {
			if (mailMessage == null) {
				mailMessage = readMail();
			}
					
			// A null delimiter returns only the first Subject header.
			result = MimeUtility.decodeText(mailMessage.getHeader("subject", null));
		
		} catch (Exception e) {
			fLogger.error("Cannot get subject of mail.", e);	
		}
					
		return result;
	}
}
