package org.lorleren.archive;

import org.lorleren.exception.KDSAccessException;

/**
 * Generic interface to describe how archives should be handled.
 * 
 * 
 */
public interface IArchiveHandler {

	/**
	 * Test if the given path can handle as Archive.
	 * @param path
	 * @return is this an archive?
	 * @throws KDSAccessException throws if something happen which can not handled. 
	 */
	public boolean isArchive(String path) throws KDSAccessException;
}
