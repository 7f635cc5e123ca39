/*
 * Handles the search screen's search, back and clear-history actions by writing into
 * SearchActivity's fields and calling its view model. A search resets paging to page 1 before
 * loading, then saves and reports the keyword.
 */
package com.ellano.gt.ui.search

import android.text.TextUtils

class SearchActionHandler(private var activity: SearchActivity) {
    fun onSearch() {
        val text = activity.binding.searchEditText.text
            .toString()
        val keyword = text.trim()
        // Blank or whitespace-only input does nothing.
        if (!TextUtils.isEmpty(keyword)) {
            activity.page = 1
            activity.keyword = keyword
            activity.loadingMore = false
            activity.setState(SearchStatus.LOADING)
            activity.viewModel?.loadPage(activity.page, activity.keyword)
            SearchViewModel.saveSearchWord(activity.keyword)
            activity.hideKeyboard()
            activity.viewModel?.reportSearch(keyword)
        }
    }

    fun onBack() {
        activity.onBackPressed()
    }

    fun onClearHistory() {
        SearchViewModel.clearSearchHistory()
        activity.setState(SearchStatus.SHOW_SEARCH_WORDS)
    }
}
