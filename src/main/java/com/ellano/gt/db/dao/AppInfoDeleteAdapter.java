/*
 * Deletes one AppInfo row by binding the entity's packageName into a fixed DELETE statement.
 */
package com.ellano.gt.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.AppInfo;

final class AppInfoDeleteAdapter extends EntityDeletionOrUpdateAdapter<AppInfo> {
  private AppInfoDaoImpl owner;

  AppInfoDeleteAdapter(final AppInfoDaoImpl owner, final RoomDatabase __db) {
    super(__db);
    this.owner = owner;
  }

  @Override
  public final String createQuery() {
    return "DELETE FROM `AppInfo` WHERE `packageName` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement __stmt, final AppInfo value) {
    if (value.getPackageName() == null) {
      __stmt.bindNull(1);
    } else {
      __stmt.bindString(1, value.getPackageName());
    }
  }
}
