package org.lorleren.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

/**
 * Keyboard listener listening for ENTER key.
 */
public final class StartSearchKeyListener extends KeyAdapter {

	/** Searcher view for searching. */
	private final SearcherView fSearchView;

	/**
	 * Sets searcher view instance.
	 *
	 *	@param view <code>SearcherView</code>
	 */
	StartSearchKeyListener(final SearcherView view) {
		fSearchView = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void keyReleased(final KeyEvent e) {
		// Acts only on the release of SWT.CR. After the search starts, focus returns to the query
		// field for the next query.
		switch (e.keyCode) {
		case SWT.CR:
			fSearchView.startSearch();
			fSearchView.setFocusToQuery();
			break;
		default:
			break;
		}
	}
}
