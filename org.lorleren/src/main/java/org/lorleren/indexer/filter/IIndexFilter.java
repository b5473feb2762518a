package org.lorleren.indexer.filter;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import org.lorleren.exception.KDSAccessException;

/**
 * A filter adds fields to each indexed document. Filters are registered at the
 * org.lorleren.indexfilter extension point; the indexer creates one filter per document.
 */
public interface IIndexFilter {

	/**
	 * The fields the document already has; the filter must not set them.
	 */
	public void disableFieldHandlingFor(List<String> fieldBlacklist);

	/**
	 * Reads the document's content and returns the fields to add, by name.
	 */
	public Map<String, String> runFilter(Reader content) throws KDSAccessException;

	/**
	 * Whether any field is left for this filter to set.
	 */
	public boolean stillHandleFields();
}
