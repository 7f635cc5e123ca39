/*
 * Finds and remembers a backup domain for one current domain, looking first in memory, then in the
 * domain_backup preferences, then asking a server. The preferences map a domain to its backup and
 * are shared by every provider. Methods that touch the backup are synchronized on the instance.
 * resolveBackupDomain blocks on network calls, so it must run off the main thread.
 */
package com.ellano.gt.http.domain;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.ellano.gt.bean.BackupDomainBean;
import com.ellano.gt.bean.BackupServiceDomainBean;
import com.ellano.gt.http.ApiService;
import com.ellano.gt.http.client.ApiClient;
import com.ellano.gt.model.ResponseData;

import org.pelvivel.sdk.tools.SharedPrefs;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class DomainProvider {

  private final String currentDomain;

  //是否使用备用域名服务
  private final boolean useBackupService;
  /**
   * Counts server fetches that returned data; once it reaches 3, resolveBackupDomain stops asking
   * until resetRequestCount sets it back to zero.
   */
  private AtomicInteger requestCount;
  /**
   * An empty string means no backup is known yet.
   */
  private String backupDomain;

  static {
    // Creates a companion instance and discards it; no reference to it is kept.
    new DomainProviderCompanion ((byte) 0);
  }

  public DomainProvider(String currentDomain, boolean useBackupService) {
    this.currentDomain = currentDomain;
    this.useBackupService = useBackupService;
    this.requestCount = new AtomicInteger (0);
    this.backupDomain = "";
  }

  /**
   * A backup is usable only when non-empty and different from this provider's own domain.
   */
  private boolean isUsableDomain(String backUpDomain) {

    return !TextUtils.isEmpty (backUpDomain)
        && !TextUtils.equals (currentDomain, backUpDomain);
  }

  @WorkerThread
  public final synchronized String resolveBackupDomain(Context context, String exceptionMsg) {

    //移除本地保存的以当前域名作为备用域名的记录
    SharedPrefs preferences =
        SharedPrefs.open (context, "domain_backup");
    Map<String, ?> allSavedDomain = preferences.getAll ();
    // This domain has just failed, so any saved entry that names it as another domain's backup is
    // removed.
    for (Map.Entry<String, ?> entry : allSavedDomain.entrySet ()) {
      String key = entry.getKey ();
      if (Objects.equals (entry.getValue (), currentDomain)) {
        SharedPrefs.open (context, "domain_backup").remove (key);
      }
    }

    //首先检查是否存在当前地址之前缓存的备用域名
    if (isUsableDomain (backupDomain)) {
      return backupDomain;
    }

    //如果没有检查本地缓存中是否已保存
    String backUp = loadLocalBackup (context);
    if (isUsableDomain (backUp)) {
      backupDomain = backUp;
      return backupDomain;
    }
    Log.d ("DomainProvider", "invalidDomain: currentRequestCount="
        + requestCount
        + ",currentDomain="
        + currentDomain);

    //如果还没有就从服务器拿(加个次数限制)
    if (requestCount.get () < 3) {
      try {
        backUp = fetchBackupFromServer (context, exceptionMsg);
        if (isUsableDomain (backUp)) {
          backupDomain = backUp;
          return backupDomain;
        }
      } catch (Exception e) {
        //ignore
      }
    }
    // An empty result makes DomainManager.invalidDomain throw.
    return "";
  }

  @WorkerThread
  private synchronized String fetchBackupFromServer(
      Context context, String exceptionMsg)
      throws InterruptedException, ExecutionException, TimeoutException {

    String backupDomain;

    // Backup-service mode reads dm from the response and always saves it. The other mode sends the
    // current domain and the stack trace, and saves the result only when the flag is FLAG_PERSIST.
    if (useBackupService) {
      // Blocks up to 15 seconds; a TimeoutException propagates to resolveBackupDomain, which
      // ignores it.
      BackupServiceDomainBean response =
          ApiClient.INSTANCE
              .getApiService (context)
              .getBackupDomainForBackupService (ApiService.BACKUP_SERVICE_URL)
              .toFuture ()
              .get (15000, TimeUnit.MILLISECONDS);
      Log.d ("DomainProvider", "getBackupFromServer/requestBackUp: response=" + response);
      if (response == null || response.getDm () == null) {
        return "";
      }
      Log.d ("DomainProvider",
          "getBackupFromServer/requestBackUp: " + "currentDomain:" + currentDomain + ",data:" + response
              .getDm ());

      backupDomain = response.getDm ();
      // Counted before the caller checks whether the answer is usable, so an unusable answer still
      // uses an attempt.
      requestCount.incrementAndGet ();
      SharedPrefs preferences =
          SharedPrefs.open (context, "domain_backup");
      preferences.putString (currentDomain, backupDomain);

      return backupDomain;
    } else {
      ResponseData<BackupDomainBean> data =
          ApiClient.INSTANCE
              .getApiService (context)
              .getBackUpDomain (ApiService.BACKUP_DOMAIN_URL, "6000", currentDomain, exceptionMsg)
              .toFuture ()
              .get (15000, TimeUnit.MILLISECONDS);

      Log.d ("DomainProvider", "getBackupFromServer: response=" + data);
      // A missing, unsuccessful or empty response yields "" without counting an attempt.
      if (data == null || !data.isSuccess () || data.getData () == null) return "";

      Log.d ("DomainProvider", "getBackupFromServer: "
          + "currentDomain:"
          + currentDomain
          + ",data:"
          + data.getData ());
      backupDomain = data.getData ().getBackUpDomain ();
      requestCount.incrementAndGet ();

      if (data.getData ().getFlag () == BackupDomainBean.FLAG_PERSIST) {
        SharedPrefs preferences =
            SharedPrefs.open (context, "domain_backup");
        preferences.putString (currentDomain, backupDomain);
      }
      return backupDomain;
    }
  }

  private synchronized String loadLocalBackup(Context context) {

    SharedPrefs preferences =
        SharedPrefs.open (context, "domain_backup");
    // Keyed by the current domain; a missing entry gives "".
    String backUp = preferences.getString (currentDomain, "");
    Log.d ("DomainProvider", "getBackupDomainFromLocal: "
        + "current="
        + currentDomain
        + ",backup="
        + backUp);
    return backUp;
  }

  /**
   * 拿到缓存的备用地址
   */
  public final String getBackupDomain() {

    return backupDomain;
  }

  public final synchronized void loadBackupDomain(Context context) {
    // Only fills an empty backup, so a value already in memory is not overwritten by the saved
    // one.
    if (TextUtils.isEmpty (backupDomain)) {
      //首次启动检查本地缓存中是否已有保存的备用域名
      backupDomain = loadLocalBackup (context);
    }
  }

  public final void resetRequestCount() {

    requestCount.set (0);
  }
}
