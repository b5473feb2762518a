package org.lorleren.document;

import org.lorleren.exception.KDSAccessException;

/**
 * Generic interface to describe how Documents should be handled.
 * 
 * 
 */
public interface IDocumentHandler {

	/**
	 * Called only for enabled handlers. A thrown exception makes the factory return null.
	 */
	public boolean isDocument(String path) throws KDSAccessException;
}
