package org.lorleren.ui.views;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * The class belongs to the lorleren project.
 *
 */
class IndexNameComboModifyListener implements ModifyListener {

    /**
     * Edits to the index name combo trigger no action.
     */
    public void modifyText(ModifyEvent e) {
    }

}
