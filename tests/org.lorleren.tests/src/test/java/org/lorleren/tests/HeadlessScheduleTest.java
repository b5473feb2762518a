/*
 * Checks scheduled indexing through the plugin preference store. Each test sets the directory,
 * time unit and interval keys, then polls the default index with waitForHits until a word from a
 * file in the temporary directory is found or time runs out. After every test the three keys go
 * back to their defaults, so a schedule set by one test does not carry into the next. The tests
 * also check the interval in milliseconds for a count in days, and that an interval of zero leaves
 * the word unfound.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.preferencepages.PathPP;

/**
 * The directories of the Paths page are indexed into the default index once per interval.
 */
class HeadlessScheduleTest {

	@TempDir
	Path dir;

	/**
	 * This is the plugin's shared store, so settings written here stay until stopSchedule resets
	 * them.
	 */
	IPreferenceStore store = LorlerenPlugin.getDefault().getPreferenceStore();

	@AfterEach
	void stopSchedule() {
		store.setToDefault("org.lorleren.ui.misc.schedule.time");
		store.setToDefault("org.lorleren.ui.misc.schedule.time.unit");
		store.setToDefault("org.lorleren.ui.misc.schedule.directories");
	}

	@Test
	void scheduledDirectoryIsIndexedEveryInterval() throws Exception {
		Files.writeString(dir.resolve("scheduled.txt"), "scheduledword");
		store.setValue("org.lorleren.ui.misc.schedule.directories", dir.toString());
		store.setValue("org.lorleren.ui.misc.schedule.time.unit", "s");
		store.setValue("org.lorleren.ui.misc.schedule.time", 1);
		// With a one-second interval, the first run gets up to 30 one-second polls to appear.
		assertEquals(1, waitForHits("scheduledword", 1, 30));

		// A file added after the first hit can only be found if the schedule runs again, which
		// shows that it repeats.
		Files.writeString(dir.resolve("later.txt"), "laterword");
		assertEquals(1, waitForHits("laterword", 1, 30));
	}

	@Test
	void longIntervalsKeepTheirLength() {
		store.setValue("org.lorleren.ui.misc.schedule.time.unit", "d");
		store.setValue("org.lorleren.ui.misc.schedule.time", 30);
		// 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE (2,147,483,647), so only a
		// long result keeps this value.
		assertEquals(30L * 24 * 60 * 60 * 1000, PathPP.getScheduleTimeInMilliseconds());
	}

	@Test
	void intervalZeroIndexesNothing() throws Exception {
		Files.writeString(dir.resolve("unscheduled.txt"), "unscheduledword");
		store.setValue("org.lorleren.ui.misc.schedule.time", 0);
		store.setValue("org.lorleren.ui.misc.schedule.directories", dir.toString());
		// Here zero hits is the expected result, so the poll never stops early and this test
		// always waits the full four seconds.
		assertEquals(0, waitForHits("unscheduledword", 1, 4));
	}

	/**
	 * Searches the default index each second until the query has the given number of hits or the
	 * time is up; gives the last count.
	 */
	static int waitForHits(String query, int expected, int seconds) throws Exception {
		File index = new File(LorlerenPlugin.getIndexDirectory(), LorlerenIndexer.DEFAULT_INDEX);
		int hits = 0;
		// Polling stops early only when the count equals expected; with expected 1, a count of 2
		// keeps polling until the time is up.
		for (int i = 0; i < seconds && hits != expected; i++) {
			Thread.sleep(1000);
			try {
				hits = HeadlessFormatsTest.search(index, query).size();
			} catch (IOException noIndexYet) {
				hits = 0;
			}
		}
		return hits;
	}
}
