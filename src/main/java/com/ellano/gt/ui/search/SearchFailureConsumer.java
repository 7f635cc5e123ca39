/*
 * Turns an RxJava error from SearchViewModel.loadPage into a failed ResponseData with code -1 and
 * no data. It posts that to the model's search results, so observers get failures through the same
 * LiveData as successes.
 */
package com.ellano.gt.ui.search;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import com.ellano.gt.model.ResponseData;

final class SearchFailureConsumer<T> implements Consumer {
    private SearchViewModel model;

    SearchFailureConsumer(SearchViewModel model) {
        this.model = model;
    }

    @Override
    public final void accept(Object value) {
        Throwable throwable = (Throwable) value;
        new StringBuilder("search/failure:").append(throwable);
        // A null or empty exception message becomes "search error", so observers always receive
        // text.
        String message = TextUtils.isEmpty(throwable.getMessage()) ? "search error" : throwable.getMessage();
        ResponseData response = new ResponseData(-1, message, null);
        SearchViewModel.getSearchResults(this.model).postValue(response);
    }
}
