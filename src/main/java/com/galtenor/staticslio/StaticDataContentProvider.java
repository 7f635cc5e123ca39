/*
 * A thin provider over one SQLite file. The URI's last path segment is passed as the table name to
 * SQLiteDatabase query, insert, update and delete. The schema is built by reflection over the
 * listed beans, but only when the database file is first created. onCreate builds only the helper,
 * and the database opens on the first call.
 */
package com.galtenor.staticslio;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.Table;
import com.galtenor.staticslio.bean.AdvCtrlBean;
import com.galtenor.staticslio.bean.MainNewsBean;
import com.galtenor.staticslio.bean.OperationPointBean;
import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.bean.StayTimeBean;
import com.galtenor.staticslio.bean.StreamBean;
import com.galtenor.staticslio.bean.StreamStayTimeBean;

import java.lang.reflect.Field;

/**
 * Serves the SDK's tables at content://AUTHORITY/<table> for the DAOs. Each bean class's Table
 * is one table with a text column per ColumnName field.
 */
public final class StaticDataContentProvider extends ContentProvider {
    /**
     * "<package>.staticslioprovider", as the manifest declares it; initBasicInfo sets it too.
     */
    public static String AUTHORITY = "com.ellano.gt.staticslioprovider";

    /**
     * Changes to this list or to annotated fields apply only to databases created afterwards. The
     * version stays 1 and onUpgrade does nothing, so existing tables keep their old columns.
     */
    private static final Class<?>[] BEANS = {StatisticBean.class, OperationPointBean.class, StayTimeBean.class,
            MainNewsBean.class, StreamBean.class, StreamStayTimeBean.class, AdvCtrlBean.class};

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "staticslio.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> bean : BEANS) {
                    // Each bean must carry Table and at least one ColumnName field. For example,
                    // columns a and b on table t give "CREATE TABLE t(a TEXT,b TEXT)".
                    StringBuilder sql = new StringBuilder("CREATE TABLE ").append(bean.getAnnotation(Table.class).name());
                    char separator = '(';
                    // Column order follows getDeclaredFields, whose order Java does not specify,
                    // so column positions are not fixed.
                    for (Field field : bean.getDeclaredFields()) {
                        ColumnName column = field.getAnnotation(ColumnName.class);
                        if (column != null) {
                            sql.append(separator).append(column.name()).append(" TEXT");
                            separator = ',';
                        }
                    }
                    db.execSQL(sql.append(')').toString());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
