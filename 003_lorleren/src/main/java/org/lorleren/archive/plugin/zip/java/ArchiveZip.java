package org.lorleren.archive.plugin.zip.java;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.lorleren.archive.IArchive;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.misc.Utils;

/**
 * Zip archive class.
 */

public class ArchiveZip implements IArchive {

	private static Logger fLogger = new Logger("org.lorleren.lorleren");

	private File tempDir;

	public Collection<String> getContent() {
		List<String> result = new ArrayList<String>();
		if ((tempDir == null) || (!tempDir.canRead())) {
			return result;
		}
		String[] content = tempDir.list();
		for (int i = 0; i < content.length; i++) {
			result.add(content[i]);
		}
		return result;
	}

	public String getPath() {
		String result = null;
		if (tempDir != null) {
			result = tempDir.getAbsolutePath();
		}
		return result;
	}

	public void setArchive(String path) throws KDSAccessException {
	}

	@Override
	protected void finalize() throws Throwable {
		Utils.deleteDirectory(tempDir);
		super.finalize();
	}

}
