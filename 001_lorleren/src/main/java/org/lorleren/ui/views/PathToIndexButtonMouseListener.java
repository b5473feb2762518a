package org.lorleren.ui.views;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * The class belongs to the lorleren project.
 *
 */
class PathToIndexButtonMouseListener extends MouseAdapter {
    private final IndexerView fIndexerView;

    PathToIndexButtonMouseListener(IndexerView view) {
        this.fIndexerView = view;
    }

    public void mouseUp(MouseEvent e) {

        DirectoryDialog dirDlg = new DirectoryDialog(this.fIndexerView.getShell());
        dirDlg.setMessage("Choose a directory for the new index!");
        dirDlg.setText("Choose directory");
        // The return value is ignored, and the path field takes the dialog's filter path even when
        // the dialog was cancelled.
        dirDlg.open();
        this.fIndexerView.getPathToIndexText().setText(dirDlg.getFilterPath());
        // Moves focus to Index as the next step after choosing a directory.
        this.fIndexerView.getIndexButton().setFocus();
    }
}
