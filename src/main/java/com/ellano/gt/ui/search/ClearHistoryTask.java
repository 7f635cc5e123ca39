package com.ellano.gt.ui.search;

import b.d.b.i;
import b.l;

import com.ellano.gt.cache.SearchWordRepository;

/**
 * It holds no state, so one shared instance serves every clear.
 */
final class ClearHistoryTask extends i implements b.d.a.a_2 {
    public static final ClearHistoryTask INSTANCE = new ClearHistoryTask();

    ClearHistoryTask() {
        super(0);
    }

    @Override
    public l a() {
        SearchWordRepository.Companion.getInstance().clearAllSearchWords();
        return l.a;
    }
}
