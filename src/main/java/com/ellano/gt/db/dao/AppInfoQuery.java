/*
 * Runs a prepared Room query and maps at most its first row to an AppInfo, returning null when the
 * query yields no rows. The Callable wrapper lets any executor run the lookup. Each call reopens a
 * cursor, reads all 27 columns by name, keeps NULLs as null for the boxed size and scope fields,
 * and rebuilds the status from its stored integer. The prepared query stays bound between calls
 * and is released only in finalize.
 */
package com.ellano.gt.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.db.entity.AppInfo;

import java.util.concurrent.Callable;

final class AppInfoQuery implements Callable<AppInfo> {
  /**
   * Gives access to the database the query targets.
   */
  private AppInfoDaoImpl owner;

  /**
   * Prepared query with its arguments already bound. It is read on every call and released only in
   * finalize.
   */
  private RoomSQLiteQuery query;

  AppInfoQuery(final AppInfoDaoImpl owner, final RoomSQLiteQuery query) {
    this.owner = owner;
    this.query = query;
  }

  /**
   * Reads the cursor inside try so the finally block closes it whether a row is found, none is
   * found, or mapping throws.
   */
  private AppInfo queryAppInfo() throws Exception {
    // false skips DBUtil's optional cursor copy, so the returned cursor is read directly.
    final Cursor cursor = DBUtil.query(owner.database, query, false);
    try {
      // Every column index is resolved before checking for a row, so a missing column throws even
      // when the result would be empty.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(cursor, "appId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
      final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(cursor, "icon");
      final int _cursorIndexOfDeveloper = CursorUtil.getColumnIndexOrThrow(cursor, "developer");
      final int _cursorIndexOfPublisher = CursorUtil.getColumnIndexOrThrow(cursor, "publisher");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(cursor, "version");
      final int _cursorIndexOfObbSize = CursorUtil.getColumnIndexOrThrow(cursor, "obbSize");
      final int _cursorIndexOfApkSize = CursorUtil.getColumnIndexOrThrow(cursor, "apkSize");
      final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(cursor, "scope");
      final int _cursorIndexOfGms = CursorUtil.getColumnIndexOrThrow(cursor, "gms");
      final int _cursorIndexOfHighSpeedDownload = CursorUtil.getColumnIndexOrThrow(cursor, "highSpeedDownload");
      final int _cursorIndexOfDisapksize = CursorUtil.getColumnIndexOrThrow(cursor, "disapksize");
      final int _cursorIndexOfDisobbsize = CursorUtil.getColumnIndexOrThrow(cursor, "disobbsize");
      final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(cursor, "versionCode");
      final int _cursorIndexOfCpu = CursorUtil.getColumnIndexOrThrow(cursor, "cpu");
      final int _cursorIndexOfApkObbSize = CursorUtil.getColumnIndexOrThrow(cursor, "apkObbSize");
      final int _cursorIndexOfDownloadSource = CursorUtil.getColumnIndexOrThrow(cursor, "downloadSource");
      final int _cursorIndexOfDownloadWay = CursorUtil.getColumnIndexOrThrow(cursor, "downloadWay");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(cursor, "totalSize");
      final int _cursorIndexOfDownloadLength = CursorUtil.getColumnIndexOrThrow(cursor, "downloadLength");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
      final int _cursorIndexOfWriteToLocalType = CursorUtil.getColumnIndexOrThrow(cursor, "writeToLocalType");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
      final int _cursorIndexOfManifest = CursorUtil.getColumnIndexOrThrow(cursor, "manifest");
      final int _cursorIndexOfDownloadResponse = CursorUtil.getColumnIndexOrThrow(cursor, "downloadResponse");
      final int _cursorIndexOfFromUpdate = CursorUtil.getColumnIndexOrThrow(cursor, "fromUpdate");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(cursor, "packageName");
      final AppInfo _result;
      // moveToFirst is false on an empty result, which leads to the null return. If several rows
      // match, only the first is mapped and the rest are ignored.
      if(cursor.moveToFirst()) {
        final String _tmpPackageName;
        _tmpPackageName = cursor.getString(_cursorIndexOfPackageName);
        // The entity is created from packageName, then each other column is copied in through its
        // setter.
        _result = new AppInfo(_tmpPackageName);
        final String _tmpAppId;
        _tmpAppId = cursor.getString(_cursorIndexOfAppId);
        _result.setAppId(_tmpAppId);
        final String _tmpName;
        _tmpName = cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpIcon;
        _tmpIcon = cursor.getString(_cursorIndexOfIcon);
        _result.setIcon(_tmpIcon);
        final String _tmpDeveloper;
        _tmpDeveloper = cursor.getString(_cursorIndexOfDeveloper);
        _result.setDeveloper(_tmpDeveloper);
        final String _tmpPublisher;
        _tmpPublisher = cursor.getString(_cursorIndexOfPublisher);
        _result.setPublisher(_tmpPublisher);
        final String _tmpVersion;
        _tmpVersion = cursor.getString(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
        final Long _tmpObbSize;
        // isNull guards the boxed Long so a NULL obbSize stays null instead of being read as a
        // number. For example, a row with obbSize NULL and apkSize 5000 gives null and 5000L.
        if (cursor.isNull(_cursorIndexOfObbSize)) {
          _tmpObbSize = null;
        } else {
          _tmpObbSize = cursor.getLong(_cursorIndexOfObbSize);
        }
        _result.setObbSize(_tmpObbSize);
        final Long _tmpApkSize;
        if (cursor.isNull(_cursorIndexOfApkSize)) {
          _tmpApkSize = null;
        } else {
          _tmpApkSize = cursor.getLong(_cursorIndexOfApkSize);
        }
        _result.setApkSize(_tmpApkSize);
        final Float _tmpScope;
        // scope is stored as a real and read back as a Float, with NULL kept as null.
        if (cursor.isNull(_cursorIndexOfScope)) {
          _tmpScope = null;
        } else {
          _tmpScope = cursor.getFloat(_cursorIndexOfScope);
        }
        _result.setScope(_tmpScope);
        final int _tmpGms;
        // gms and the other primitive fields have no NULL branch; the insert and update adapters
        // here always bind numbers into them.
        _tmpGms = cursor.getInt(_cursorIndexOfGms);
        _result.setGms(_tmpGms);
        final int _tmpHighSpeedDownload;
        _tmpHighSpeedDownload = cursor.getInt(_cursorIndexOfHighSpeedDownload);
        _result.setHighSpeedDownload(_tmpHighSpeedDownload);
        final String _tmpDisapksize;
        _tmpDisapksize = cursor.getString(_cursorIndexOfDisapksize);
        _result.setDisapksize(_tmpDisapksize);
        final String _tmpDisobbsize;
        _tmpDisobbsize = cursor.getString(_cursorIndexOfDisobbsize);
        _result.setDisobbsize(_tmpDisobbsize);
        final int _tmpVersionCode;
        _tmpVersionCode = cursor.getInt(_cursorIndexOfVersionCode);
        _result.setVersionCode(_tmpVersionCode);
        final int _tmpCpu;
        _tmpCpu = cursor.getInt(_cursorIndexOfCpu);
        _result.setCpu(_tmpCpu);
        final long _tmpApkObbSize;
        // Long-valued columns use getLong so values beyond the int range are kept intact.
        _tmpApkObbSize = cursor.getLong(_cursorIndexOfApkObbSize);
        _result.setApkObbSize(_tmpApkObbSize);
        final int _tmpDownloadSource;
        _tmpDownloadSource = cursor.getInt(_cursorIndexOfDownloadSource);
        _result.setDownloadSource(_tmpDownloadSource);
        final int _tmpDownloadWay;
        _tmpDownloadWay = cursor.getInt(_cursorIndexOfDownloadWay);
        _result.setDownloadWay(_tmpDownloadWay);
        final long _tmpTotalSize;
        _tmpTotalSize = cursor.getLong(_cursorIndexOfTotalSize);
        _result.setTotalSize(_tmpTotalSize);
        final long _tmpDownloadLength;
        _tmpDownloadLength = cursor.getLong(_cursorIndexOfDownloadLength);
        _result.setDownloadLength(_tmpDownloadLength);
        // status is stored as its ordinal and converted back here
        final int _tmp;
        _tmp = cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(CommonUtils.toDownloadStatus(_tmp));
        final int _tmpWriteToLocalType;
        _tmpWriteToLocalType = cursor.getInt(_cursorIndexOfWriteToLocalType);
        _result.setWriteToLocalType(_tmpWriteToLocalType);
        final String _tmpFilePath;
        _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
        _result.setFilePath(_tmpFilePath);
        final String _tmpManifest;
        _tmpManifest = cursor.getString(_cursorIndexOfManifest);
        _result.setManifest(_tmpManifest);
        final String _tmpDownloadResponse;
        _tmpDownloadResponse = cursor.getString(_cursorIndexOfDownloadResponse);
        _result.setDownloadResponse(_tmpDownloadResponse);
        final int _tmpFromUpdate;
        _tmpFromUpdate = cursor.getInt(_cursorIndexOfFromUpdate);
        _result.setFromUpdate(_tmpFromUpdate);
      } else {
        // When no row matches, the caller gets null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
    }
  }

  @Override
  public final AppInfo call() throws Exception {
    // Runs the full lookup on every call, returning a new AppInfo or null.
    return queryAppInfo();
  }

  @Override
  protected final void finalize() {
    // Hands the prepared query back to Room when the object is collected, not after call(), so the
    // same query stays usable for repeated calls.
    query.release();
  }
}
