/*
 * Treats a directory as an archive. setArchive only stores the path, and getContent returns the
 * names of the directory's direct entries without recursing.
 */
package org.lorleren.archive.plugin.dir;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.lorleren.archive.IArchive;

/**
 * Treats a directory as an archive whose content are its entries
 * 
 * 
 */
public class ArchiveDir implements IArchive {

	private File dir = null;

	@Override
	public Collection<String> getContent() {
		List<String> result = new ArrayList<String>();

		// Gives an empty list when no path is set or the path is unreadable or not a directory.
		if ((dir != null) && (dir.canRead()) && (dir.isDirectory())) {

			final String[] dirList = dir.list();
			for (final String element : dirList) {
				result.add(element);
			}
		}

		return result;
	}

	@Override
	public String getPath() {
		// Stays null until setArchive has been called.
		String result = null;
		if (dir != null) {
			result = dir.getAbsolutePath();
		}
		return result;
	}

	@Override
	public void setArchive(String path) {
		dir = new File(path);
	}
}
