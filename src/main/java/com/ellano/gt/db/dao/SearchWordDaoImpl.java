/*
 * Implements SearchWordDao over a Room database in which each search_word row holds only the word
 * text. Writes go through prebuilt adapters or the shared delete statement, inside a transaction
 * that commits only when that step returns normally. getAllSearchWords reads synchronously.
 * observeSearchWords gives a query to the invalidation tracker, so its LiveData reloads whenever
 * search_word changes.
 */
package com.ellano.gt.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.SearchWord;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchWordDaoImpl implements SearchWordDao {
    /**
     * Package-private so that SearchWordQueryCallable can run its query through its owner
     * reference.
     */
    final RoomDatabase database;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    private final SharedSQLiteStatement deleteByWordStatement;

    public SearchWordDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new SearchWordInsertAdapter(this, roomDatabase);
        this.deleteAdapter = new SearchWordDeleteAdapter(this, roomDatabase);
        this.updateAdapter = new SearchWordUpdateAdapter(this, roomDatabase);
        this.deleteByWordStatement = new SearchWordDeleteQuery(this, roomDatabase);
    }

    @Override
    public final void insertSearchWord(SearchWord searchWord) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(searchWord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes every row whose text equals word. A null word is bound as NULL, and search_word =
     * NULL matches no row, so nothing is removed. The release in finally returns the statement to
     * the pool even if the delete throws.
     */
    @Override
    public final void deleteSearchWord(String word) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByWordStatement.acquire();
        if (word == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, word);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByWordStatement.release(statement);
        }
    }

    /**
     * All the entities are deleted in one transaction, so either every matching row is removed or,
     * if an exception occurs, none is. An empty list deletes nothing.
     */
    @Override
    public final void deleteSearchWords(List<SearchWord> list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The query acquired here is not released in this method; it is owned by the
     * SearchWordQueryCallable from then on.
     */
    @Override
    public final LiveData<List<SearchWord>> observeSearchWords() {
        return this.database.getInvalidationTracker().createLiveData(new String[]{"search_word"}, false, new SearchWordQueryCallable(this, RoomSQLiteQuery.acquire("select * from search_word", 0)));
    }

    /**
     * Returns a new list, empty when no words are stored, with rows in whatever order SQLite
     * yields them, because the query has no ORDER BY.
     */
    @Override
    public final List<SearchWord> getAllSearchWords() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from search_word", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            int searchWordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "search_word");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String word = cursor.getString(searchWordIndex);
                arrayList.add(new SearchWord(word));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

}
