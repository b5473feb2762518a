package org.lorleren.ui.views;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanQuery;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ExpandBar;
import org.eclipse.swt.widgets.ExpandItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.searcher.LorlerenSearcher;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Searcher view.
 */
public class SearcherView extends AbstractLorlerenView {

	/** Grid layout for this view. */
	private final GridLayout fLayout;

	/** Query field. */
	private Text fQueryText;

	/** Search button. */
	private Button fSearchButton;

	/** Combo box for selecting category. */
	private Combo fCategoryNameCombo;

	/** Combo box for selecting index. */
	private Combo fIndexNameCombo;

	/**
	 * Constructor. Sets view layout.
	 */
	public SearcherView() {
		final Shell shell = getShell();
		// The Fill Layout attempts to make all the controls the same size,
		// filling the client area of the shell.
		shell.setLayout(new FillLayout());
		// One column with widths not forced equal, so the query field, the search button and the
		// expand bar stack vertically in creation order.
		fLayout = new GridLayout(1, false);
	}

	/**
	 * View SWT components.
	 */
	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(fLayout);
		fQueryText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		fQueryText.setEditable(true);
		fQueryText.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, false));
		// Enter in the query field, the button or either combo starts a search, so each control
		// gets its own listener.
		fQueryText.addKeyListener(new StartSearchKeyListener(this));

		fSearchButton = new Button(parent, SWT.PUSH | SWT.CENTER);
		fSearchButton.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, false, false));
		fSearchButton.setText("Search");
		fSearchButton.addMouseListener(new SearchButtonMouseListener(this));
		fSearchButton.addKeyListener(new StartSearchKeyListener(this));

		final ExpandBar bar = new ExpandBar(parent, SWT.NONE);
		bar.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, false, true));

		final Composite composite = new Composite(bar, SWT.NONE);
		// Two columns, filled row by row. The two labels form the first row and the combos the
		// second, so each combo sits under its label only while this creation order is kept.
		final GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);

		final Label indexNameLabel = new Label(composite, SWT.LEFT);
		indexNameLabel.setText("Select index");

		final Label categoryNameLabel = new Label(composite, SWT.LEFT);
		categoryNameLabel.setText("Select category");

		fIndexNameCombo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER | SWT.LEFT);
		fIndexNameCombo.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, false));
		fIndexNameCombo.addKeyListener(new StartSearchKeyListener(this));
		// Registered before the combo is filled, because startSearch reads the index name back
		// through getIndexNameCombo().
		setIndexNameCombo(fIndexNameCombo);

		initIndexNameCombo();

		fCategoryNameCombo = new Combo(composite, SWT.DROP_DOWN | SWT.BORDER | SWT.LEFT);
		fCategoryNameCombo.setLayoutData(createGridData(GridData.FILL_BOTH, 1, 1, true, false));
		fCategoryNameCombo.addKeyListener(new StartSearchKeyListener(this));

		// Index 0 puts the item first in the bar. Its height is measured after all children exist,
		// so controls added later would not be counted in it.
		final ExpandItem item = new ExpandItem(bar, SWT.NONE, 0);
		item.setHeight(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT).y);
		item.setControl(composite);
	}

	/**
	 * Sets focus to the query field in the view.
	 */
	public void setFocusToQuery() {
		fQueryText.setFocus();
	}

	/**
	 * Sets focus to the search button in the view.
	 */
	public void setFocusToSearchButton() {
		fSearchButton.setFocus();
	}

	/**
	 * Sets focus to the category combo in the view.
	 */
	public void setFocusToCategoryCombo() {
		fCategoryNameCombo.setFocus();
	}

	/**
	 * Sets focus to the query field in the view.
	 */
	@Override
	public void setFocus() {
		setFocusToQuery();
	}

	/**
	 * Returns the query field.
	 *
	 * @return <code>Text</code>
	 */
	public Text getQueryText() {
		return fQueryText;
	}

	/**
	 * Sets focus to the index combo in the view.
	 */
	public void setFocusToIndexCombo() {
		fIndexNameCombo.setFocus();
	}

	/**
	 * Schedules a search job for the entered query in the selected index,
	 * falling back to the default index when none is selected.
	 */
	public void startSearch() {
		final File indexDir = LorlerenPlugin.getIndexDirectory();
		String indexName = getIndexNameCombo().getText();
		// An empty or whitespace-only selection falls back to the default index directory name.
		if (indexName.trim().length() == 0) {
			indexName = LorlerenIndexer.DEFAULT_INDEX;
		}
		try {
			// Opening the index can throw IOException, which the outer catch handles. Query
			// problems are handled by the inner catches.
			final LorlerenSearcher searcher = new LorlerenSearcher(new File(indexDir, indexName));
			try {
				searcher.setQuery(getQueryText().getText(), "content");
				searcher.setUser(true);
				searcher.addJobChangeListener(searcher);
				searcher.setPriority(Job.LONG);
				// The progress dialog is attached before schedule() so it follows the job from its
				// start.
				LorlerenPlugin.getProgressService().showInDialog(getShell(), searcher);
				searcher.schedule();
			} catch (final ParseException queryE) {
				openErrorMsgBox("ParseException", queryE.getLocalizedMessage());
			} catch (final BooleanQuery.TooManyClauses clauses) {
				openErrorMsgBox("TooManyClausesException", "Set maxClauseCount to higher value.");
			}
		} catch (final IOException indexE) {
			openErrorMsgBox("IOException", indexE.getMessage());
		}
	}
}
