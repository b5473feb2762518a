package org.lorleren.ui.preferencepages;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Abstract class for preference pages.
 * 
 *
 */
public abstract class AbstractLorlerenPP extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage {

    /**
     * Create the page itself and its childen.
     */
    public AbstractLorlerenPP() {
        // GRID places each field editor in a grid, label then control, one editor per row.
        super(FieldEditorPreferencePage.GRID);
    }

    @Override
    protected void performApply() {
        super.performApply();
    }

    @Override
    public void performDefaults() {
        super.performDefaults();
    }

    @Override
    public boolean performOk() {
        return super.performOk();
    }
    
    @Override
    protected abstract void createFieldEditors();
    
    /**
     * 
     * @param workbench the workbench
     */
    public abstract void init(IWorkbench workbench);


    @Override
    protected abstract IPreferenceStore doGetPreferenceStore();
    
    /**
     * 
     * Convenience function that retrieves a string field from the passed
     * preference store. If store is null "" is returned.
     * @param store the store
     * @param field the field name
     * @return the value as string or "" if store is null.
     */
    protected static String getStringField(final IPreferenceStore store, final String field) {
        // An empty string for a null store. A store also returns "" for a key that has no value
        // and no default.
        String result = ""; //$NON-NLS-1$
        if (store != null) {
            result = store.getString(field);
        }
        return result;
    }

    /**
     * Convenience function that retrieves a integer field from the passed
     * preference store. If store is null 1 is returned.
     * @param store the store
     * @param field the field name
     * @return the value as integer or 1 if store is null.
     */
    protected static int getIntField(final IPreferenceStore store, final String field) {
        // A null store yields 1, a positive value. A store itself returns 0 for a key that has no
        // value and no default.
        int result = 1;
        if (store != null) {
            result = store.getInt(field);
        }
        return result;
    }

}
