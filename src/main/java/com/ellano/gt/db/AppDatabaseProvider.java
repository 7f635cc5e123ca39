/*
 * Lazily builds the single AppDatabase and hands it out. getDatabase is synchronized on the one
 * PROVIDER object, so callers racing on first use build the database once. Later calls return the
 * stored instance.
 */
package com.ellano.gt.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AppDatabaseProvider {

    private AppDatabaseProvider() {
    }

    /**
     * Delegates to the private constructor and ignores the byte value.
     */
    public AppDatabaseProvider(byte marker) {
        this();
    }

    public final synchronized AppDatabase getDatabase(Context context) {
        if (AppDatabase.getInstance() == null) {
            // The application context is used, so the database holds no reference to an activity.
            // It is stored in the file "app_downloader" with all four migrations registered.
            AppDatabase.setInstance(Room.databaseBuilder(
                    context.getApplicationContext(),
                    AppDatabase.class,
                    "app_downloader")
                    .addCallback(new RoomDatabase.Callback() {
                        @Override
                        public void onCreate(SupportSQLiteDatabase db) {
                            // This callback only calls super on create and adds no seed data.
                            super.onCreate(db);
                        }
                    })
                    .addMigrations(AppDatabase.getMigration1To2())
                    .addMigrations(AppDatabase.getMigration2To3())
                    .addMigrations(AppDatabase.getMigration3To4())
                    .addMigrations(AppDatabase.getMigration4To5())
                    .build());
        }
        AppDatabase database = AppDatabase.getInstance();
        // Throws NullPointerException if no instance is present, even after the build step.
        if (database == null) {
            throw new NullPointerException();
        }
        return database;
    }
}
