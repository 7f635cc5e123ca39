/*
 * Rewrites an existing AppInfo row by binding all 27 entity values into the SET clause and
 * packageName again into the WHERE clause. Positions 1 to 27 follow the column order of the SET
 * list and position 28 is the key, so any change to the column list must shift the bind indices to
 * match.
 */
package com.ellano.gt.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ellano.gt.db.entity.AppInfo;

final class AppInfoUpdateAdapter extends EntityDeletionOrUpdateAdapter<AppInfo> {
  private AppInfoDaoImpl owner;

  AppInfoUpdateAdapter(final AppInfoDaoImpl owner, final RoomDatabase __db) {
    super(__db);
    this.owner = owner;
  }

  @Override
  public final String createQuery() {
    // OR ABORT fails the statement with an error if the new values break a constraint, leaving the
    // row as it was. If no row has a matching packageName, the update changes zero rows.
    return "UPDATE OR ABORT `AppInfo` SET `appId` = ?,`name` = ?,`icon` = ?,`developer` = ?,`publisher` = ?,`version` = ?,`obbSize` = ?,`apkSize` = ?,`scope` = ?,`gms` = ?,`highSpeedDownload` = ?,`disapksize` = ?,`disobbsize` = ?,`versionCode` = ?,`cpu` = ?,`apkObbSize` = ?,`downloadSource` = ?,`downloadWay` = ?,`totalSize` = ?,`downloadLength` = ?,`status` = ?,`writeToLocalType` = ?,`filePath` = ?,`manifest` = ?,`downloadResponse` = ?,`fromUpdate` = ?,`packageName` = ? WHERE `packageName` = ?";
  }

  @Override
  public final void bind(final SupportSQLiteStatement __stmt, final AppInfo value) {
    // Boxed fields bind NULL when unset, as in the insert adapter, so an update can clear a column
    // back to NULL.
    if (value.getAppId() == null) {
      __stmt.bindNull(1);
    } else {
      __stmt.bindString(1, value.getAppId());
    }
    if (value.getName() == null) {
      __stmt.bindNull(2);
    } else {
      __stmt.bindString(2, value.getName());
    }
    if (value.getIcon() == null) {
      __stmt.bindNull(3);
    } else {
      __stmt.bindString(3, value.getIcon());
    }
    if (value.getDeveloper() == null) {
      __stmt.bindNull(4);
    } else {
      __stmt.bindString(4, value.getDeveloper());
    }
    if (value.getPublisher() == null) {
      __stmt.bindNull(5);
    } else {
      __stmt.bindString(5, value.getPublisher());
    }
    if (value.getVersion() == null) {
      __stmt.bindNull(6);
    } else {
      __stmt.bindString(6, value.getVersion());
    }
    if (value.getObbSize() == null) {
      __stmt.bindNull(7);
    } else {
      __stmt.bindLong(7, value.getObbSize());
    }
    if (value.getApkSize() == null) {
      __stmt.bindNull(8);
    } else {
      __stmt.bindLong(8, value.getApkSize());
    }
    if (value.getScope() == null) {
      __stmt.bindNull(9);
    } else {
      // The Float scope is widened to double for the bind.
      __stmt.bindDouble(9, value.getScope());
    }
    __stmt.bindLong(10, value.getGms());
    __stmt.bindLong(11, value.getHighSpeedDownload());
    if (value.getDisapksize() == null) {
      __stmt.bindNull(12);
    } else {
      __stmt.bindString(12, value.getDisapksize());
    }
    if (value.getDisobbsize() == null) {
      __stmt.bindNull(13);
    } else {
      __stmt.bindString(13, value.getDisobbsize());
    }
    __stmt.bindLong(14, value.getVersionCode());
    __stmt.bindLong(15, value.getCpu());
    __stmt.bindLong(16, value.getApkObbSize());
    __stmt.bindLong(17, value.getDownloadSource());
    __stmt.bindLong(18, value.getDownloadWay());
    __stmt.bindLong(19, value.getTotalSize());
    __stmt.bindLong(20, value.getDownloadLength());
    // status is stored as its ordinal
    __stmt.bindLong(21, value.getStatus().ordinal());
    // The status ordinal bound just above calls getStatus() with no null check, so an entity
    // passed here needs a status set.
    __stmt.bindLong(22, value.getWriteToLocalType());
    if (value.getFilePath() == null) {
      __stmt.bindNull(23);
    } else {
      __stmt.bindString(23, value.getFilePath());
    }
    if (value.getManifest() == null) {
      __stmt.bindNull(24);
    } else {
      __stmt.bindString(24, value.getManifest());
    }
    if (value.getDownloadResponse() == null) {
      __stmt.bindNull(25);
    } else {
      __stmt.bindString(25, value.getDownloadResponse());
    }
    __stmt.bindLong(26, value.getFromUpdate());
    // packageName is written back at 27 with the same value that is bound at 28, so this adapter
    // never changes a row's key.
    if (value.getPackageName() == null) {
      __stmt.bindNull(27);
    } else {
      __stmt.bindString(27, value.getPackageName());
    }
    // key for the WHERE clause
    if (value.getPackageName() == null) {
      // With a null packageName the WHERE test becomes `= NULL`, which SQL never treats as true,
      // so no row is updated.
      __stmt.bindNull(28);
    } else {
      __stmt.bindString(28, value.getPackageName());
    }
  }
}
