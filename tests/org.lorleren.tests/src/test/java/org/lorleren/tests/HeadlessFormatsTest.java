/*
 * Creates one file of each supported format in a temporary directory. The indexer indexes it into
 * the shared "formats" index, and the searcher looks up a word that occurs in only one file.
 * Before each test, the shared preference stores get tool settings; after each test, those
 * settings and any changed plugin lists or patterns are reset. Both stores are global, so a change
 * would otherwise carry into later tests. The tests need the tar, bzip2 and ps2ascii tools, the
 * lorleren.stubs system property and a /proc file system.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.lucene.document.Document;
import org.apache.lucene.search.ScoreDoc;
import org.eclipse.jface.preference.IPreferenceStore;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.misc.Utils;
import org.lorleren.searcher.LorlerenSearcher;
import org.lorleren.ui.plugin.LorlerenCorePlugin;
import org.lorleren.ui.plugin.LorlerenPlugin;

/**
 * Each format is found through the factories as the indexer joins them, with the
 * tool settings a user sets on the Tar and Postscript pages.
 */
class HeadlessFormatsTest {

	/**
	 * A single-part mail. everyFormatIsIndexed checks the from, to, subject and date fields taken
	 * from its headers.
	 */
	static final String MAIL = "From: alice@example.org\r\nTo: bob@example.org\r\nSubject: plainsubject\r\n"
			+ "Date: Mon, 7 Dec 2026 10:00:00 +0000\r\n\r\nmailbodyword in a plain mail\r\n";

	/**
	 * A multipart mail whose second part is an attachment named notes.txt. The test expects the
	 * attachment's word under a path ending in notes.txt, and the message text under a path other
	 * than the mail file.
	 */
	static final String MAIL_WITH_ATTACHMENT = "From: carol@example.org\r\nTo: dave@example.org\r\n"
			+ "Subject: withattachment\r\nMIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=XYZ\r\n\r\n"
			+ "--XYZ\r\nContent-Type: text/plain\r\n\r\nmessagetextword of the mail\r\n"
			+ "--XYZ\r\nContent-Type: text/plain\r\nContent-Disposition: attachment; filename=notes.txt\r\n\r\n"
			+ "attachedword in the attachment\r\n--XYZ--\r\n";

	/**
	 * A Latin-1, quoted-printable body: it must be decoded before indexing for the searched words
	 * "grüße" and "köln" to match.
	 */
	static final String LATIN1_MAIL = "From: erin@example.org\r\nSubject: latin\r\nMIME-Version: 1.0\r\n"
			+ "Content-Type: text/plain; charset=ISO-8859-1\r\nContent-Transfer-Encoding: quoted-printable\r\n\r\n"
			+ "Viele Gr=FC=DFe aus K=F6ln\r\n";

	/**
	 * A one-page PostScript program that draws a single marker word, which ps2ascii must extract.
	 */
	static final String POSTSCRIPT = "%!PS\n/Courier findfont 12 scalefont setfont\n"
			+ "72 720 moveto (postscriptword) show\nshowpage\n";

	@TempDir
	Path dir;

	/**
	 * Tool settings live in the core store; plugin lists and text patterns live in the main store.
	 */
	IPreferenceStore core = LorlerenCorePlugin.getDefault().getPreferenceStore();
	IPreferenceStore main = LorlerenPlugin.getDefault().getPreferenceStore();

	@BeforeEach
	void setToolsAsOnThePages() {
		// The tar tool is the star program in the directory named by the lorleren.stubs system
		// property.
		core.setValue("org.lorleren.plugin.tar.exe", new File(System.getProperty("lorleren.stubs"), "star").getAbsolutePath());
		core.setValue("org.lorleren.plugin.postscript.exe", "/usr/bin/ps2ascii");
		core.setValue("org.lorleren.plugin.postscript.cmdl", "%if");
	}

	@AfterEach
	void restoreDefaults() {
		// Resetting after each test keeps one test's settings out of the next.
		for (String key : new String[] { "org.lorleren.plugin.tar.exe", "org.lorleren.plugin.postscript.exe",
				"org.lorleren.plugin.postscript.cmdl" }) {
			core.setToDefault(key);
		}
		main.setToDefault("org.lorleren.archive.plugin.pluginlist");
		main.setToDefault("org.lorleren.document.plugin.pluginlist");
		main.setToDefault("org.lorleren.plugin.text.filepatterns");
	}

	@Test
	void everyFormatIsIndexed() throws Exception {
		Files.writeString(dir.resolve("plain.txt"), "textword");
		Path content = Files.createDirectory(dir.resolve("content"));
		// A directory with a space in its name holds the tar archive and the PostScript file. This
		// way paths with spaces reach the command-line tools as one argument.
		Path spaced = Files.createDirectory(dir.resolve("with space"));
		Files.writeString(content.resolve("intar.txt"), "tarword");
		// -C makes the archive hold the bare name intar.txt rather than the full content path.
		run(spaced, "tar", "-cf", "archive.tar", "-C", content.toString(), "intar.txt");
		Files.writeString(content.resolve("intgz.txt"), "tgzword");
		run(dir, "tar", "-czf", "archive.tgz", "-C", content.toString(), "intgz.txt");
		Files.writeString(dir.resolve("single.txt"), "bzipword");
		// bzip2 replaces single.txt with single.txt.bz2, so bzipword is only found inside the
		// compressed file.
		run(dir, "bzip2", "single.txt");
		gzip(dir.resolve("other.txt.gz"), "gzipword");
		zip(dir.resolve("archive.zip"), "inzip.txt", "zipword");
		// The source files are removed so each marker word exists only inside its archive.
		// Otherwise tarword would be found twice: once in intar.txt and once inside archive.tar.
		Utils.deleteDirectory(content.toFile());
		Files.writeString(spaced.resolve("doc.ps"), POSTSCRIPT);
		Files.writeString(dir.resolve("plain.eml"), MAIL);
		Files.writeString(dir.resolve("attached.eml"), MAIL_WITH_ATTACHMENT);
		Files.writeString(dir.resolve("latin.eml"), LATIN1_MAIL);
		// No handler accepts this file, so it must be skipped without making the job fail.
		Files.write(dir.resolve("unknown.bin"), new byte[] { 0, 1, 2 });

		File index = index(dir);
		for (String word : new String[] { "textword", "tarword", "tgzword", "bzipword", "gzipword", "zipword",
				"postscriptword", "mailbodyword", "messagetextword", "attachedword", "grüße", "köln" }) {
			// Exactly one hit per word: 0 means a format was not read, and 2 means a file was
			// indexed twice.
			assertEquals(1, search(index, word).size(), word);
		}
		// After indexing, the process must no longer hold the mail file open, which shows that
		// documents are closed.
		assertFalse(openFiles().contains(dir.resolve("plain.eml").toString()));
		assertTrue(search(index, "attachedword").get(0).get("path").endsWith("notes.txt"));
		assertFalse(search(index, "messagetextword").get(0).get("path").equals(dir.resolve("attached.eml").toString()));
		Document mail = search(index, "mailbodyword").get(0);
		assertEquals("alice@example.org", mail.get("from"));
		assertEquals("bob@example.org", mail.get("to"));
		assertEquals("plainsubject", mail.get("subject"));
		// The date header is stored as a string of milliseconds.
		assertEquals("1796637600000", mail.get("date"));
	}

	@Test
	void aToolThatWritesMuchToStandardErrorStillEnds() throws Exception {
		// The script writes 200000 bytes to standard error before running the real tool. A child
		// process blocks once the pipe it writes to is full and nobody reads it. The 60-second
		// timeout turns such a hang into a failure.
		Path tool = dir.resolve("noisy-ps2ascii");
		Files.writeString(tool, "#!/bin/sh\nhead -c 200000 /dev/zero >&2\nexec /usr/bin/ps2ascii \"$@\"\n");
		tool.toFile().setExecutable(true);
		core.setValue("org.lorleren.plugin.postscript.exe", tool.toString());
		Path docs = Files.createDirectory(dir.resolve("docs"));
		Files.writeString(docs.resolve("doc.ps"), POSTSCRIPT);
		File index = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> index(docs));
		assertEquals(1, search(index, "postscriptword").size());
	}

	@Test
	void javaZipAloneAndDisabledHandlers() throws Exception {
		zip(dir.resolve("archive.zip"), "inzip.txt", "zipword");
		Files.writeString(dir.resolve("plain.txt"), "textword");
		String archives = main.getString("org.lorleren.archive.plugin.pluginlist");
		// The plugin list holds each id followed by a line with its enabled flag. Turning off the
		// command-line zip handler must leave the Java zip handler to find zipword.
		main.setValue("org.lorleren.archive.plugin.pluginlist",
				archives.replace("org.lorleren.archive.plugin.zip.commandline\ntrue", "org.lorleren.archive.plugin.zip.commandline\nfalse"));
		File index = index(dir);
		assertEquals(1, search(index, "zipword").size());

		// With both zip handlers and the text handler turned off, neither word may be found. The
		// index is rebuilt from empty each time, so earlier hits do not remain.
		main.setValue("org.lorleren.archive.plugin.pluginlist", archives.replace("zip.commandline\ntrue",
				"zip.commandline\nfalse").replace("zip.java\ntrue", "zip.java\nfalse"));
		String documents = main.getString("org.lorleren.document.plugin.pluginlist");
		main.setValue("org.lorleren.document.plugin.pluginlist", documents.replace("text\ntrue", "text\nfalse"));
		index = index(dir);
		assertEquals(0, search(index, "zipword").size());
		assertEquals(0, search(index, "textword").size());

		main.setValue("org.lorleren.document.plugin.pluginlist", documents);
		// With the text handler back on but matching only ".*\.text", plain.txt is no longer a
		// document, while renamed.text is.
		main.setValue("org.lorleren.plugin.text.filepatterns", ".*\\.text");
		Files.writeString(dir.resolve("renamed.text"), "patternword");
		index = index(dir);
		assertEquals(0, search(index, "textword").size());
		assertEquals(1, search(index, "patternword").size());
	}

	/**
	 * Indexes with overwrite set into the one "formats" index, so each call replaces what the
	 * previous one wrote. join waits for the job to end before its status is checked.
	 */
	static File index(Path dir) throws Exception {
		File index = new File(LorlerenPlugin.getIndexDirectory(), "formats");
		LorlerenIndexer indexer = new LorlerenIndexer(index, dir.toString(), true);
		indexer.schedule();
		indexer.join();
		assertTrue(indexer.getResult().isOK());
		return index;
	}

	/**
	 * Runs the search job and waits for it. It is not registered as a job change listener, so no
	 * view is opened; the stored fields of each hit are loaded before the searcher is closed here.
	 */
	static List<Document> search(File index, String query) throws Exception {
		LorlerenSearcher searcher = new LorlerenSearcher(index);
		searcher.setQuery(query, "content");
		searcher.schedule();
		searcher.join();
		List<Document> result = new ArrayList<Document>();
		for (ScoreDoc hit : searcher.getTopDocs().topDocs().scoreDocs) {
			result.add(searcher.getSearcher().doc(hit.doc));
		}
		searcher.getSearcher().close();
		return result;
	}

	/**
	 * The files that this process holds open.
	 */
	static List<String> openFiles() throws Exception {
		// Each entry under /proc/self/fd is a link to the file it has open, so this works only
		// where /proc exists.
		List<String> result = new ArrayList<String>();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Path.of("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					result.add(Files.readSymbolicLink(fd).toString());
				} catch (IOException closedMeanwhile) {
					// the directory stream's own descriptor
				}
			}
		}
		return result;
	}

	static void run(Path dir, String... command) throws Exception {
		// inheritIO sends the tool's output to the test log; a non-zero exit fails the test.
		assertEquals(0, new ProcessBuilder(command).directory(dir.toFile()).inheritIO().start().waitFor());
	}

	static void gzip(Path file, String text) throws Exception {
		// Writes a gzip file holding the UTF-8 text directly, with no tar layer around it.
		try (OutputStream out = new GZIPOutputStream(Files.newOutputStream(file))) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}

	static void zip(Path file, String name, String text) throws Exception {
		// Writes a zip archive with one entry holding the UTF-8 text.
		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
			out.putNextEntry(new ZipEntry(name));
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.closeEntry();
		}
	}
}
