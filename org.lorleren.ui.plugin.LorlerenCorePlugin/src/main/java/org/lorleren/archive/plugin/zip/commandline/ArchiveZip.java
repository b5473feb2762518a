/*
 * Builds the extraction command for an external zip tool from the executable and template in
 * ArchiveZipPP. %if becomes the archive path and %od the target directory.
 */
package org.lorleren.archive.plugin.zip.commandline;

import org.lorleren.archive.commandline.ArchiveCommandline;

/**
 * Zip archive class.
 * 
 */

public class ArchiveZip extends ArchiveCommandline {

	public ArchiveZip() {
		super();
		setSaveStdout(false);
	}

	@Override
	protected String createCommandLine(String iPath, String oPath) {
		String result = ArchiveZipPP.getZipExe() + " " + ArchiveZipPP.getZipCmdl();
		result = result.replace("%if", iPath);
		result = result.replace("%od", oPath);
		return result;
	}

	@Override
	protected String correctFileName(String name) {
		return name;
	}

}
