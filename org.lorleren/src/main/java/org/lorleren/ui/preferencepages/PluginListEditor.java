/*
 * Shows plugin ids in a one-column table with a check box per row and stores them in the
 * preference store as one newline-separated string that alternates id and checked flag. doLoad
 * rebuilds the rows from that string, doLoadDefault rebuilds them from the extension ids of
 * fPluginType with every row checked, and doStore writes the rows back. For example, row "a"
 * checked and row "b" unchecked are stored as "a\ntrue\nb\nfalse". The static parseStr lets other
 * code read only the enabled ids from a stored value.
 */
package org.lorleren.ui.preferencepages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.lorleren.AbstractFactory;
import org.lorleren.ui.views.AbstractLorlerenView;

public class PluginListEditor extends FieldEditor {

    /**
     * Extension type passed to AbstractFactory.getAllExtensionIds when the defaults are loaded.
     */
    private final String fPluginType;
    /**
     * The table widget; <code>null</code> if none
     * (before creation or after disposal).
     */
    protected Table fTable;

    /**
     * The plugin type must be set before createControl builds the widgets, and init must run first
     * so that the preference name and label text are known.
     */
    public PluginListEditor(String name, String labelText, Composite parent, String pluginType) {
        this.fPluginType = pluginType;
        init(name, labelText);
        createControl(parent);
    }

    /**
     * Emits each row as its text followed by its check state, so the stored string always has two
     * lines per row. An empty table yields null, and doStore then leaves the stored value as it
     * was.
     */
    protected String createList(TableItem[] items) {
        String result = null;
        for (int i = 0; i < items.length; i++) {
            if (i == 0) {
                result = items[i].getText() + "\n" + items[i].getChecked();
            } else {
                result += "\n" + items[i].getText() + "\n" + items[i].getChecked();
            }
        }
        return result;
    }

    protected String[] parseString(String stringList) {
        return splitLines(stringList);
    }

    /**
     * A null or empty string gives an empty array. String.split drops trailing empty strings, so a
     * trailing newline adds no extra element.
     */
    private static String[] splitLines(String stringList) {
        String[] result = new String[]{};

        if (stringList != null && stringList.length() > 0) {
            result = stringList.split("\n");
        }
        return result;
    }

    /**
     * Returns the ids whose flag parses as true, in stored order; "a\ntrue\nb\nfalse" gives a list
     * holding only "a". Boolean.parseBoolean treats any text other than "true", ignoring case, as
     * false.
     */
    public static List<String> parseStr(String stringList) {
        List<String> result = new ArrayList<String>();
        String[] array = splitLines(stringList);
        // Even indexes hold ids and the odd index after each holds that id's flag.
        for (int i = 0; i < array.length; i+=2) {
            if (Boolean.parseBoolean(array[i+1])) {
                result.add(array[i]);
            }
        }
        return result;
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void adjustForNumColumns(int numColumns) {
        // The label and the table each span every column, so the table sits on its own row below
        // the label.
        Control control = getLabelControl();
        ((GridData) control.getLayoutData()).horizontalSpan = numColumns;
        ((GridData) fTable.getLayoutData()).horizontalSpan = numColumns;
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doFillIntoGrid(Composite parent, int numColumns) {
        Control control = getLabelControl(parent);
        GridData gd = new GridData();
        gd.horizontalSpan = numColumns;
        control.setLayoutData(gd);
        // Creates the table on first use and reuses it after that.
        fTable = getTableControl(parent);
        fTable.setLayout(new GridLayout(1, false));
        // Fills the cell in both directions, spans one row and all columns, and grabs spare space
        // both ways so the table grows with the page.
        fTable.setLayoutData(AbstractLorlerenView.createGridData(GridData.FILL_BOTH, 1, numColumns, true, true));

    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doLoad() {
        // fTable is null before creation or after disposal, and loading is then skipped.
        if (fTable != null) {
            // Rows are cleared first so that a reload replaces them rather than appending
            // duplicates.
            fTable.removeAll();
            String s = getPreferenceStore().getString(getPreferenceName());
            String[] array = parseString(s);
            for (int i = 0; i < array.length; i+=2) {
                // Flags are read from the odd positions; showItem scrolls so each new row is
                // visible.
                fTable.showItem(createTableItem(fTable, array[i], Boolean.parseBoolean(array[i+1])));
            }
        }
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doLoadDefault() {
        // The ids are fetched even when the table is gone, in which case they are not used.
        String[] pluginIds = AbstractFactory.getAllExtensionIds(this.fPluginType);
        if (fTable != null) {
            fTable.removeAll();
            for (int i = 0; i < pluginIds.length; i++) {
                fTable.showItem(createTableItem(fTable, pluginIds[i], true));
            }
        }
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doStore() {
        String s = createList(fTable.getItems());
        if (s != null) {
            getPreferenceStore().setValue(getPreferenceName(), s);
        }
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    public int getNumberOfControls() {
        // The label and the table.
        return 2;
    }

    /**
     * Returns this field editor's table control.
     * 
     * @param parent
     *            the parent control
     * @return the table control
     */
    public Table getTableControl(Composite parent) {
        // The dispose listener below resets fTable to null, so a call after disposal builds a new
        // table instead of returning a dead one.
        if (fTable == null) {
            // SWT.CHECK gives each row its own check box, whose state is saved as the row's flag.
            fTable = new Table(parent, SWT.SINGLE | SWT.CHECK | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
            fTable.setFont(parent.getFont());
            fTable.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    fTable.removeDisposeListener(this);
                    fTable = null;
                }
            });
            // A single resizable column with the header "plugin" holds the ids.
            TableColumn tc = createTableColumn(fTable, "plugin");
            fTable.showColumn(tc);
            fTable.setHeaderVisible(true);
            fTable.pack(false);
        } else {
            checkParent(fTable, parent);
        }
        return fTable;
    }

    private TableColumn createTableColumn(Table parent, String text) {
        TableColumn tc = new TableColumn(parent, SWT.LEFT);
        tc.setText(text);
        tc.setResizable(true);
        tc.pack();
        return tc;
    }

    private TableItem createTableItem(Table parent, String text, boolean checked) {
        TableItem ti = new TableItem(parent, SWT.NONE);
        ti.setText(text);
        ti.setChecked(checked);
        return ti;
    }
}
