/*
 * Reads the Eclipse extension registry for a named extension point. The static helpers return
 * either the id attribute of every top-level element or the raw element array of each extension.
 * The instance loader getAllExtensions fills fHandler with one object built from each element's
 * "class" attribute. It also maps that object in fHandlerTo to a child element, which subclasses
 * later use to create the product object and to reach the handler's own id.
 */
package org.lorleren;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;

/**
 * Loads the handlers that are registered at an extension point
 * 
 */
public abstract class AbstractFactory<T> {

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	/**
	 * Filled in registry order, so subclasses that stop at the first accepting handler give
	 * earlier registrations priority.
	 */
	protected List<T> fHandler = new ArrayList<T>();
	/**
	 * Maps each handler to one child element of its configuration element; handlers whose element
	 * has no children get no entry.
	 */
	protected Map<T, IConfigurationElement> fHandlerTo = new ConcurrentHashMap<T, IConfigurationElement>();

	public static String[] getAllExtensionIds(String ext) {
		// The zero-length array gives toArray its element type; toArray allocates a new array of
		// the right size.
		String[] result = new String[0];
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IExtensionPoint point = registry.getExtensionPoint(ext);
		List<String> handlerNames = new ArrayList<String>();

		// A missing extension point yields an empty array, never null.
		if (point == null) {
			fLogger.error("Extension point '" + ext + "' not found.");
			return result;
		}

		IExtension[] extensions = point.getExtensions();
		fLogger.info("Extension count: " + extensions.length);
		for (IExtension extension : extensions) {
			IConfigurationElement[] handlerEls = extension.getConfigurationElements();

			for (IConfigurationElement handlerEl : handlerEls) {
				// An element without an "id" attribute adds null to the list.
				String id = handlerEl.getAttribute("id");
				fLogger.info("Extension element: " + id);
				handlerNames.add(id);
			}
		}
		result = handlerNames.toArray(result);
		return result;
	}

	protected void getAllExtensions(String ext) {
		// Any exception ends the whole scan; handlers created before it stay in fHandler.
		try {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint(ext);

			if (point != null) {
				IExtension[] extensions = point.getExtensions();

				for (IExtension extension : extensions) {
					IConfigurationElement[] handlerEls = extension.getConfigurationElements();

					for (IConfigurationElement handlerEl : handlerEls) {
						// The cast is unchecked because of erasure, so a wrong plugin class only
						// fails later, where the handler is used as T.
						T handlerObj = (T) handlerEl.createExecutableExtension("class");
						fHandler.add(handlerObj);
						IConfigurationElement[] handlerSubEls = handlerEl.getChildren();
						// Each child overwrites the previous entry, so with children A then B only
						// B is kept.
						for (IConfigurationElement handlerSubEl : handlerSubEls) {
							fHandlerTo.put(handlerObj, handlerSubEl);
						}
					}
				}
			} else {
				fLogger.error("Extension point '" + ext + "' not found.");
			}
		} catch (Exception e) {
			fLogger.error("Exception in getAllExtension: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns one array per extension, in registry order; on a missing point or an exception the
	 * list is empty or holds what was gathered so far.
	 */
	public static List<IConfigurationElement[]> getAllExtensionElements(String ext) {
		List<IConfigurationElement[]> result = new ArrayList<IConfigurationElement[]>();

		try {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint point = registry.getExtensionPoint(ext);

			if (point != null) {
				IExtension[] extensions = point.getExtensions();
				fLogger.info("Extension count to '" + ext + "' " + extensions.length);
				for (IExtension extension : extensions) {
					IConfigurationElement[] handlerEls = extension.getConfigurationElements();
					result.add(handlerEls);
				}
			} else {
				fLogger.error("Extension point '" + ext + "' not found.");
			}
		} catch (Exception e) {
			fLogger.error("Exception in getAllExtensionElements: " + e.getMessage(), e);
		}

		return result;
	}
}
