/*
 * Tells Room how to delete SearchWord entities by matching the search_word column against each
 * entity's word. handleMultiple in the DAO runs the createQuery statement once per entity, after
 * bind fills its single parameter.
 */
package com.ellano.gt.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.SearchWord;

final class SearchWordDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    private SearchWordDaoImpl owner;

    SearchWordDeleteAdapter(SearchWordDaoImpl searchWordDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.owner = searchWordDaoImpl;
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `search_word` WHERE `search_word` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        SearchWord searchWord = (SearchWord) obj;
        // A null word is bound as NULL, which matches no row.
        if (searchWord.getSearchWord() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, searchWord.getSearchWord());
        }
    }

}
