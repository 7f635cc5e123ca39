/*
 * Click target for one search word row: it passes the row's word text to the function given at
 * construction, which SearchWordListAdapter supplies from its own constructor.
 */
package com.ellano.gt.adapter;

import com.ellano.gt.db.entity.SearchWord;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SearchWordClickHandler {
    private final Function1<String, Unit> action;

    public SearchWordClickHandler(Function1<? super String, Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.action = (Function1<String, Unit>) action;
    }

    public final void invokeAction(SearchWord word) {
        Intrinsics.checkParameterIsNotNull(word, "word");
        this.action.invoke(word.getSearchWord());
    }
}
