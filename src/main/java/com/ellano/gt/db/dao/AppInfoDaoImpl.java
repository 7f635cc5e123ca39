/*
 * Implements the AppInfo data access interface on top of Room, where each AppInfo row carries 27
 * named columns. The write methods insert, delete, update and deleteByPackageName each run one
 * statement inside a database transaction that commits only if that statement returns normally.
 * getAll and getByPackageName run a select at once and copy every column of each row into an
 * AppInfo object. observeAll and observeByPackageName do not query at once: they give a query to
 * the invalidation tracker, which returns LiveData that reruns it whenever the AppInfo table
 * changes. The adapters and the shared delete statement are built once in the constructor and
 * reused by every later call.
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

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.db.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class AppInfoDaoImpl implements AppInfoDao {
    /**
     * Not private: helper classes in this package that receive this DAO as their owner can reach
     * the database through it, as SearchWordQueryCallable does for its own DAO.
     */
    final RoomDatabase database;
    private final CommonUtils statusConverter;
    private final EntityInsertionAdapter insertAdapter;
    private final EntityDeletionOrUpdateAdapter deleteAdapter;
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * Acquire and release on a SharedSQLiteStatement let one compiled statement be reused across
     * calls instead of being compiled on each delete.
     */
    private final SharedSQLiteStatement deleteByPackageNameStatement;

    public AppInfoDaoImpl(RoomDatabase roomDatabase) {
        this.statusConverter = new CommonUtils();
        this.database = roomDatabase;
        this.insertAdapter = new AppInfoInsertAdapter(this, roomDatabase);
        this.deleteAdapter = new AppInfoDeleteAdapter(this, roomDatabase);
        this.updateAdapter = new AppInfoUpdateAdapter(this, roomDatabase);
        this.deleteByPackageNameStatement = new DeleteByPackageStatement(this, roomDatabase);
    }

    /**
     * If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
     * rolls the insert back, so no partial write is left behind.
     */
    @Override
    public final void insert(AppInfo appInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(appInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insert; the row count that handle returns is not passed
     * back to the caller.
     */
    @Override
    public final void delete(AppInfo appInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.deleteAdapter.handle(appInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * As with delete, the update commits only if handle returns without throwing.
     */
    @Override
    public final void update(AppInfo appInfo) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(appInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * A null name goes through bindNull, because bindString does not accept null; either way the
     * value fills parameter 1 of the shared statement.
     */
    @Override
    public final void deleteByPackageName(String packageName) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByPackageNameStatement.acquire();
        if (packageName == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, packageName);
        }
        // The statement is bound before the transaction begins, and release sits in finally so it
        // returns to the shared pool even when executeUpdateDelete throws, leaving it free for the
        // next caller to acquire.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByPackageNameStatement.release(statement);
        }
    }

    /**
     * No query runs here: the tracker runs AppInfoListQuery when the LiveData becomes active and
     * again after each change to AppInfo. The false argument means the query is not wrapped in a
     * transaction.
     */
    @Override
    public final LiveData<List<AppInfo>> observeAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AppInfo", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"AppInfo"}, false, new AppInfoListQuery(this, query));
    }

    /**
     * Runs synchronously on the calling thread and returns a new list, which is empty when the
     * table has no rows.
     */
    @Override
    public final List<AppInfo> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AppInfo", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            // Each index is looked up once, before the loop. getColumnIndexOrThrow throws if a
            // column is missing, so a table that lacks any of these 27 columns fails before any
            // row is read.
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int developerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "developer");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int obbSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obbSize");
            int apkSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkSize");
            int scopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scope");
            int gmsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gms");
            int highSpeedDownloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highSpeedDownload");
            int disapksizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disapksize");
            int disobbsizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disobbsize");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int cpuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cpu");
            int apkObbSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkObbSize");
            int downloadSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSource");
            int downloadWayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadWay");
            int totalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalSize");
            int downloadLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadLength");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int writeToLocalTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "writeToLocalType");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int manifestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "manifest");
            int downloadResponseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadResponse");
            int fromUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromUpdate");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            // Sized from the row count, so the list does not grow while it is filled.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(packageNameIndex);
                // packageName is the only column passed to the constructor; every other column is
                // applied through a setter.
                AppInfo appInfo = new AppInfo(packageName);
                String appId = cursor.getString(appIdIndex);
                appInfo.setAppId(appId);
                String name = cursor.getString(nameIndex);
                appInfo.setName(name);
                String icon = cursor.getString(iconIndex);
                appInfo.setIcon(icon);
                String developer = cursor.getString(developerIndex);
                appInfo.setDeveloper(developer);
                String publisher = cursor.getString(publisherIndex);
                appInfo.setPublisher(publisher);
                String version = cursor.getString(versionIndex);
                appInfo.setVersion(version);
                Long apkSize = null;
                // obbSize, apkSize and scope are checked with isNull first, because getLong and
                // getFloat return 0 for a NULL cell, and that would look the same as a real zero.
                // Checking keeps NULL as a null Long or Float.
                Long obbSize = cursor.isNull(obbSizeIndex) ? null : Long.valueOf(cursor.getLong(obbSizeIndex));
                appInfo.setObbSize(obbSize);
                if (!cursor.isNull(apkSizeIndex)) {
                    apkSize = Long.valueOf(cursor.getLong(apkSizeIndex));
                }
                appInfo.setApkSize(apkSize);
                Float scope = cursor.isNull(scopeIndex) ? null : Float.valueOf(cursor.getFloat(scopeIndex));
                appInfo.setScope(scope);
                // The int and long columns from here on are read without a null check, so a NULL
                // stored in any of them arrives as 0.
                int gms = cursor.getInt(gmsIndex);
                appInfo.setGms(gms);
                int highSpeedDownload = cursor.getInt(highSpeedDownloadIndex);
                appInfo.setHighSpeedDownload(highSpeedDownload);
                String disapksize = cursor.getString(disapksizeIndex);
                appInfo.setDisapksize(disapksize);
                String disobbsize = cursor.getString(disobbsizeIndex);
                appInfo.setDisobbsize(disobbsize);
                int versionCode = cursor.getInt(versionCodeIndex);
                appInfo.setVersionCode(versionCode);
                int cpu = cursor.getInt(cpuIndex);
                appInfo.setCpu(cpu);
                long apkObbSize = cursor.getLong(apkObbSizeIndex);
                appInfo.setApkObbSize(apkObbSize);
                int downloadSource = cursor.getInt(downloadSourceIndex);
                appInfo.setDownloadSource(downloadSource);
                int downloadWay = cursor.getInt(downloadWayIndex);
                appInfo.setDownloadWay(downloadWay);
                long totalSize = cursor.getLong(totalSizeIndex);
                appInfo.setTotalSize(totalSize);
                long downloadLength = cursor.getLong(downloadLengthIndex);
                appInfo.setDownloadLength(downloadLength);
                // The status column holds an int and is passed through toDownloadStatus before it is set.
                appInfo.setStatus(CommonUtils.toDownloadStatus(cursor.getInt(statusIndex)));
                int writeToLocalType = cursor.getInt(writeToLocalTypeIndex);
                appInfo.setWriteToLocalType(writeToLocalType);
                String filePath = cursor.getString(filePathIndex);
                appInfo.setFilePath(filePath);
                String manifest = cursor.getString(manifestIndex);
                appInfo.setManifest(manifest);
                String downloadResponse = cursor.getString(downloadResponseIndex);
                appInfo.setDownloadResponse(downloadResponse);
                int fromUpdate = cursor.getInt(fromUpdateIndex);
                appInfo.setFromUpdate(fromUpdate);
                arrayList.add(appInfo);
            }
            return arrayList;
        } finally {
            // Both steps are in finally so they run even if mapping a row throws. release returns
            // the RoomSQLiteQuery to Room's pool, so the query must not be touched afterwards.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the first row whose packageName equals the argument, or null when none matches. A
     * null argument is bound as NULL, and packageName = NULL is never true in SQL, so that case
     * always returns null.
     */
    @Override
    public final AppInfo getByPackageName(String packageName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AppInfo where packageName = ?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            int appIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int iconIndex = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
            int developerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "developer");
            int publisherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int obbSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obbSize");
            int apkSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkSize");
            int scopeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "scope");
            int gmsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gms");
            int highSpeedDownloadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "highSpeedDownload");
            int disapksizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disapksize");
            int disobbsizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "disobbsize");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
            int cpuIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cpu");
            int apkObbSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "apkObbSize");
            int downloadSourceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSource");
            int downloadWayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadWay");
            int totalSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalSize");
            int downloadLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadLength");
            int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            int writeToLocalTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "writeToLocalType");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int manifestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "manifest");
            int downloadResponseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadResponse");
            int fromUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fromUpdate");
            int packageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
            AppInfo appInfo = null;
            // Only the first row is read, even if several match. The mapping is the same as in
            // getAll, including the null checks on obbSize, apkSize and scope.
            if (cursor.moveToFirst()) {
                String rowPackageName = cursor.getString(packageNameIndex);
                appInfo = new AppInfo(rowPackageName);
                appInfo.setAppId(cursor.getString(appIdIndex));
                appInfo.setName(cursor.getString(nameIndex));
                appInfo.setIcon(cursor.getString(iconIndex));
                appInfo.setDeveloper(cursor.getString(developerIndex));
                appInfo.setPublisher(cursor.getString(publisherIndex));
                appInfo.setVersion(cursor.getString(versionIndex));
                appInfo.setObbSize(cursor.isNull(obbSizeIndex) ? null : Long.valueOf(cursor.getLong(obbSizeIndex)));
                appInfo.setApkSize(cursor.isNull(apkSizeIndex) ? null : Long.valueOf(cursor.getLong(apkSizeIndex)));
                appInfo.setScope(cursor.isNull(scopeIndex) ? null : Float.valueOf(cursor.getFloat(scopeIndex)));
                appInfo.setGms(cursor.getInt(gmsIndex));
                appInfo.setHighSpeedDownload(cursor.getInt(highSpeedDownloadIndex));
                appInfo.setDisapksize(cursor.getString(disapksizeIndex));
                appInfo.setDisobbsize(cursor.getString(disobbsizeIndex));
                appInfo.setVersionCode(cursor.getInt(versionCodeIndex));
                appInfo.setCpu(cursor.getInt(cpuIndex));
                appInfo.setApkObbSize(cursor.getLong(apkObbSizeIndex));
                appInfo.setDownloadSource(cursor.getInt(downloadSourceIndex));
                appInfo.setDownloadWay(cursor.getInt(downloadWayIndex));
                appInfo.setTotalSize(cursor.getLong(totalSizeIndex));
                appInfo.setDownloadLength(cursor.getLong(downloadLengthIndex));
                appInfo.setStatus(CommonUtils.toDownloadStatus(cursor.getInt(statusIndex)));
                appInfo.setWriteToLocalType(cursor.getInt(writeToLocalTypeIndex));
                appInfo.setFilePath(cursor.getString(filePathIndex));
                appInfo.setManifest(cursor.getString(manifestIndex));
                appInfo.setDownloadResponse(cursor.getString(downloadResponseIndex));
                appInfo.setFromUpdate(cursor.getInt(fromUpdateIndex));
            }
            return appInfo;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The parameter is bound now, and the bound query goes to AppInfoQuery instead of being
     * released here, so every refresh of the LiveData repeats the same lookup for this package
     * name.
     */
    @Override
    public final LiveData<AppInfo> observeByPackageName(String packageName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from AppInfo where packageName =?", 1);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        return this.database.getInvalidationTracker().createLiveData(new String[]{"AppInfo"}, false, new AppInfoQuery(this, query));
    }

}
