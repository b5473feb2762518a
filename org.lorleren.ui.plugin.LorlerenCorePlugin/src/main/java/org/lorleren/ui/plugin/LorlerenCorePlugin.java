/*
 * Keeps the last constructed plugin in a static field; getDefault returns null until the
 * constructor runs.
 */
package org.lorleren.ui.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class LorlerenCorePlugin extends AbstractUIPlugin {
	private static LorlerenCorePlugin inst;
	
	public static final String ID= "org.lorleren.ui.plugin.LorlerenCorePlugin";
	
	public LorlerenCorePlugin() {
		inst= this;
	}
	
	public static LorlerenCorePlugin getDefault() {
		return inst;
	}
}
