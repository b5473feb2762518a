/*
 * Pairs an attachment's file name with its bytes; the array is kept as given, not copied.
 */
package org.lorleren.plugin.mail.internal;

public class Attachment  {

	private byte[] fContent;
	private String fName;
	

	public Attachment(String name, byte[] content) {
		fContent = content;
		fName = name;
	}
	
	public byte[] getContent() {
		return fContent;
	}
	
	public String getName() {
		return fName;
	}
	
}
