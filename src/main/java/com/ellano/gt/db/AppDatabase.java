/*
 * Declares a Room database at schema version 5 over the AppInfo and search_word tables, with
 * CommonUtils supplying the type converters. It holds one static instance that AppDatabaseProvider
 * builds and stores. It also keeps four one-step migrations, which Room chains by version, so a
 * version 1 file goes 1 to 2, 2 to 3, 3 to 4, then 4 to 5. Three of them add NOT NULL columns to
 * AppInfo, and the last creates the search_word table.
 */
package com.ellano.gt.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.db.dao.AppInfoDao;
import com.ellano.gt.db.dao.SearchWordDao;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.db.entity.SearchWord;

@Database(entities = {AppInfo.class, SearchWord.class}, version = 5)
@TypeConverters(CommonUtils.class)
public abstract class AppDatabase extends RoomDatabase {

    // The field is not volatile. Only AppDatabaseProvider.getDatabase reads and writes it under a
    // lock; direct getInstance calls get no locking.
    private static AppDatabase instance;

    // The byte argument exists because the provider's no-argument constructor is private.
    public static final AppDatabaseProvider PROVIDER = new AppDatabaseProvider((byte) 0);

    private static final Migration migration1To2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // A DEFAULT is needed because SQLite refuses to add a NOT NULL column to existing rows
            // without one; old rows get 0.
            database.execSQL("ALTER TABLE `AppInfo` ADD COLUMN `apkObbSize` INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration migration2To3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE `AppInfo` ADD COLUMN `fromUpdate` INTEGER NOT NULL DEFAULT 0");
        }
    };
    private static final Migration migration3To4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Rows that existed before version 4 get writeToLocalType 1, not 0.
            database.execSQL("ALTER TABLE `AppInfo` ADD COLUMN `writeToLocalType` INTEGER NOT NULL DEFAULT 1");
        }
    };
    private static final Migration migration4To5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps this step from failing if the table is already there.
            database.execSQL("CREATE TABLE IF NOT EXISTS `search_word` (`search_word` TEXT NOT NULL, PRIMARY KEY(`search_word`))");
        }
    };

    public static void setInstance(AppDatabase database) {
        // Overwrites any existing instance without checking or closing it.
        instance = database;
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    public static Migration getMigration1To2() {
        return migration1To2;
    }

    public static Migration getMigration2To3() {
        return migration2To3;
    }

    public static Migration getMigration3To4() {
        return migration3To4;
    }

    public static Migration getMigration4To5() {
        return migration4To5;
    }

    public abstract AppInfoDao getAppInfoDao();

    public abstract SearchWordDao getSearchWordDao();
}
