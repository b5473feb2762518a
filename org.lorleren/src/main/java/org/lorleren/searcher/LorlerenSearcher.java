/*
 * Searches one index as an Eclipse job. The constructor opens the searcher, setQuery parses the
 * query, and run collects the best hits into fResult. When the class is registered as a job change
 * listener, done hands the hits to the Search Result view and then closes the searcher. A caller
 * that does not register it must close getSearcher itself.
 */
package org.lorleren.searcher;

import java.io.File;
import java.io.IOException;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TopDocCollector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.views.TabbedSearchResultView;

/**
 * Runs a query against one index. When the job is done, the Search Result view shows the hits.
 */
public class LorlerenSearcher extends Job implements IJobChangeListener {

	/** The most hits collected for one query. */
	public static final int MAX_HITS = 100;

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	private final File fIndexDir;
	private final IndexSearcher fSearcher;
	/**
	 * Both stay null until setQuery is called, which must happen before the job is scheduled.
	 */
	private Query fQuery;
	private String fQueryString;
	private TopDocCollector fResult;

	/**
	 * Opens the index; an index that does not exist throws an IOException.
	 */
	public LorlerenSearcher(File indexDir) throws IOException {
		super("Searching " + indexDir.getName());
		fIndexDir = indexDir;
		fSearcher = new IndexSearcher(indexDir.getAbsolutePath());
	}

	public void setQuery(String query, String field) throws ParseException {
		fQueryString = query;
		// Terms without a field prefix are searched in field. An unbalanced query throws
		// ParseException here, before any search runs.
		fQuery = new QueryParser(field, new StandardAnalyzer()).parse(query);
	}

	public IndexSearcher getSearcher() {
		return fSearcher;
	}

	public TopDocCollector getTopDocs() {
		return fResult;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			// The collector keeps only the MAX_HITS best-scoring hits.
			TopDocCollector collector = new TopDocCollector(MAX_HITS);
			fSearcher.search(fQuery, collector);
			// fResult is set only on success, so done shows nothing after a failed search.
			fResult = collector;
			return Status.OK_STATUS;
		} catch (IOException e) {
			fLogger.error("Search failed: " + e.getMessage(), e);
			return new Status(IStatus.ERROR, "org.lorleren", e.getMessage(), e);
		}
	}

	/**
	 * Shows the result in the Search Result view, on the UI thread.
	 */
	public void done(IJobChangeEvent event) {
		// Without a result, or without a running workbench as in headless tests, nothing is shown.
		if (fResult == null || !PlatformUI.isWorkbenchRunning()) {
			return;
		}
		LorlerenPlugin.getDisplay().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = LorlerenPlugin.getActiveWorkbenchWindow();
				if (window == null) {
					// When no window is active, the first open workbench window is used instead.
					window = LorlerenPlugin.getDefault().getWorkbench().getWorkbenchWindows()[0];
				}
				try {
					TabbedSearchResultView view = (TabbedSearchResultView) window.getActivePage()
							.showView("org.lorleren.ui.views.TabbedSearchResultView");
					view.addResult(fSearcher, fResult, fQueryString, fIndexDir.getName());
					// The searcher is closed only after the view has taken its hits.
					fSearcher.close();
				} catch (PartInitException e) {
					fLogger.error("Cannot open the search result view.", e);
				} catch (IOException e) {
					fLogger.error("Cannot close the index.", e);
				}
			}
		});
	}

	/**
	 * IJobChangeListener requires these callbacks; only done acts.
	 */
	public void aboutToRun(IJobChangeEvent event) {
	}

	public void awake(IJobChangeEvent event) {
	}

	public void running(IJobChangeEvent event) {
	}

	public void scheduled(IJobChangeEvent event) {
	}

	public void sleeping(IJobChangeEvent event) {
	}
}
