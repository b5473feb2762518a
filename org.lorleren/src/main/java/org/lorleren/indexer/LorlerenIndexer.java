/*
 * Runs one indexing pass as an Eclipse job. run opens the writer and a thread pool, and walk
 * visits the path on the job thread, queueing one pool task per document. After the walk, run
 * waits for every task before it optimizes and closes the writer. Only the pool tasks call
 * createDocument, which reads the content once and builds all fields from that text. fArchives is
 * filled by walk and emptied at the end of run.
 */
package org.lorleren.indexer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.DateTools;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.lorleren.AbstractFactory;
import org.lorleren.archive.ArchiveFactory;
import org.lorleren.archive.IArchive;
import org.lorleren.document.DocumentFactory;
import org.lorleren.document.IDocument;
import org.lorleren.indexer.filter.IIndexFilter;
import org.lorleren.misc.Logger;
import org.lorleren.ui.LorlerenApplication;
import org.lorleren.ui.preferencepages.DocumentPP;

/**
 * Walks a directory into a Lucene index: each path is offered to the ArchiveFactory first (its
 * content is walked in turn), else to the DocumentFactory. Each document gets the fields path,
 * modified, content, its extra fields and those of every registered index filter.
 */
public class LorlerenIndexer extends Job {

	/** The index used when no name is given. */
	public static final String DEFAULT_INDEX = "org.lorleren.lorleren.index";

	/** Indexer jobs run one after the other, so only one of them writes at a time. */
	static final ISchedulingRule INDEX_RULE = new ISchedulingRule() {
		// Matches only this same instance, so no other rule is contained in it.
		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		// The check is by identity: every job that sets INDEX_RULE, including ScheduledIndexer,
		// conflicts with every other such job.
		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	private static Logger fLogger = new Logger(LorlerenApplication.ID);

	private final File fIndexDir;
	private final String fPath;
	private final boolean fOverwrite;
	/**
	 * Each job has its own factories, so concurrent jobs share no factory state.
	 */
	private final ArchiveFactory fArchiveFactory = new ArchiveFactory();
	private final DocumentFactory fDocumentFactory = new DocumentFactory();
	/** Archives stay referenced until the run ends, so their temporary directories stay too. */
	private final List<IArchive> fArchives = new ArrayList<IArchive>();

	/**
	 * The job name doubles as the monitor's task name in run, and the rule must be set before the
	 * job is scheduled.
	 */
	public LorlerenIndexer(File indexDir, String path, boolean overwrite) {
		super("Indexing " + path);
		fIndexDir = indexDir;
		fPath = path;
		fOverwrite = overwrite;
		setRule(INDEX_RULE);
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The total is UNKNOWN because the number of files is only found while walking.
		monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
		// The pool size comes from the Document preferences; all pool threads add to the one
		// writer.
		ExecutorService executor = Executors.newFixedThreadPool(DocumentPP.getMaxThreads());
		try {
			// An existing index is rebuilt from empty when overwrite is set; without it new
			// documents are added to it. With overwrite false and no index yet, create is still
			// true.
			boolean create = fOverwrite || !IndexReader.indexExists(fIndexDir);
			IndexWriter writer = new IndexWriter(fIndexDir, new StandardAnalyzer(), create,
					IndexWriter.MaxFieldLength.UNLIMITED);
			try {
				walk(fPath, writer, executor, monitor);
				// shutdown lets the queued tasks finish, and the unbounded wait blocks until they
				// do. Only then may optimize and close run, or documents still being built would
				// be missing.
				executor.shutdown();
				executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
				writer.optimize();
			} finally {
				// On a normal run the pool has already ended; after an exception this interrupts
				// the queued tasks before the writer closes.
				executor.shutdownNow();
				writer.close();
				fArchives.clear();
			}
		} catch (Exception e) {
			// Any failure, such as an index that cannot be opened, ends as an ERROR status rather
			// than an exception. monitor.done still runs.
			fLogger.error("Indexing '" + fPath + "' failed: " + e.getMessage(), e);
			return new Status(IStatus.ERROR, "org.lorleren", e.getMessage(), e);
		} finally {
			monitor.done();
		}
		// After a cancel, walk queues nothing more, but the documents already queued are still
		// written and optimized.
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	/**
	 * Archives are tried before documents, so an archive's path is only expanded and never indexed
	 * as a document itself. Recursion goes as deep as archives nest.
	 */
	private void walk(String path, final IndexWriter writer, ExecutorService executor, IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			return;
		}
		monitor.subTask(path);
		IArchive archive = fArchiveFactory.createArchive(path);
		if (archive != null) {
			// The archive is kept until run ends, because queued tasks may still read files from
			// it.
			fArchives.add(archive);
			for (String name : archive.getContent()) {
				// Each entry is addressed as archive.getPath() joined with the entry name, and
				// that path is what the index stores.
				walk(new File(archive.getPath(), name).getPath(), writer, executor, monitor);
			}
			return;
		}
		final IDocument doc = fDocumentFactory.createDocument(path);
		if (doc == null) {
			// A path that no handler accepts, such as an unknown binary file, is skipped and
			// logged only at debug level.
			fLogger.debug("No handler for '" + path + "', skipped.");
			return;
		}
		executor.execute(new Runnable() {
			public void run() {
				try {
					// updateDocument first deletes every document whose path term equals this
					// path, so indexing a file again replaces its entry instead of adding a second
					// one.
					writer.updateDocument(new Term("path", doc.getPath()), createDocument(doc));
				} catch (Exception e) {
					// A failing document is logged and the other documents go on; the job status
					// stays OK.
					fLogger.error("Cannot index '" + doc.getPath() + "': " + e.getMessage(), e);
				} finally {
					// The document is closed whether or not indexing succeeded.
					doc.close();
				}
			}
		});
	}

	/**
	 * Builds the Lucene document of doc: path, modified, content, its extra fields and the fields
	 * of every registered index filter.
	 */
	public static Document createDocument(IDocument doc) throws Exception {
		Document result = new Document();
		result.add(new Field("path", doc.getPath(), Field.Store.YES, Field.Index.NOT_ANALYZED));
		// At MINUTE resolution, DateTools stores the date as yyyyMMddHHmm, so seconds are dropped.
		result.add(new Field("modified", DateTools.timeToString(doc.getDate(), DateTools.Resolution.MINUTE),
				Field.Store.YES, Field.Index.NOT_ANALYZED));
		// Read once: the filters get the same text, and a command-line document runs its tool once.
		String content = read(doc.getContent());
		// The content is analyzed but not stored: it can be searched, but a hit cannot return it.
		result.add(new Field("content", content, Field.Store.NO, Field.Index.ANALYZED));
		Map<String, String> extra = doc.getExtra();
		addFields(result, extra);

		// Starts with the field names the document already has. Each filter's own fields are added
		// after it runs, so a later filter is told to skip them too.
		List<String> existing = new ArrayList<String>(extra.keySet());
		existing.add("path");
		existing.add("modified");
		existing.add("content");
		for (IConfigurationElement[] elements : AbstractFactory.getAllExtensionElements("org.lorleren.indexfilter")) {
			for (IConfigurationElement element : elements) {
				// A CoreException from creating the filter leaves createDocument, and the pool
				// task logs it as a failed document.
				IIndexFilter filter = (IIndexFilter) element.createExecutableExtension("class");
				filter.disableFieldHandlingFor(existing);
				if (filter.stillHandleFields()) {
					// Each filter gets a new reader over the same string, so no filter sees a
					// reader that was already consumed.
					Map<String, String> fields = filter.runFilter(new StringReader(content));
					addFields(result, fields);
					existing.addAll(fields.keySet());
				}
			}
		}
		return result;
	}

	/**
	 * Reads 4096 chars at a time until read returns -1. The reader is closed even when reading
	 * fails.
	 */
	private static String read(Reader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		try {
			char[] buf = new char[4096];
			for (int length = reader.read(buf); length != -1; length = reader.read(buf)) {
				text.append(buf, 0, length);
			}
		} finally {
			reader.close();
		}
		return text.toString();
	}

	/**
	 * Entries with a null value are left out. A name that is already present adds a second value
	 * under that name.
	 */
	private static void addFields(Document document, Map<String, String> fields) {
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getValue() != null) {
				document.add(new Field(field.getKey(), field.getValue(), Field.Store.YES, Field.Index.ANALYZED));
			}
		}
	}
}
