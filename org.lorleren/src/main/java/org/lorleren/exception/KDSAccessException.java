package org.lorleren.exception;

/**
 * Thrown when a file, archive or document cannot be accessed as it is required.
 */
public class KDSAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	public KDSAccessException(String message) {
		super(message);
	}
}
