package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.Test;
import org.lorleren.ui.LorlerenPerspective;
import org.lorleren.ui.views.IndexerView;
import org.lorleren.ui.views.SearcherView;
import org.lorleren.ui.views.TabbedSearchResultView;

/**
 * Job 1: the application opens its window with the title, menus, perspective and views.
 */
class UiWorkbenchTest {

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
		assertEquals(List.of("&File", "&Window"), menus);

		assertTrue(page.showView("org.lorleren.ui.views.SearcherView") instanceof SearcherView);
		assertTrue(page.showView("org.lorleren.ui.views.TabbedSearchResultView") instanceof TabbedSearchResultView);
	}
}
