/*
 * Runs against the live workbench window. The first test checks the shell title, the perspective,
 * the top-level menus, and that the searcher and result views open as their own classes. The
 * second test indexes two one-sentence files into the default index, then for each query types it
 * into the Searcher view and starts the search. It runs the display's event loop until the result
 * folder gains a tab or twenty seconds pass, then checks the selected tab's title and that its
 * control fills the folder's client area.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.ui.LorlerenPerspective;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.views.IndexerView;
import org.lorleren.ui.views.SearcherView;
import org.lorleren.ui.views.TabbedSearchResultView;

/**
 * The application opens its window with the title, menus, perspective and views, and searches from
 * the Searcher view add result tabs.
 */
class UiWorkbenchTest {

	@TempDir
	Path dir;

	@Test
	void windowOpensWithPerspectiveMenusAndViews() throws Exception {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = window.getActivePage();
		assertEquals("Lorleren", window.getShell().getText());
		assertEquals(LorlerenPerspective.ID_PERSPECTIVE, page.getPerspective().getId());
		assertNotNull(page.findView(IndexerView.ID_VIEW));

		List<String> menus = new ArrayList<String>();
		for (MenuItem item : window.getShell().getMenuBar().getItems()) {
			menus.add(item.getText());
		}
		// The menu bar must hold exactly these two menus, in this order; the & marks each menu's
		// mnemonic letter.
		assertEquals(List.of("&File", "&Window"), menus);

		assertTrue(page.showView("org.lorleren.ui.views.SearcherView") instanceof SearcherView);
		assertTrue(page.showView("org.lorleren.ui.views.TabbedSearchResultView") instanceof TabbedSearchResultView);
	}

	@Test
	void eachSearchAddsATabThatFillsTheResultView() throws Exception {
		Files.writeString(dir.resolve("en.txt"), "The quick brown fox jumps over the lazy dog.");
		Files.writeString(dir.resolve("de.txt"), "Der schnelle braune Fuchs springt über den faulen Hund.");
		// The true flag selects overwrite, so the default index is rebuilt from this directory
		// instead of being added to.
		LorlerenIndexer indexer = new LorlerenIndexer(new File(LorlerenPlugin.getIndexDirectory(), LorlerenIndexer.DEFAULT_INDEX),
				dir.toString(), true);
		indexer.schedule();
		// join waits for the indexing job to finish, so the searches below see its documents.
		indexer.join();

		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		Display display = Display.getCurrent();
		SearcherView searcher = (SearcherView) page.showView("org.lorleren.ui.views.SearcherView");
		TabbedSearchResultView view = (TabbedSearchResultView) page.showView("org.lorleren.ui.views.TabbedSearchResultView");
		// The folder is looked up from the whole shell, so the first TabFolder in the window is
		// taken as the result view's.
		TabFolder folder = UiPreferencesTest.find(view.getSite().getShell(), TabFolder.class, null);
		for (String query : List.of("fox", "hund")) {
			// The tab count is read before each search, so the wait below detects the new tab and
			// not one left by the earlier query.
			int tabs = folder.getItemCount();
			searcher.getQueryText().setText(query);
			searcher.startSearch();
			long end = System.currentTimeMillis() + 20000;
			// The new tab arrives through UI events, so this loop dispatches them and sleeps 10 ms
			// only when no event was waiting.
			while (folder.getItemCount() == tabs && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(10);
				}
			}
			// Dispatches any events still queued before the selection and bounds are read.
			while (display.readAndDispatch()) {
			}
			TabItem selected = folder.getItem(folder.getSelectionIndex());
			// The new tab is expected to be the selected one and to carry the query text as its
			// title.
			assertEquals(query, selected.getText());
			// The selected tab shows its hits over the whole page of the folder.
			assertEquals(folder.getClientArea(), selected.getControl().getBounds());
		}
	}
}
