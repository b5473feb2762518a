package org.lorleren.plugin.mail.internal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;

public abstract class AbstractEmailHandler {
	
	/**
	 * 
	 * Lines are read until the first one that looks neither like a header
	 * line nor like a continued header line. The file is an e-mail when
	 * these lines contain a "From:" line and a "To:" or "Subject:" line.
	 *  
	 * @param path the file to check
	 * @return true if the file looks like an e-mail
	 */
	protected boolean isEmail(String path) {		
		boolean from = false;
		boolean to = false;
		boolean subject = false;
		boolean wrongMatch = false;

		BufferedReader reader = null;
		
		try {
			reader = getBufferedReader(path);
			String line = null;
			
			// Scanning stops after the first line that is neither a header nor a continuation. The
			// blank line ending the header block is such a line.
			while ((line = reader.readLine()) != null && !wrongMatch ) {
				
				Matcher fromMatcher = EMailPattern.fromPattern.matcher(line);
				Matcher toMatcher = EMailPattern.toPattern.matcher(line);
				Matcher subjectMatcher = EMailPattern.subjectPattern.matcher(line);
				Matcher defaultMatcher = EMailPattern.defaultPattern.matcher(line);
				Matcher continuationMatcher = EMailPattern.continuationPattern.matcher(line);
				
				// A line counts when it matches one of the header patterns as a whole,
				// case-sensitively. A line starting with whitespace counts as a continuation.
				wrongMatch = !(fromMatcher.matches() 
								|| toMatcher.matches() 
								|| subjectMatcher.matches() 
								|| defaultMatcher.matches() 
								|| continuationMatcher.matches()); 
				
				from = from || fromMatcher.matches();
				to = to || toMatcher.matches();
				subject = subject || subjectMatcher.matches();
			}
		} catch (IOException e) {
			// nothing to do
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					//nothing to do
				}
				
			}
		}
				
		// Example: lines "From: a" and "Subject: b" give true. "From: a" alone gives false, as
		// does a missing or unreadable file.
		if (from && (to || subject)) return true;
		
		return false;
	}
	
	
	private BufferedReader getBufferedReader(String path) throws FileNotFoundException {
		return new BufferedReader(new FileReader(new File(path)));
	}	
}
