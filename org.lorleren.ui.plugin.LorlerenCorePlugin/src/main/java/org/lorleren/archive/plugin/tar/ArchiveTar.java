/*
 * Builds the extraction command for tar archives. It takes the executable and the argument
 * template stored by ArchiveTarPP and puts the archive path and output directory into the
 * template.
 */
package org.lorleren.archive.plugin.tar;

import org.lorleren.archive.commandline.ArchiveCommandline;

/**
 * Tar archive class.
 * 
 */

public class ArchiveTar extends ArchiveCommandline {

	public ArchiveTar() {
		super();
		setSaveStdout(false);
	}

	@Override
	protected String createCommandLine(String iPath, String oPath) {
		String result = ArchiveTarPP.getTarExe() + " " + ArchiveTarPP.getTarCmdl();
		// Every %if becomes the archive path, then every %od becomes the output directory.
		result = result.replace("%if", iPath);
		result = result.replace("%od", oPath);
		return result;
	}

	@Override
	protected String correctFileName(String name) {
		return name;
	}

}
