/*
 * Picks an archive implementation for a path. Handlers loaded from org.lorleren.archive are tried
 * in registry order. The first one that is enabled in the archive preferences and accepts the path
 * yields a new archive set to that path.
 */
package org.lorleren.archive;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.lorleren.AbstractFactory;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.ArchivePP;

/**
 * Used archivers are registered at the org.lorleren.archive extension point
 * 
 * 
 */
public class ArchiveFactory extends AbstractFactory<IArchiveHandler> {

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	public ArchiveFactory() {
		getAllExtensions("org.lorleren.archive");
	}

	public IArchive createArchive(String tempPath) {
		IArchive arch = null;
		// The enabled ids are read once per call.
		List<String> handlerIds = ArchivePP.getEnabledArchiveHandlerIds();

		try {
			for (IArchiveHandler archH : fHandler) {
				fLogger.debug("Test with handler: " + archH.getClass().getName());
				IConfigurationElement archConfig = fHandlerTo.get(archH);
				// The stored child's parent is the handler's own element, which carries the id
				// checked against the preferences.
				String id = ((IConfigurationElement) archConfig.getParent()).getAttribute("id");
				if (handlerIds.contains(id) && archH.isArchive(tempPath)) {
					// A fresh archive instance is created from the child's "class" attribute on
					// every call.
					arch = (IArchive) archConfig.createExecutableExtension("class");
					arch.setArchive(tempPath);
					return arch;
				}
				fLogger.debug("Cannot use '" + id + "' to index. Is it disabled? '" + !handlerIds.contains(id) + "'");
			}
		} catch (Exception e) {
			fLogger.error("Unexpected Exception: " + e.getMessage(), e);
			arch = null;
		}
		return arch;
	}
}
