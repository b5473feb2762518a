package org.lorleren.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.lorleren.ui.views.IndexerView;

/**
 * Kadosus perspective.
 *
 */
public class LorlerenPerspective implements IPerspectiveFactory {

    /** the id of the Lorleren perspective */
    public static final String ID_PERSPECTIVE = "org.lorleren.ui.LorlerenPerspective";

    /**
     * Creates a new LorlerenPerspective
     */
    public LorlerenPerspective() {
        super();
    }

    /**
     * Allows to add placeholders for views to the given layout.
     * @param layout layout to modify.
     */
    public void createInitialLayout(final IPageLayout layout) {
        // no editor area
        layout.setEditorAreaVisible(false); 
        
        // the indexer view above the editor area
        layout.addView(IndexerView.ID_VIEW, IPageLayout.TOP, 0.95f, IPageLayout.ID_EDITOR_AREA);
    
        // the perspective and view shortcuts
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);
        // Puts the view in the show-view shortlist that the Window menu builds.
        layout.addShowViewShortcut(IndexerView.ID_VIEW);
    }
}
