/*
 * Handles a successful search response from SearchViewModel.loadPage. It fills in a default
 * message and passes the app list through the model's AppInfoManager.updateAppInfos. It then posts
 * the response to the search results LiveData.
 */
package com.ellano.gt.ui.search;

import io.reactivex.functions.Consumer;

import android.text.TextUtils;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.model.ResponseData;

import java.util.List;

 final class SearchSuccessConsumer<T> implements Consumer {
    private SearchViewModel model;

     SearchSuccessConsumer(SearchViewModel model) {
        this.model = model;
    }

     @Override
     public final void accept(Object value) {
        ResponseData<List<AppInfo>> response = (ResponseData) value;
        new StringBuilder("search/success:").append(response);
        // A missing message is replaced with "search error" even on success; the response code is
        // left as received.
        response.setMessage(TextUtils.isEmpty(response.getMessage()) ? "search error" : response.getMessage());
        // Observers see the list returned by updateAppInfos in place of the raw server list.
        response.setData(SearchViewModel.getSearchRepository(this.model).updateAppInfos(response.getData()));
        SearchViewModel.getSearchResults(this.model).postValue(response);
    }
}
