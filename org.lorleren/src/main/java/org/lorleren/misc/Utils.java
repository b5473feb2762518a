package org.lorleren.misc;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.index.IndexReader;
import org.lorleren.exception.KDSAccessException;

/**
 * File helpers shared by the views, archives and documents.
 */
public class Utils {

	/**
	 * Stand for the input and the output path in a command line until it is split into its
	 * arguments. They hold a NUL character, which no path or setting has.
	 */
	public static final String IN_PATH = "\0in", OUT_PATH = "\0out";

	private Utils() {
	}

	/**
	 * Returns the names of the subdirectories of indexDir that hold a Lucene index, sorted.
	 */
	public static Collection<String> getLuceneIndexes(File indexDir) {
		List<String> result = new ArrayList<String>();
		File[] dirs = indexDir.listFiles();
		if (dirs != null) {
			for (File dir : dirs) {
				if (dir.isDirectory() && IndexReader.indexExists(dir)) {
					result.add(dir.getName());
				}
			}
		}
		Collections.sort(result);
		return result;
	}

	/**
	 * Creates a new, empty directory inside parent.
	 */
	public static File createTempDir(String parent) throws KDSAccessException {
		try {
			return Files.createTempDirectory(new File(parent).toPath(), "lorleren").toFile();
		} catch (IOException e) {
			throw new KDSAccessException("Cannot create a temporary directory in '" + parent + "': " + e.getMessage());
		}
	}

	/**
	 * Splits cmdl at white space, as Runtime.exec(String) does, and only then puts iPath and oPath
	 * in for IN_PATH and OUT_PATH, so that a path with spaces stays one argument.
	 */
	public static String[] commandArguments(String cmdl, String iPath, String oPath) {
		String[] result = cmdl.trim().split("\\s+");
		for (int i = 0; i < result.length; i++) {
			result[i] = result[i].replace(IN_PATH, iPath).replace(OUT_PATH, oPath);
		}
		return result;
	}

	public static String concatePaths(String parent, String child) {
		return new File(parent, child).getPath();
	}

	/**
	 * Deletes a file, or a directory with all it holds. Null is ignored.
	 */
	public static void deleteDirectory(File file) {
		if (file == null) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
		file.delete();
	}

	/**
	 * Tests whether the regular file at path holds magic at offset. Each char of magic stands for
	 * one byte (Latin-1). A file too short, or no regular file, gives false.
	 */
	public static boolean testFile(String path, int offset, String magic) throws IOException {
		File file = new File(path);
		if (!file.isFile() || file.length() < offset + magic.length()) {
			return false;
		}
		byte[] bytes = new byte[magic.length()];
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			raf.seek(offset);
			raf.readFully(bytes);
		} finally {
			raf.close();
		}
		for (int i = 0; i < bytes.length; i++) {
			if ((bytes[i] & 0xff) != magic.charAt(i)) {
				return false;
			}
		}
		return true;
	}
}
