/*
 * Edits a list of regex patterns that the preference store keeps one per line. New entries come
 * from RegexFieldDialog, which only closes with a value once the text compiles as a Pattern. Input
 * that is blank after trimming is discarded.
 */
package org.lorleren.ui.preferencepages;

import org.eclipse.jface.preference.ListEditor;
import org.eclipse.swt.widgets.Composite;

public class RegexListEditor extends ListEditor {

    public RegexListEditor(String name, String labelText, Composite parent) {
        super(name, labelText, parent);
    }

    /**
     * Joins items with newlines and returns an empty string for an empty list, so that an emptied
     * list is stored too.
     */
    protected String createList(String[] items) {
        String result = "";
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                result = items[i];
            } else {
                result += "\n" + items[i];
            }
        }
        return result;
    }

    /**
     * Returns null when the dialog is cancelled or the trimmed pattern is empty, so nothing is
     * added to the list.
     */
    protected String getNewInputObject() {
        RegexFieldDialog td = new RegexFieldDialog(getShell());
        td.setText("Regex Pattern");
        String result = td.open();
        if (result != null){
            result = result.trim();
            if (result.length() == 0) result = null;
        }
        return result;
    }

    protected String[] parseString(String stringList) {
        return parseStr(stringList);
    }
    
    /**
     * A null or empty string gives an empty array; otherwise the string is split on newlines.
     */
    public static String[] parseStr(String stringList) {
        String[] result = new String[]{};

        if (stringList != null && stringList.length() > 0) {
            result = stringList.split("\n");
        }
        return result;
    }
}
