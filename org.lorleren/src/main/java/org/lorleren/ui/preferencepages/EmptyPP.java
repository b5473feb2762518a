/*
 * A preference page that holds no settings: it adds no field editors, and its init is empty.
 */
package org.lorleren.ui.preferencepages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Empty preference page.
 *
 */
public class EmptyPP extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /**
     * Create the page itself.
     */
    public EmptyPP() {
        // Uses the GRID layout, which has nothing to arrange here.
        super(FieldEditorPreferencePage.GRID);
    }
  
    @Override
    protected void createFieldEditors() {
    }

    public void init(final IWorkbench workbench) {
    }

}
