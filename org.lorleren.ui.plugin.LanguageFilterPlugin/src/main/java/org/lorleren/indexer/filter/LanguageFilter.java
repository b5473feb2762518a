/*
 * Detects the language of a text by n-gram ranking and reports it under the single field
 * "language". A new filter handles that field until disableFieldHandlingFor removes it. Once no
 * field is left, runFilter returns an empty map without reading the content, and stillHandleFields
 * reports false.
 */
package org.lorleren.indexer.filter;

import de.spieleck.app.cngram.NGramProfiles;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lorleren.exception.KDSAccessException;
import org.lorleren.misc.Logger;
import org.lorleren.ui.plugin.LanguageFilterPlugin;

public class LanguageFilter implements IIndexFilter {

    private static Logger fLogger = new Logger(LanguageFilterPlugin.ID);

    private List<String> _fieldsToHandle = new ArrayList<String>();

    public LanguageFilter() {
        this._fieldsToHandle.add("language");
    }

    /**
     * A list of fields that must not be handled by the filter.
     * This list can contain fields that the filter doesn't handle.
     */
    public void disableFieldHandlingFor(List<String> fieldBlacklist) {
        for (String fieldName : fieldBlacklist) {
            if (this._fieldsToHandle.contains(fieldName)) {
                this._fieldsToHandle.remove(fieldName);
            }
        }
    }

    public Map<String, String> runFilter(Reader content) throws KDSAccessException {
        Map<String, String> result = new HashMap<String, String>();
        if (this._fieldsToHandle.isEmpty()) {
            return result;
        }

        try {
            NGramProfiles profiles = new NGramProfiles();
            NGramProfiles.Ranker ranker = profiles.getRanker();
            // Reads the whole reader. A read error surfaces as IOException and is rethrown below
            // as KDSAccessException carrying only its message.
            ranker.account(content);
            NGramProfiles.RankResult rankResult = ranker.getRankResult();

            String language = "";
            // The loop stops at the first entry under 0.5, so only the leading run of entries is
            // joined, space separated. For example, scores en 0.7, de 0.6, fr 0.3 give "en de".
            for (int i = 0; i < rankResult.getLength(); i++) {
                fLogger.debug(rankResult.getName(i) + " - " + rankResult.getScore(i));
                // Collect every language scoring at least 0.5
                if (0.5 <= rankResult.getScore(i)) {
                    language += " " + rankResult.getName(i);
                } else {
                    break;
                }
            }
            language = language.trim();
            // This is the fallback when no entry reached 0.5: the first entry is used if it scores
            // above 0.2, so en 0.3 gives "en". At 0.2 or below, the field is stored as an empty
            // string.
            if ((language.length() == 0) && (rankResult.getScore(0) > 0.2)) {
                language = rankResult.getName(0);
            }
            result.put("language", language);

            return result;
        } catch (IOException e) {
            throw new KDSAccessException("IOException on determining the language: " + e.getMessage());
        }
    }

    /**
     * True while at least one field, initially only "language", remains enabled.
     */
    public boolean stillHandleFields() {
        if (this._fieldsToHandle.size() > 0) {
            return true;
        }
        return false;
    }
}
