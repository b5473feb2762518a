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
        // A cancelled dialog returns null and leaves the path field as it was.
        if (dirDlg.open() != null) {
            this.fIndexerView.getPathToIndexText().setText(dirDlg.getFilterPath());
        }
        // Moves focus to Index as the next step after choosing a directory.
        this.fIndexerView.getIndexButton().setFocus();
    }
}
