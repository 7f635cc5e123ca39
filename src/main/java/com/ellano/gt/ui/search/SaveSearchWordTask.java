/*
 * Records a keyword in the search history, keeping the history bounded. An equal stored word is
 * deleted first so the keyword is saved afresh; otherwise, at ten or more words, the first word
 * returned by the repository is deleted before saving.
 */
package com.ellano.gt.ui.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.cache.SearchWordRepository;
import com.ellano.gt.db.entity.SearchWord;

import java.util.List;

final class SaveSearchWordTask extends Lambda implements kotlin.jvm.functions.Function0 {
    private String keyword;

    SaveSearchWordTask(String keyword) {
        super(0);
        this.keyword = keyword;
    }

    @Override
    public Unit invoke() {
        List<SearchWord> searchWords = SearchWordRepository.Companion.getInstance().getAllSearchWords();
        // A null or empty history skips the checks and goes straight to the save.
        if (searchWords != null && !searchWords.isEmpty()) {
            boolean found = false;
            // The loop has no break, so a match anywhere in the list is found; areEqual also
            // tolerates null words.
            for (SearchWord searchWord : searchWords) {
                if (Intrinsics.areEqual((Object) searchWord.getSearchWord(), (Object) keyword)) {
                    found = true;
                }
            }
            if (found) {
                SearchWordRepository.Companion.getInstance().deleteSearchWord(keyword);
            } else if (searchWords.size() >= 10) {
                SearchWord oldest = searchWords.get(0);
                SearchWordRepository.Companion.getInstance().deleteSearchWord(oldest.getSearchWord());
            }
        }
        SearchWordRepository.Companion.getInstance().saveSearchWord(keyword);
        return Unit.INSTANCE;
    }
}
