package org.lorleren.ui.plugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.lorleren.document.plugin.text.DocumentTextPP;
import org.lorleren.ui.preferencepages.ArchivePP;
import org.lorleren.ui.preferencepages.DocumentPP;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * Initializes the defaults of the preference pages. This triggers the init-
 * routines of the implementing preference pages.
 * 
 *
 */
public class LorlerenPreferenceInitializer extends AbstractPreferenceInitializer {

    @Override
    public void initializeDefaultPreferences() {
        IPreferenceStore pstore = LorlerenPlugin.getDefault().getPreferenceStore();
        // Each page sets defaults only for its own keys, so the order of these calls does not
        // matter.
        if (pstore != null) {
            // init all pages
            PathPP.initDefaults(pstore);
            DocumentTextPP.initDefaults(pstore);
            DocumentPP.initDefaults(pstore);
            ArchivePP.initDefaults(pstore);
        }
    }

}
