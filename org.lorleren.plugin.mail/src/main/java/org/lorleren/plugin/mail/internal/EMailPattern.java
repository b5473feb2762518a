/*
 * Header-line patterns tested with matches(), so each must cover the whole line; a line starting
 * with whitespace counts as a continued header.
 */
package org.lorleren.plugin.mail.internal;

import java.util.regex.Pattern;

public class EMailPattern {

	public static final Pattern fromPattern = Pattern.compile("From:\\s.*");

	public static final Pattern toPattern = Pattern.compile("To:\\s.*");
	
	public static final Pattern subjectPattern = Pattern
			.compile("Subject:\\s.*");
	
	public static final Pattern defaultPattern = Pattern.compile("[\\w-]+:\\s.*");
	
	public static final Pattern continuationPattern = Pattern.compile("\\s.*");
}
