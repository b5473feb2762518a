/*
 * Eclipse UI plugin whose constructor records itself as the shared instance returned by
 * getDefault. Its ID also names the language filter's logger.
 */
package org.lorleren.ui.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class LanguageFilterPlugin extends AbstractUIPlugin {

    private static LanguageFilterPlugin plugin;

    public static final String ID = "org.lorleren.ui.plugin.LanguageFilterPlugin";

    public LanguageFilterPlugin() {
        plugin = this;
    }

    /**
     * Returns the shared instance.
     */
    public static LanguageFilterPlugin getDefault() {
        return plugin;
    }

}
