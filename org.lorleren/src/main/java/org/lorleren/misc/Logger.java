/*
 * Maps debug, info, warn and error onto the java.util.logging levels FINE, INFO, WARNING and
 * SEVERE. Debug output appears only where FINE is enabled for this logger's name.
 */
package org.lorleren.misc;

import java.util.logging.Level;

/**
 * Named logger of the lorleren bundles, written through java.util.logging.
 */
public class Logger {

	private final java.util.logging.Logger fLogger;

	public Logger(String name) {
		// getLogger returns the same logger for the same name, so all instances created with one
		// name share their level and handlers.
		fLogger = java.util.logging.Logger.getLogger(name);
	}

	public void debug(String message) {
		fLogger.fine(message);
	}

	public void info(String message) {
		fLogger.info(message);
	}

	public void warn(String message) {
		fLogger.warning(message);
	}

	public void warn(String message, Throwable t) {
		fLogger.log(Level.WARNING, message, t);
	}

	public void error(String message) {
		fLogger.severe(message);
	}

	public void error(String message, Throwable t) {
		fLogger.log(Level.SEVERE, message, t);
	}
}
