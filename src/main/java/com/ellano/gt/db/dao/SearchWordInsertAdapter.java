/*
 * Tells Room how to insert a SearchWord: createQuery supplies the statement, and bind puts the
 * entity's word into its only parameter.
 */
package com.ellano.gt.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.SearchWord;

final class SearchWordInsertAdapter extends EntityInsertionAdapter {
    private SearchWordDaoImpl owner;

    SearchWordInsertAdapter(SearchWordDaoImpl searchWordDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.owner = searchWordDaoImpl;
    }

    @Override
    public final String createQuery() {
        // If a constraint is violated, OR ABORT stops the statement and throws, and the
        // transaction in SearchWordDaoImpl then ends without committing.
        return "INSERT OR ABORT INTO `search_word`(`search_word`) VALUES (?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        SearchWord searchWord = (SearchWord) obj;
        if (searchWord.getSearchWord() == null) {
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, searchWord.getSearchWord());
        }
    }

}
