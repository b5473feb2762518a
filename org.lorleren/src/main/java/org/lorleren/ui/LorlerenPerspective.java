package org.lorleren.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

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
        layout.addView("org.lorleren.ui.views.IndexerView", IPageLayout.TOP, 0.95f, "org.eclipse.ui.editorss");
    
        // the perspective and view shortcuts
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);
        // Puts the view in the show-view shortlist that the Window menu builds.
        layout.addShowViewShortcut("org.lorleren.ui.views.IndexerView");
    }
}
