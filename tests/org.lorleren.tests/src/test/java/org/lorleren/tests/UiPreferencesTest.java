/*
 * Drives the preference pages and the indexer view through real SWT widgets in the running
 * workbench. Each dialog test opens a preference dialog without blocking, finds widgets with find,
 * changes them, and fires the events that typing or clicking would send. It then checks the stored
 * values and closes the dialog in finally. The regex test queues its clicks with asyncExec before
 * the dialog's own loop runs, and the last test saves the view's state to a memento and restores
 * it into a new view instance.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.XMLMemento;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.jupiter.api.Test;
import org.lorleren.document.plugin.text.DocumentTextPP;
import org.lorleren.ui.preferencepages.DocumentPP;
import org.lorleren.ui.preferencepages.RegexFieldDialog;
import org.lorleren.ui.views.IndexerView;

/**
 * The preference pages as a user uses them, and the saved state of the indexer view.
 */
class UiPreferencesTest {

	@Test
	void preferencePagesFormATreeAndStoreTheirValues() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The dialog opens with the Documents page selected, which the cast of getSelectedPage
		// below relies on.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, "org.lorleren.ui.preferencepages.DocumentPP",
				null, null);
		// Without this, open would block until the dialog closed, and the test could never reach
		// its widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			// The pages of the document and archive plugins are expected as direct children of
			// this one root node.
			IPreferenceNode root = dialog.getPreferenceManager().find("org.lorleren.ui.preferencepages.EmptyPP");
			List<String> pages = new ArrayList<String>();
			for (IPreferenceNode node : root.getSubNodes()) {
				pages.add(node.getLabelText());
			}
			assertTrue(pages.containsAll(List.of("Paths", "Documents", "Archives", "Text documents", "Bzip2", "Gzip",
					"Tar", "Zip", "Postscript")), pages.toString());

			DocumentPP page = (DocumentPP) dialog.getSelectedPage();
			// The first Text control on the page is taken to be the maximum thread count field.
			Text maxThreads = find(page.getControl(), Text.class, null);
			maxThreads.setText("0");
			// setText alone sends no KeyUp event, so the listeners that react to typing run only
			// because of this call.
			maxThreads.notifyListeners(SWT.KeyUp, new Event());
			// A thread count of zero makes the page invalid.
			assertFalse(page.isValid());
			maxThreads.setText("5");
			maxThreads.notifyListeners(SWT.KeyUp, new Event());
			assertTrue(page.performOk());
			assertEquals(5, DocumentPP.getMaxThreads());
			// The default of 3 appears in the field before performOk stores it.
			page.performDefaults();
			assertEquals("3", maxThreads.getText());
			assertTrue(page.performOk());
			assertEquals(3, DocumentPP.getMaxThreads());
		} finally {
			dialog.close();
		}
	}

	@Test
	void anEmptiedRegexListIsStored() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell,
				"org.lorleren.document.plugin.text.DocumentTextPP", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		try {
			DocumentTextPP page = (DocumentTextPP) dialog.getSelectedPage();
			org.eclipse.swt.widgets.List patterns = find(page.getControl(), org.eclipse.swt.widgets.List.class, null);
			// Remove acts on the selected entry; the count check below expects the list to hold
			// exactly one pattern before this.
			patterns.select(0);
			// The Remove button is found by JFace's own localized label, so the lookup matches the
			// language JFace uses.
			find(page.getControl(), Button.class, JFaceResources.getString("ListEditor.remove")).notifyListeners(SWT.Selection, new Event());
			assertEquals(0, patterns.getItemCount());
			assertTrue(page.performOk());
			// An emptied list is stored as zero patterns instead of falling back to the defaults.
			assertEquals(0, DocumentTextPP.getFilePatterns().length);
			page.performDefaults();
			assertTrue(page.performOk());
			assertEquals(List.of(".*\\.txt"), List.of(DocumentTextPP.getFilePatterns()));
		} finally {
			dialog.close();
		}
	}

	@Test
	void regexDialogRefusesAnInvalidPattern() {
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// A one-element array lets the lambda, which runs later, hand its result back to the test
		// method.
		final boolean[] openAfterInvalid = new boolean[1];
		RegexFieldDialog dialog = new RegexFieldDialog(shell) {
			@Override
			public String open() {
				// The queued runnable runs once super.open below is spinning the dialog's event
				// loop, so fShell and fTextField exist by then.
				shell.getDisplay().asyncExec(() -> {
					Button ok = find(fShell, Button.class, "OK");
					// *.txt is not a valid regex because it starts with a dangling quantifier, so
					// OK must leave the dialog open.
					fTextField.setText("*.txt");
					ok.notifyListeners(SWT.Selection, new Event());
					// Checking isDisposed right after the first click records whether the invalid
					// pattern closed the shell.
					openAfterInvalid[0] = !fShell.isDisposed();
					fTextField.setText(".*\\.text");
					ok.notifyListeners(SWT.Selection, new Event());
				});
				return super.open();
			}
		};
		// open returns the accepted text once the second, valid click closes the dialog.
		assertEquals(".*\\.text", dialog.open());
		assertTrue(openAfterInvalid[0]);
	}

	@Test
	void overwriteChoiceComesBackFromTheSavedState() throws Exception {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IndexerView view = (IndexerView) window.getActivePage().showView(IndexerView.ID_VIEW);
		// Checking this box is the only change to the view, so the restored view can only get it
		// through the memento.
		find(view.getIndexButton().getParent(), Button.class, "Overwrite existing index").setSelection(true);
		XMLMemento memento = XMLMemento.createWriteRoot("view");
		view.saveState(memento);

		// The fresh instance gets the choice only from the memento passed to init, before its
		// controls are created.
		IndexerView restored = new IndexerView();
		restored.init(view.getViewSite(), memento);
		Composite parent = new Composite(window.getShell(), SWT.NONE);
		try {
			restored.createPartControl(parent);
			assertTrue(restored.overwrite());
		} finally {
			// Disposing the parent removes the restored view's controls from the workbench shell.
			parent.dispose();
		}
	}

	/**
	 * The first control of the given type below parent, with the given text when text is not null.
	 */
	static <T extends Control> T find(Control parent, Class<T> type, String text) {
		// Text is compared only for buttons; for any other control a non-null text never matches,
		// because null is never equal to it.
		if (type.isInstance(parent) && (text == null || text.equals(parent instanceof Button ? ((Button) parent).getText() : null))) {
			return type.cast(parent);
		}
		// The search is depth-first in child order, so the first match in the earliest subtree
		// wins.
		List<Control> children = new ArrayList<Control>();
		if (parent instanceof ExpandBar) {
			// The GTK expand bar does not list the controls of its items as children.
			for (ExpandItem item : ((ExpandBar) parent).getItems()) {
				children.add(item.getControl());
			}
		}
		if (parent instanceof Composite) {
			// Composite children are added after the expand item controls, so those controls are
			// searched first.
			children.addAll(List.of(((Composite) parent).getChildren()));
			for (Control child : children) {
				T found = find(child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when nothing at or below parent matches, including a non-Composite leaf
		// that is not itself a match.
		return null;
	}

}
