/*
 * Clears every saved search word through the repository singleton.
 * SearchViewModel.clearSearchHistory hands the shared INSTANCE to an IO executor, and invoke
 * returns Unit when done.
 */
package com.ellano.gt.ui.search;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.ellano.gt.cache.SearchWordRepository;

final class ClearHistoryTask extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ClearHistoryTask INSTANCE = new ClearHistoryTask();

    ClearHistoryTask() {
        super(0);
    }

    @Override
    public Unit invoke() {
        SearchWordRepository.Companion.getInstance().clearAllSearchWords();
        return Unit.INSTANCE;
    }
}
