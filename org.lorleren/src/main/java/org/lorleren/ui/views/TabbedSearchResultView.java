package org.lorleren.ui.views;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Field;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.TopDocCollector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;

/**
 * Tabbed search result view for displaying search results (scored documents).
 */
public class TabbedSearchResultView extends AbstractLorlerenView {

	/** Logger object. */
	protected static Logger fLogger = new Logger(LorlerenApplication.ID);

	/** Tab folder for adding (result) tabs. */
	private TabFolder fTabFolder;

	/**
	 * Constructor. Sets view layout.
	 */
	public TabbedSearchResultView() {
		final Shell shell = getShell();
		// The Fill Layout attempts to make all the controls the same size,
		// filling the client area of the shell.
		shell.setLayout(new FillLayout());
	}

	/**
	 * View SWT components.
	 */
	@Override
	public void createPartControl(final Composite parent) {
		parent.setLayout(new FillLayout());
		fTabFolder = new TabFolder(parent, SWT.TOP);
	}

	/**
	 * Adds search results from <code>resultDocs</code> to the view as a new tab.
	 *
	 * @param searcher Searcher used to load the matched documents
	 * @param resultDocs Collected top documents
	 * @param query Query that is processed
	 * @param indexName Name of the searched index
	 */
	public void addResult(final Searcher searcher, final TopDocCollector resultDocs, final String query, final String indexName) {
		// A null collector or zero hits adds no tab, so the view keeps showing earlier results.
		if (resultDocs == null) {
			return;
		} else if (resultDocs.getTotalHits() <= 0) {
			// The query did not match any documents.
			return;
		}
		// Every call adds a new tab titled with the query, so tabs accumulate.
		final TabItem tabItem = new TabItem(fTabFolder, SWT.NONE);
		tabItem.setText(query);
		tabItem.setToolTipText("The query '" + query + "' matches in index '" + indexName + "' "
				+ resultDocs.getTotalHits() + " document(s).");
		final ScrolledComposite scrolledc = new ScrolledComposite(fTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		tabItem.setControl(scrolledc);
		scrolledc.setExpandHorizontal(true);
		scrolledc.setExpandVertical(true);

		final Composite composite = new Composite(scrolledc, SWT.NONE);
		scrolledc.setContent(composite);
		// Three columns per row. Each other field gets a name cell plus a value spanning two, and
		// the path link spans all three. Then come score, modified date and an empty cell, and
		// last an empty label spanning three as a separator.
		composite.setLayout(new GridLayout(3, false));

		// Only the collected top documents are listed, so there can be fewer rows than the total
		// in the tooltip.
		final ScoreDoc[] hits = resultDocs.topDocs().scoreDocs;
		for (final ScoreDoc hit : hits) {
			final LinkSelectedListener listener = new LinkSelectedListener();
			try {
				final float score = hit.score;
				// Defaults for a missing field are the epoch for the date and an empty string for
				// the link.
				Date modified = new Date(0);
				String path = "";
				// This is the only call here that throws IOException, and it runs before any
				// widget for this hit is made. A failed hit therefore adds no rows, and the loop
				// goes on.
				final List<Field> fields = searcher.doc(hit.doc).getFields();
				for (final Field field : fields) {
					final String name = field.name();
					final String value = field.stringValue();
					if ("modified".equals(name)) {
						try {
							modified = new Date(DateTools.stringToTime(value));
						} catch (final ParseException pe) {
							fLogger.error("Failed to parse date: " + value, pe);
							// An unparsable date is logged and shown as the current time.
							modified = new Date();
						}
					} else if ("path".equals(name)) {
						path = value;
					} else {
						final Label label = new Label(composite, SWT.LEFT);
						label.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, true));
						label.setText(name);

						final Text text = new Text(composite, SWT.LEFT);
						text.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 2, true, true));
						text.setEditable(false);
						text.setText(value);
					}
				}
				final Link link = new Link(composite, SWT.LEFT);
				link.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 3, true, true));
				link.setText("<a>" + path + "</a>");
				link.setData(path);
				link.addMouseListener(listener);

				Text text = new Text(composite, SWT.LEFT);
				text.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, true));
				text.setEditable(false);
				text.setText(Float.toString(score));
				text = new Text(composite, SWT.LEFT);
				text.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, true));
				text.setEditable(false);
				text.setText(modified.toString());
				text = new Text(composite, SWT.LEFT);
				text.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, true));
				text.setEditable(false);
				text.setText("");
				Label label = new Label(composite, SWT.LEFT);
				label.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 3, true, true));
				label.setText("");
			} catch (final IOException ioE) {
				openErrorMsgBox("IOException", ioE.getMessage());
			}
		}
		// The minimum size is taken after all rows exist, so the scroll bars cover the whole
		// content.
		final Point size = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scrolledc.setMinSize(size);
		composite.setFocus();
		// The new tab is selected so the latest result is shown.
		fTabFolder.setSelection(fTabFolder.indexOf(tabItem));
		// GTK sizes the page of a new tab only after the pending events, so the selection gave the
		// tab 1x1 bounds; they are set again once the page has its size.
		fTabFolder.getDisplay().asyncExec(new Runnable() {
			public void run() {
				scrolledc.setBounds(fTabFolder.getClientArea());
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFocus() {
		fTabFolder.setFocus();
	}
}
