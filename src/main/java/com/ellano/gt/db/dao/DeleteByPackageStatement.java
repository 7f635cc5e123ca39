/*
 * Holds a reusable one-parameter DELETE for AppInfo rows; the caller binds a package name at
 * position 1 before running it.
 */
package com.ellano.gt.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

final class DeleteByPackageStatement extends SharedSQLiteStatement {
  private AppInfoDaoImpl owner;

  DeleteByPackageStatement(final AppInfoDaoImpl owner, final RoomDatabase __db) {
    super(__db);
    this.owner = owner;
  }

  @Override
  public final String createQuery() {
    return "delete from AppInfo where packageName =?";
  }
}
