/*
 * Picks a document implementation for a path in the same way as the archive factory. Handlers are
 * tried in registry order, and the first one enabled in the document preferences whose isDocument
 * accepts the path has a new IDocument created and set to that path. Each failure kind is caught
 * separately and logged, and the method then returns null.
 */
package org.lorleren.document;

import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.lorleren.AbstractFactory;
import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.DocumentPP;

/**
 * Used document handlers are registered at the org.lorleren.document extension point
 *
 */
public class DocumentFactory extends AbstractFactory<IDocumentHandler> {

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	public DocumentFactory() {
		super();
		getAllExtensions("org.lorleren.document");
	}

	public IDocument createDocument(String tempPath) {
		IDocument doc = null;
		List<String> handlerIds = DocumentPP.getEnabledDocumentHandlerIds();
		try {
			for (IDocumentHandler docH : fHandler) {
				IConfigurationElement config = fHandlerTo.get(docH);
				// The parent of the stored child is the handler's element, whose id is matched
				// against the enabled ids.
				String id = ((IConfigurationElement) config.getParent()).getAttribute("id");
				if (handlerIds.contains(id) && docH.isDocument(tempPath)) {
					doc = (IDocument) config.createExecutableExtension("class");
					doc.setDocument(tempPath);
					// Stops at the first match, so later handlers are never asked.
					break;
				} else {
					fLogger.debug("Cannot use '" + id + "' to index. Is it disabled? '" + !handlerIds.contains(id) + "'");
				}
			}
		} catch (ClassCastException e) {
			fLogger.warn("A plugin has set a wrong class for document handling: " + e.getMessage(), e);
			doc = null;
		} catch (NoClassDefFoundError e) {
			fLogger.warn("Classpath error in plugin: " + e.getMessage(), e);
			doc = null;
		} catch (KDSAccessException e) {
			// Thrown by isDocument or by setDocument; doc may already be assigned, so it is reset
			// to null.
			fLogger.error(e.getMessage(), e);
			doc = null;
		} catch (Exception e) {
			fLogger.error("Unexpected Exception: " + e.getMessage(), e);
			doc = null;
		} catch (Throwable t) {
			fLogger.error("Unexpected Throwable: " + t.getMessage(), t);
			doc = null;
		}

		return doc;
	}
}
