/*
 * Keeps download records in one SQLite table, download_pro, in the database download_db, where
 * each row has an auto-assigned integer id, a downloadId and a text _ext. Callers share one helper
 * from getInstance. saveBean inserts a DownloadBean and writes the new row id back into it,
 * updateExt replaces a row's _ext, and the query methods read rows back as DownBean lists or
 * id-to-_ext maps. SQLiteDiskIOException is printed and swallowed, so callers get empty or partial
 * results instead of an exception; other exceptions still propagate.
 */
package com.ellano.gt.c.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ellano.gt.download2.DownloadBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadDbHelper extends SQLiteOpenHelper {
    private static DownloadDbHelper instance;

    /**
     * Only the first caller's Context builds the helper; Contexts passed on later calls are
     * ignored.
     */
    public static DownloadDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDbHelper.class) {
                if (instance == null) {
                    instance = new DownloadDbHelper(context);
                }
            }
        }
        return instance;
    }

    private DownloadDbHelper(Context context) {
        // Schema version 1 with an empty onUpgrade, so a version bump would keep the old table
        // unchanged.
        super(context, "download_db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // "integer primary key" makes id an alias of SQLite's rowid, which is why inserts that
        // omit id get one assigned and last_insert_rowid() returns it.
        database.execSQL("create table download_pro(id integer primary key, downloadId varchar(80), _ext text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Returns the rowid of the most recent insert on this connection, or -1 if the query yields no
     * row or hits a disk I/O error.
     */
    private int lastInsertRowId() {
        int rowId = -1;
        try {
            // The function is evaluated once per table row, all with the same value, so reading
            // only the first row is enough; the table is non-empty right after an insert.
            Cursor rawQuery = getWritableDatabase().rawQuery("select last_insert_rowid() from download_pro", (String[]) null);
            if (rawQuery.moveToNext()) {
                rowId = rawQuery.getInt(0);
            }
            rawQuery.close();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return rowId;
    }

    /**
     * Reads every row regardless of downloadId; returns an empty list on an empty table or an
     * early disk error.
     */
    public final List<DownBean> queryAll() {
        ArrayList arrayList = new ArrayList();
        try {
            Cursor query = getWritableDatabase().query("download_pro", new String[]{"downloadId", "id", "_ext"}, null, null, null, null, null);
            new StringBuilder("cursor.getCount():").append(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(new DownBean(query.getInt(query.getColumnIndex("id")), query.getString(query.getColumnIndex("downloadId")), query.getString(query.getColumnIndex("_ext"))));
            }
            query.close();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Insert-only: if a row with the bean's id already exists, nothing is written and its stored
     * _ext is left as it was.
     */
    public final void saveBean(DownloadBean downloadBean) {
        new StringBuilder("insert/downloadBean:").append(downloadBean);
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            // String.valueOf makes the lookup work whatever type getId() returns.
            Cursor query = writableDatabase.query("download_pro", null, "id=?", new String[]{String.valueOf(downloadBean.getId())}, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("_ext", downloadBean.toJson());
            contentValues.put("downloadId", downloadBean.getDownloadId());
            if (!query.moveToNext()) {
                // The values carry no id, so SQLite assigns the next rowid.
                writableDatabase.insert("download_pro", null, contentValues);
                int lastInsertRowId = lastInsertRowId();
                if (lastInsertRowId != -1) {
                    // The new id is written back under the bean's own lock, so later saveBean
                    // calls find the row and skip inserting it again.
                    synchronized (downloadBean) {
                        downloadBean.setId(lastInsertRowId);
                    }
                }
            }
            query.close();
        } catch (SQLiteDiskIOException e) {
            new StringBuilder("insert/ex:").append(e);
            e.printStackTrace();
        }
    }

    /**
     * Removes every row sharing this downloadId, which may be several ids.
     */
    public final void deleteByDownloadId(String downloadId) {
        try {
            getWritableDatabase().delete("download_pro", "downloadId=?", new String[]{downloadId});
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike saveBean, this only updates: an unknown id leaves the table unchanged and adds no
     * row.
     */
    public final void updateExt(String id, String ext) {
        new StringBuilder("updateDownloadProgress/downloadBean:").append(ext);
        try {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            Cursor query = writableDatabase.query("download_pro", null, "id=?", new String[]{id}, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("_ext", ext);
            if (query.moveToNext()) {
                writableDatabase.update("download_pro", contentValues, "id=?", new String[]{id});
            }
            query.close();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns id-to-_ext for every row of one downloadId; an unknown downloadId gives an empty
     * map.
     */
    public final Map<Integer, String> queryExtMap(String downloadId) {
        HashMap hashMap = new HashMap();
        try {
            Cursor query = getWritableDatabase().query("download_pro", new String[]{"id", "_ext"}, "downloadId=?", new String[]{downloadId}, null, null, null);
            new StringBuilder("cursor.getCount():").append(query.getCount());
            while (query.moveToNext()) {
                hashMap.put(Integer.valueOf(query.getInt(query.getColumnIndex("id"))), query.getString(query.getColumnIndex("_ext")));
            }
            query.close();
        } catch (SQLiteDiskIOException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
