/*
 * Runs the search-word query for the LiveData built in SearchWordDaoImpl.observeSearchWords. The
 * invalidation tracker calls call on each refresh, which reads every cursor row, through the
 * owner's database, into a new list of SearchWord objects.
 */
package com.ellano.gt.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ellano.gt.db.entity.SearchWord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class SearchWordQueryCallable implements Callable {
    private SearchWordDaoImpl owner;
    private RoomSQLiteQuery query;

    SearchWordQueryCallable(SearchWordDaoImpl searchWordDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.owner = searchWordDaoImpl;
        this.query = roomSQLiteQuery;
    }

    /**
     * Returns an empty list when the table is empty. A missing search_word column throws before
     * any row is read.
     */
    private List<SearchWord> readSearchWords() throws Exception {
        Cursor cursor = DBUtil.query(this.owner.database, this.query, false);
        try {
            int searchWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "search_word");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new SearchWord(cursor.getString(searchWordIndex)));
            }
            return arrayList;
        } finally {
            // Only the cursor is closed here; the query stays bound so it can be run on the next
            // refresh.
            cursor.close();
        }
    }

    @Override
    public final Object call() throws Exception {
        return readSearchWords();
    }

    // The query is reused on every refresh, so it is only released once this callable is collected
    @Override
    protected final void finalize() {
        this.query.release();
    }

}
