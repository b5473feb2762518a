package org.lorleren.document;

import java.io.Reader;
import java.util.Map;

import org.lorleren.exception.KDSAccessException;

/**
 * A document that can be read and indexed.
 * 
 * 
 * 
 */
public interface IDocument {

	/**
	 * Give back a reader implementation for reading the document
	 * 
	 * @return the reader to the document
	 * @throws KDSAccessException
	 */
	public Reader getContent() throws KDSAccessException;

	/**
	 * Sets the path to the file
	 * @param path
	 */
	public void setDocument(String path) throws KDSAccessException;

	/**
	 * Used to clearly identify this document
	 */
	public String getPath();

	/**
	 * Date of this document
	 * this need not be very accurate, a broad estimation is enough
	 * @return the date in milliseconds
	 */
	public long getDate();

	/**
	 * to save important information of this document
	 * used as parameter in i.e. querys
	 * @return get a map with extra informations
	 */
	public Map<String, String> getExtra();

	/**
	 * Cleans up all used resources and streams
	 */
	public void close();
}
