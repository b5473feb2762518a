package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.archive.plugin.bzip2.ArchiveBzip2Handler;
import org.lorleren.archive.plugin.gzip.ArchiveGzipHandler;
import org.lorleren.archive.plugin.tar.ArchiveTarHandler;
import org.lorleren.archive.plugin.zip.ArchiveZipHandler;
import org.lorleren.document.plugin.postscript.DocumentPostscriptHandler;
import org.lorleren.indexer.LorlerenIndexer;
import org.lorleren.misc.Utils;
import org.lorleren.ui.plugin.LorlerenPlugin;
import org.lorleren.ui.preferencepages.PluginListEditor;

/**
 * The rules the jobs rest on: magic bytes, temporary directories, the plugin lists and update
 * versus overwrite.
 */
class HeadlessRulesTest {

	@TempDir
	Path dir;

	@Test
	void testFileComparesLatin1BytesAtTheOffset() throws Exception {
		Path file = dir.resolve("f");
		Files.write(file, new byte[] { 'x', 0x1f, (byte) 0x8b, 'y' });
		assertTrue(Utils.testFile(file.toString(), 1, "\u001f\u008B"));
		assertFalse(Utils.testFile(file.toString(), 0, "\u001f\u008B"));
		assertFalse(Utils.testFile(file.toString(), 3, "yz"));
		assertFalse(Utils.testFile(dir.toString(), 0, "x"));
	}

	@Test
	void handlersRecogniseTheirMagicBytes() throws Exception {
		Path tar = dir.resolve("t");
		byte[] header = new byte[512];
		System.arraycopy("ustar\0".getBytes("ISO-8859-1"), 0, header, 257, 6);
		Files.write(tar, header);
		Path bz = write("b", "BZh91AY");
		Path gz = dir.resolve("g");
		Files.write(gz, new byte[] { 0x1f, (byte) 0x8b, 8, 0 });
		Path zip = write("z", "PK\u0003\u0004rest");
		Path ps = write("p", "%!PS-Adobe");
		Path text = write("x", "plain text");

		assertTrue(new ArchiveTarHandler().isArchive(tar.toString()));
		assertTrue(new ArchiveBzip2Handler().isArchive(bz.toString()));
		assertTrue(new ArchiveGzipHandler().isArchive(gz.toString()));
		assertTrue(new ArchiveZipHandler().isArchive(zip.toString()));
		assertTrue(new DocumentPostscriptHandler().isDocument(ps.toString()));
		for (Path other : new Path[] { text, bz }) {
			assertFalse(new ArchiveTarHandler().isArchive(other.toString()));
			assertFalse(new ArchiveGzipHandler().isArchive(other.toString()));
			assertFalse(new ArchiveZipHandler().isArchive(other.toString()));
			assertFalse(new DocumentPostscriptHandler().isDocument(other.toString()));
		}
		assertFalse(new ArchiveBzip2Handler().isArchive(text.toString()));
	}

	@Test
	void tempDirsAreNewAndDeletedWithTheirContent() throws Exception {
		File first = Utils.createTempDir(dir.toString());
		File second = Utils.createTempDir(dir.toString());
		assertNotEquals(first, second);
		assertTrue(first.isDirectory() && first.list().length == 0);
		assertEquals(dir.toFile(), first.getParentFile());

		Files.createDirectories(first.toPath().resolve("a/b"));
		Files.writeString(first.toPath().resolve("a/b/c.txt"), "c");
		Utils.deleteDirectory(first);
		assertFalse(first.exists());
		Path plain = write("plain", "p");
		Utils.deleteDirectory(plain.toFile());
		assertFalse(Files.exists(plain));
		Utils.deleteDirectory(null);
	}

	@Test
	void pluginListKeepsTheCheckedIds() {
		assertEquals(List.of("a", "c"), PluginListEditor.parseStr("a\ntrue\nb\nfalse\nc\ntrue"));
		assertEquals(List.of(), PluginListEditor.parseStr(""));
	}

	@Test
	void updateKeepsOtherDocumentsAndOverwriteDropsThem() throws Exception {
		Path first = Files.createDirectory(dir.resolve("first"));
		Path second = Files.createDirectory(dir.resolve("second"));
		Files.writeString(first.resolve("one.txt"), "oneword");
		Files.writeString(second.resolve("two.txt"), "twoword");
		File index = new File(LorlerenPlugin.getIndexDirectory(), "update");

		run(index, first, true);
		run(index, first, false);
		run(index, second, false);
		assertEquals(1, HeadlessFormatsTest.search(index, "oneword").size());
		assertEquals(1, HeadlessFormatsTest.search(index, "twoword").size());

		run(index, second, true);
		assertEquals(0, HeadlessFormatsTest.search(index, "oneword").size());
		assertEquals(1, HeadlessFormatsTest.search(index, "twoword").size());
	}

	private static void run(File index, Path path, boolean overwrite) throws Exception {
		LorlerenIndexer indexer = new LorlerenIndexer(index, path.toString(), overwrite);
		indexer.schedule();
		indexer.join();
		assertTrue(indexer.getResult().isOK());
	}

	private Path write(String name, String latin1) throws Exception {
		Path file = dir.resolve(name);
		Files.write(file, latin1.getBytes("ISO-8859-1"));
		return file;
	}
}
