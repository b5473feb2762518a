/*
 * Starts a search on the given SearcherView each time the mouse button is released over the
 * control this listens to.
 */
package org.lorleren.ui.views;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

/**
 * The class belongs to the lorleren project.
 * 
 */
class SearchButtonMouseListener extends MouseAdapter {
  private final SearcherView fSearcherView;

  SearchButtonMouseListener(SearcherView view) {
    this.fSearcherView = view;
  }

  public void mouseUp(MouseEvent e) {
    this.fSearcherView.startSearch();
  }
}
