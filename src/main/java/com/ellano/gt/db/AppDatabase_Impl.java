/*
 * Implements AppDatabase for Room. createOpenHelper sets up a version 5 delegate that creates both
 * tables, writes the schema identity hash, passes create and open events to the registered
 * callbacks, and checks the schema after migrations. The invalidation tracker watches AppInfo and
 * search_word so observers learn of writes to them. clearAllTables empties both tables in one
 * transaction. The two DAO getters each build their DAO once with double-checked locking.
 */
package com.ellano.gt.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ellano.gt.db.dao.AppInfoDao;
import com.ellano.gt.db.dao.AppInfoDaoImpl;
import com.ellano.gt.db.dao.SearchWordDao;
import com.ellano.gt.db.dao.SearchWordDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile lets the unlocked first read in getAppInfoDao see a fully built DAO once another
   * thread has published it.
   */
  private volatile AppInfoDao _appInfoDao;

  private volatile SearchWordDao _searchWordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 must match the @Database version. The two strings are identity hashes that
    // RoomOpenHelper compares with the row stored in room_master_table to detect a schema that
    // doesn't match this code.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types, NOT NULL flags and primary key here must match
        // validateMigration exactly, or a migrated database fails validation. packageName is the
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppInfo` (`appId` TEXT NOT NULL, `name` TEXT NOT NULL, `icon` TEXT NOT NULL, `developer` TEXT, `publisher` TEXT, `version` TEXT, `obbSize` INTEGER, `apkSize` INTEGER, `scope` REAL, `gms` INTEGER NOT NULL, `highSpeedDownload` INTEGER NOT NULL, `disapksize` TEXT, `disobbsize` TEXT, `versionCode` INTEGER NOT NULL, `cpu` INTEGER NOT NULL, `apkObbSize` INTEGER NOT NULL, `downloadSource` INTEGER NOT NULL, `downloadWay` INTEGER NOT NULL, `totalSize` INTEGER NOT NULL, `downloadLength` INTEGER NOT NULL, `status` INTEGER NOT NULL, `writeToLocalType` INTEGER NOT NULL, `filePath` TEXT NOT NULL, `manifest` TEXT NOT NULL, `downloadResponse` TEXT NOT NULL, `fromUpdate` INTEGER NOT NULL, `packageName` TEXT NOT NULL, PRIMARY KEY(`packageName`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_word` (`search_word` TEXT NOT NULL, PRIMARY KEY(`search_word`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row with id 42 stores the identity hash that is checked on every later open. It is
        // the same value as the first hash passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"df0af7c8f3d21cd00097c5f86fb2b306\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `AppInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `search_word`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added through the builder, which include the provider's
        // onCreate callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker started before the user callbacks run, so
        // a callback that queries sees a working database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // After migrations, the expected shape of each table is rebuilt and compared with what
      // TableInfo.read finds. For example, a version 2 file run without the 2-to-3 step lacks
      // fromUpdate, so the AppInfo check throws IllegalStateException, listing the expected and
      // found shapes.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsAppInfo = new HashMap<String, TableInfo.Column>(27);
        // The last Column argument is the primary-key position: 1 for packageName, 0 for every
        // other column. The boolean marks NOT NULL.
        _columnsAppInfo.put("appId", new TableInfo.Column("appId", "TEXT", true, 0));
        _columnsAppInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsAppInfo.put("icon", new TableInfo.Column("icon", "TEXT", true, 0));
        _columnsAppInfo.put("developer", new TableInfo.Column("developer", "TEXT", false, 0));
        _columnsAppInfo.put("publisher", new TableInfo.Column("publisher", "TEXT", false, 0));
        _columnsAppInfo.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        _columnsAppInfo.put("obbSize", new TableInfo.Column("obbSize", "INTEGER", false, 0));
        _columnsAppInfo.put("apkSize", new TableInfo.Column("apkSize", "INTEGER", false, 0));
        _columnsAppInfo.put("scope", new TableInfo.Column("scope", "REAL", false, 0));
        _columnsAppInfo.put("gms", new TableInfo.Column("gms", "INTEGER", true, 0));
        _columnsAppInfo.put("highSpeedDownload", new TableInfo.Column("highSpeedDownload", "INTEGER", true, 0));
        _columnsAppInfo.put("disapksize", new TableInfo.Column("disapksize", "TEXT", false, 0));
        _columnsAppInfo.put("disobbsize", new TableInfo.Column("disobbsize", "TEXT", false, 0));
        _columnsAppInfo.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0));
        _columnsAppInfo.put("cpu", new TableInfo.Column("cpu", "INTEGER", true, 0));
        _columnsAppInfo.put("apkObbSize", new TableInfo.Column("apkObbSize", "INTEGER", true, 0));
        _columnsAppInfo.put("downloadSource", new TableInfo.Column("downloadSource", "INTEGER", true, 0));
        _columnsAppInfo.put("downloadWay", new TableInfo.Column("downloadWay", "INTEGER", true, 0));
        _columnsAppInfo.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0));
        _columnsAppInfo.put("downloadLength", new TableInfo.Column("downloadLength", "INTEGER", true, 0));
        _columnsAppInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsAppInfo.put("writeToLocalType", new TableInfo.Column("writeToLocalType", "INTEGER", true, 0));
        _columnsAppInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 0));
        _columnsAppInfo.put("manifest", new TableInfo.Column("manifest", "TEXT", true, 0));
        _columnsAppInfo.put("downloadResponse", new TableInfo.Column("downloadResponse", "TEXT", true, 0));
        _columnsAppInfo.put("fromUpdate", new TableInfo.Column("fromUpdate", "INTEGER", true, 0));
        _columnsAppInfo.put("packageName", new TableInfo.Column("packageName", "TEXT", true, 1));
        // AppInfo has no foreign keys or indices, so both sets are empty and any found on disk
        // would cause a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppInfo = new TableInfo("AppInfo", _columnsAppInfo, _foreignKeysAppInfo, _indicesAppInfo);
        final TableInfo _existingAppInfo = TableInfo.read(_db, "AppInfo");
        if (! _infoAppInfo.equals(_existingAppInfo)) {
          throw new IllegalStateException("Migration didn't properly handle AppInfo(com.ellano.gt.db.entity.AppInfo).\n"
                  + " Expected:\n" + _infoAppInfo + "\n"
                  + " Found:\n" + _existingAppInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsSearchWord = new HashMap<String, TableInfo.Column>(1);
        // search_word has a single TEXT column, which is also its primary key.
        _columnsSearchWord.put("search_word", new TableInfo.Column("search_word", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchWord = new TableInfo("search_word", _columnsSearchWord, _foreignKeysSearchWord, _indicesSearchWord);
        final TableInfo _existingSearchWord = TableInfo.read(_db, "search_word");
        if (! _infoSearchWord.equals(_existingSearchWord)) {
          throw new IllegalStateException("Migration didn't properly handle search_word(com.ellano.gt.db.entity.SearchWord).\n"
                  + " Expected:\n" + _infoSearchWord + "\n"
                  + " Found:\n" + _existingSearchWord);
        }
      }
    }, "df0af7c8f3d21cd00097c5f86fb2b306", "6dc95d900ad777200485695af3402a8c");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The open helper comes from the factory in the configuration, with the callback above
    // attached to it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the two real tables
    // are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppInfo","search_word");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, before any SQL runs.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AppInfo`");
      _db.execSQL("DELETE FROM `search_word`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs in finally even after a failure. VACUUM is skipped if an outer
      // transaction is still open, since SQLite can't vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppInfoDao getAppInfoDao() {
    // A non-null volatile read returns at once without the lock. Only the first callers take the
    // lock, and the field is re-checked there so just one AppInfoDaoImpl is ever built.
    if (_appInfoDao != null) {
      return _appInfoDao;
    } else {
      synchronized(this) {
        if(_appInfoDao == null) {
          _appInfoDao = new AppInfoDaoImpl(this);
        }
        return _appInfoDao;
      }
    }
  }

  @Override
  public SearchWordDao getSearchWordDao() {
    // This uses the same double-checked pattern as getAppInfoDao, locking on this same instance.
    if (_searchWordDao != null) {
      return _searchWordDao;
    } else {
      synchronized(this) {
        if(_searchWordDao == null) {
          _searchWordDao = new SearchWordDaoImpl(this);
        }
        return _searchWordDao;
      }
    }
  }
}
