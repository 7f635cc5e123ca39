/*
 * Lists four search display states: loading, empty, data arrived and showing saved words.
 */
package com.ellano.gt.ui.search;

public enum SearchStatus {
    LOADING, EMPTY, DATA_COME, SHOW_SEARCH_WORDS
}
