/*
 * Holds the shared delete-by-word statement that SearchWordDaoImpl.deleteSearchWord acquires,
 * binds to the word at index 1, executes and then releases.
 */
package com.ellano.gt.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class SearchWordDeleteQuery extends SharedSQLiteStatement {
    private SearchWordDaoImpl owner;

    SearchWordDeleteQuery(SearchWordDaoImpl searchWordDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.owner = searchWordDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "delete from search_word where search_word =?";
    }

}
