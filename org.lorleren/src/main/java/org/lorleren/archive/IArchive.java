package org.lorleren.archive;

import java.util.Collection;

import org.lorleren.exception.KDSAccessException;

/**
 * An archive is only usable after setArchive; the factory calls it before returning one.
 */
public interface IArchive {

	/**
	 * Returns all file names within this Archive
	 */
	public Collection<String> getContent();

	/**
	 * Set the path to the file
	 * 
	 * @param path
	 */
	public void setArchive(String path) throws KDSAccessException;

	/**
	 * Gives back the raw path name of this archive
	 */
	public String getPath();
}
