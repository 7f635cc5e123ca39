/*
 * Tells Room how to update a SearchWord row: createQuery gives an UPDATE that sets search_word and
 * also picks the row by that same column, and bind fills both parameters.
 */
package com.ellano.gt.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.SearchWord;

final class SearchWordUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    private SearchWordDaoImpl owner;

    SearchWordUpdateAdapter(SearchWordDaoImpl searchWordDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.owner = searchWordDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `search_word` SET `search_word` = ? WHERE `search_word` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        SearchWord searchWord = (SearchWord) obj;
        if (searchWord.getSearchWord() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, searchWord.getSearchWord());
        }
        // Parameter 2, the WHERE key, gets the same word as parameter 1, so the matching row is
        // rewritten with its own value. With a null word the WHERE matches no row.
        if (searchWord.getSearchWord() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, searchWord.getSearchWord());
        }
    }

}
