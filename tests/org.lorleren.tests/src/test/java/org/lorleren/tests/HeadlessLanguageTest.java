/*
 * Checks the language value that indexing gives each document. The first test writes one English
 * and one German text file into a temporary directory, indexes them with
 * HeadlessFormatsTest.index, and expects each language query to return exactly its own file by
 * stored path. The second test builds a document in memory whose extra map already names a
 * language, and checks that createDocument keeps that value.
 */
package org.lorleren.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.apache.lucene.document.Document;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lorleren.document.IDocument;
import org.lorleren.indexer.LorlerenIndexer;

/**
 * The language filter gives each indexed document its language.
 */
class HeadlessLanguageTest {

	@TempDir
	Path dir;

	@Test
	void eachDocumentIsFoundByItsLanguage() throws Exception {
		Files.writeString(dir.resolve("english.txt"),
				"The weather is nice today and the children are playing in the garden with their friends.");
		Files.writeString(dir.resolve("german.txt"),
				"Das Wetter ist heute schön und die Kinder spielen mit ihren Freunden im Garten.");
		File index = HeadlessFormatsTest.index(dir);

		List<Document> english = HeadlessFormatsTest.search(index, "language:en");
		assertEquals(1, english.size());
		// The stored path field must equal the full path string of the resolved file, not just its
		// name.
		assertEquals(dir.resolve("english.txt").toString(), english.get(0).get("path"));
		List<Document> german = HeadlessFormatsTest.search(index, "language:de");
		assertEquals(1, german.size());
		assertEquals(dir.resolve("german.txt").toString(), german.get(0).get("path"));
	}

	@Test
	void documentThatBringsItsLanguageKeepsIt() throws Exception {
		IDocument doc = new IDocument() {
			public Reader getContent() {
				return new StringReader("The weather is nice today and the children are playing in the garden.");
			}

			public void setDocument(String path) {
			}

			public String getPath() {
				return "/virtual/doc";
			}

			public long getDate() {
				return 0;
			}

			public Map<String, String> getExtra() {
				// This value is not a real language code, so finding it in the document shows it
				// came from this map.
				return Map.of("language", "xx");
			}

			public void close() {
			}
		};
		Document document = LorlerenIndexer.createDocument(doc);
		// assertArrayEquals also fails if a second, detected language value was added beside the
		// given one.
		assertArrayEquals(new String[] { "xx" }, document.getValues("language"));
	}
}
