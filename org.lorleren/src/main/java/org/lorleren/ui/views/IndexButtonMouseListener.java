/*
 * Handles a mouse release on the view's index button. It checks the chosen path and resolves the
 * index name inside the plugin's index directory. It then schedules a user-visible indexer job
 * with a progress dialog.
 */
package org.lorleren.ui.views;

import java.io.File;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Starts the indexer job for the directory chosen in the indexer view.
 */
class IndexButtonMouseListener extends MouseAdapter {
    private final IndexerView fIndexerView;

    IndexButtonMouseListener(IndexerView view) {
        this.fIndexerView = view;
    }

    public void mouseUp(MouseEvent e) {
        String path = this.fIndexerView.getPathToIndexText().getText();
        // A blank path, such as only spaces, shows an error and schedules nothing.
        if (path.trim().length() == 0) {
            this.fIndexerView.openErrorMsgBox("No directory", "Choose a directory to index.");
            return;
        }
        String indexName = this.fIndexerView.getIndexNameCombo().getText();
        // An empty name falls back to the default index, as in the searcher view.
        if (indexName.trim().length() == 0) {
            indexName = LorlerenIndexer.DEFAULT_INDEX;
        }
        LorlerenIndexer indexer = new LorlerenIndexer(new File(LorlerenPlugin.getIndexDirectory(), indexName), path,
                this.fIndexerView.overwrite());
        // The job is marked as user-started and given LONG priority, so it is scheduled behind
        // shorter jobs.
        indexer.setUser(true);
        indexer.setPriority(Job.LONG);
        // The progress dialog is attached before the job is scheduled.
        LorlerenPlugin.getProgressService().showInDialog(this.fIndexerView.getShell(), indexer);
        indexer.schedule();
    }
}
