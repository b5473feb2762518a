/*
 * Looks up UI strings by key in a resource bundle that is loaded once, when the class is
 * initialized. A missing key does not throw: "title" returns "!title!".
 */
package org.lorleren.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Externalized strings of the workbench advisors, from org/lorleren/ui/messages.properties.
 */
public class Messages {
	private static final String BUNDLE_NAME = "org.lorleren.ui.messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
