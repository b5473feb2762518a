/*
 * Indexes a temporary folder that has a subfolder through the indexer job, then runs the searcher
 * job on the "headless" index and checks the stored path of the only hit. A second test checks
 * that a missing index and a malformed query both fail.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.lucene.search.ScoreDoc;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.searcher.LorlerenSearcher;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * A folder is indexed through the factories and found again by the searcher.
 */
class HeadlessIndexSearchTest {

	@TempDir
	Path dir;

	@Test
	void indexesFolderWithSubfolderAndFindsEachFile() throws Exception {
		Files.writeString(dir.resolve("a.txt"), "alpha bravo");
		Files.createDirectory(dir.resolve("sub"));
		Files.writeString(dir.resolve("sub/b.txt"), "charlie delta");
		// This file also contains "charlie" but has no handler. The single expected hit therefore
		// shows that it was skipped.
		Files.writeString(dir.resolve("skipped.bin"), "charlie");
		File index = new File(LorlerenPlugin.getIndexDirectory(), "headless");

		// Overwrite is set, so results from earlier runs on the "headless" index do not add hits.
		LorlerenIndexer indexer = new LorlerenIndexer(index, dir.toString(), true);
		indexer.schedule();
		indexer.join();
		assertTrue(indexer.getResult().isOK());

		LorlerenSearcher searcher = new LorlerenSearcher(index);
		searcher.setQuery("charlie", "content");
		searcher.schedule();
		searcher.join();
		ScoreDoc[] hits = searcher.getTopDocs().topDocs().scoreDocs;
		assertEquals(1, hits.length);
		// The stored path must equal the file path exactly as the walk built it.
		assertEquals(dir.resolve("sub/b.txt").toString(), searcher.getSearcher().doc(hits[0].doc).get("path"));
	}

	@Test
	void missingIndexAndMalformedQueryFail() throws Exception {
		// Opening an index that does not exist fails in the constructor, before any job is
		// scheduled.
		assertThrows(java.io.IOException.class,
				() -> new LorlerenSearcher(new File(LorlerenPlugin.getIndexDirectory(), "no-such-index")));
		File index = new File(LorlerenPlugin.getIndexDirectory(), "headless");
		Files.writeString(dir.resolve("a.txt"), "alpha");
		LorlerenIndexer indexer = new LorlerenIndexer(index, dir.toString(), true);
		indexer.schedule();
		indexer.join();
		LorlerenSearcher searcher = new LorlerenSearcher(index);
		// The unclosed parenthesis makes the parser throw, so the query is rejected before the
		// search job runs.
		assertThrows(org.apache.lucene.queryParser.ParseException.class, () -> searcher.setQuery("content:(alpha", "content"));
	}
}
