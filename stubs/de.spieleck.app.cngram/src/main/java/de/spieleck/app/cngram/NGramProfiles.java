/*
 * Stand-in for the cngram language guesser, which no package registry serves. It keeps only the
 * members that LanguageFilter calls and hands the detection on to the optimaize language-detector
 * and the language profiles it ships.
 */
package de.spieleck.app.cngram;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.optimaize.langdetect.DetectedLanguage;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfile;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

/**
 * The language profiles; its rankers score a text against each of them.
 */
public class NGramProfiles {

	private static List<String> languages;
	private static LanguageDetector detector;

	/**
	 * Loads the built-in profiles once.
	 */
	public NGramProfiles() throws IOException {
		synchronized (NGramProfiles.class) {
			if (detector == null) {
				List<LanguageProfile> profiles = new LanguageProfileReader().readAllBuiltIn();
				List<String> names = new ArrayList<String>();
				for (LanguageProfile profile : profiles) {
					names.add(profile.getLocale().toString());
				}
				languages = names;
				detector = LanguageDetectorBuilder.create(NgramExtractors.standard()).withProfiles(profiles).build();
			}
		}
	}

	public Ranker getRanker() {
		return new Ranker();
	}

	/**
	 * Collects text, then ranks every known language against it.
	 */
	public class Ranker {
		private final StringBuilder fText = new StringBuilder();

		/**
		 * Reads the whole reader into the text to rank.
		 */
		public void account(Reader reader) throws IOException {
			char[] buf = new char[4096];
			for (int length = reader.read(buf); length != -1; length = reader.read(buf)) {
				fText.append(buf, 0, length);
			}
		}

		public RankResult getRankResult() {
			final Map<String, Double> scores = new HashMap<String, Double>();
			for (String language : languages) {
				scores.put(language, 0.0);
			}
			for (DetectedLanguage detected : detector
					.getProbabilities(CommonTextObjectFactories.forDetectingOnLargeText().forText(fText))) {
				scores.put(detected.getLocale().toString(), detected.getProbability());
			}
			List<String> names = new ArrayList<String>(languages);
			Collections.sort(names, new Comparator<String>() {
				public int compare(String a, String b) {
					return Double.compare(scores.get(b), scores.get(a));
				}
			});
			return new RankResult(names, scores);
		}
	}

	/**
	 * Languages with their scores between 0 and 1, best first.
	 */
	public static class RankResult {
		private final List<String> fNames;
		private final Map<String, Double> fScores;

		RankResult(List<String> names, Map<String, Double> scores) {
			fNames = names;
			fScores = scores;
		}

		public int getLength() {
			return fNames.size();
		}

		public String getName(int index) {
			return fNames.get(index);
		}

		public double getScore(int index) {
			return fScores.get(fNames.get(index));
		}
	}
}
