/*
 * Keeps per-download-id lists of DownloadBean rows read through DownloadDbHelper, plus the
 * DownloadTask objects currently running for each id. Beans enter the cache through loadAllTasks
 * once per instance, through loadTasks for a single id, or through addTask, and callers receive
 * the live lists. Tasks live in the map from getOrCreateTaskMap and are cancelled through
 * removeTask, cancelTasks or removeDownload. Only loadAllTasks is synchronized; the other methods
 * rely on the ConcurrentHashMaps alone, while the bean lists inside them are plain ArrayLists.
 */
package com.ellano.gt.download2;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.ellano.gt.c.download.DownBean;
import com.ellano.gt.c.download.DownloadDbHelper;
import com.ellano.gt.support.CommonUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.pelvivel.sdk.tools.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadRepository {
  /**
   * Both maps are created on first access. The first maps a download id to its beans. The second
   * maps a download id to its running tasks, keyed by buildKey or buildAltKey.
   */
  private final Lazy mDownloadMap = LazyKt.lazy(ConcurrentMapFactory.INSTANCE);
  /**
   * Filled by TaskMapFactory on first access; the inner maps come from getOrCreateTaskMap.
   */
  private final Lazy mDownloadTasks = LazyKt.lazy(TaskMapFactory.INSTANCE);
  // Set once loadAllTasks has read the database.
  private boolean allLoaded;

  /**
   * For example, id "7", url "u" and type 2 give "7_u_2"; a null url is written as "null".
   */
  public static String buildKey(DownloadBean downloadBean, int type) {
    return downloadBean.getDownloadId() + "_" + downloadBean.getDownloadUrl() + "_" + type;
  }

  /**
   * The cast is unchecked because the lazy delegate is untyped. Only ConcurrentMapFactory fills
   * it.
   */
  @SuppressWarnings("unchecked")
  private final ConcurrentHashMap<String, List<DownloadBean>> getMDownloadMap() {
    return (ConcurrentHashMap<String, List<DownloadBean>>) this.mDownloadMap.getValue();
  }

  /**
   * Same shape as buildKey, but built from the original URL, so removeTask can reach a task stored
   * under either URL.
   */
  public static String buildAltKey(DownloadBean downloadBean, int type) {
    // When the original URL equals the download URL both keys match, so removeTask's second lookup
    // finds nothing left.
    return downloadBean.getDownloadId() + "_" + downloadBean.getOriginalDownloadUrl() + "_" + type;
  }

  @SuppressWarnings("unchecked")
  private final ConcurrentHashMap<String, ConcurrentHashMap<String, DownloadTask>> getMDownloadTasks() {
    // Unchecked for the same reason as getMDownloadMap.
    return (ConcurrentHashMap<String, ConcurrentHashMap<String, DownloadTask>>) this.mDownloadTasks.getValue();
  }

  /**
   * Returns a new flat list across all ids. Adding to it or removing from it does not touch the
   * cache.
   */
  @WorkerThread
  public final synchronized List<DownloadBean> loadAllTasks(Context context) {
    // Fill the cache from the database only once, skipping finished downloads and the ids that
    // loadTasks or addTask cached before.
    if (!this.allLoaded) {
      // Set before the database is read, so later calls go straight to flattening the cache.
      this.allLoaded = true;
      // A copy, not the live key view: ids this loop adds must not count as cached, or every row
      // after an id's first would be dropped.
      Set<String> cached = new HashSet<>(this.getMDownloadMap().keySet());
      List<DownBean> allDownBean = DownloadDbHelper.getInstance(context).queryAll();
      if (!CommonUtils.isEmpty(allDownBean)) {
        for (DownBean bean : allDownBean) {
          String downloadId = bean.getDownloadId();
          if (cached.contains(downloadId)) {
            continue;
          }
          // An id whose rows are all DONE still gets an entry here, with an empty list.
          if (this.getMDownloadMap().get(downloadId) == null) {
            this.getMDownloadMap().put(downloadId, new ArrayList<DownloadBean>());
          }

          // Never null here, since the lines above create the list when it is missing.
          List<DownloadBean> downloadQueue = this.getMDownloadMap().get(downloadId);
          // DONE rows are left out of the cache, so the status checks below never see them.
          if (DownloadBean.Companion.fromJson(bean.getId(), bean.getExt()).getDownloadsStatus()
              != DownloadStatus.DONE) {
            downloadQueue.add(DownloadBean.Companion.fromJson(bean.getId(), bean.getExt()));
          }
        }
      }
    }

    // Order follows ConcurrentHashMap iteration, not insertion or database order.
    List<DownloadBean> result = new ArrayList<>();
    for (Map.Entry<String, List<DownloadBean>> entry : this.getMDownloadMap().entrySet()) {
      result.addAll(entry.getValue());
    }
    return result;
  }

  /**
   * Returns the live cached list, not a copy. An unknown id gets an empty list stored before the
   * database is read.
   */
  @WorkerThread
  public final List<DownloadBean> loadTasks(Context context, String downloadId) {
    List<DownloadBean> tasks = this.getMDownloadMap().get(downloadId);
    if (tasks == null) {
      tasks = new ArrayList<>();
      this.getMDownloadMap().put(downloadId, tasks);
    }

    // Runs whenever the cached list is empty, so an id that loadAllTasks stored empty after
    // skipping DONE rows is queried again here, and this path does not filter DONE beans.
    if (CommonUtils.isEmpty(tasks)) {
      Map<Integer, String> extMap = DownloadDbHelper.getInstance(context).queryExtMap(downloadId);
      if (!CommonUtils.isEmpty(extMap)) {
        for (Map.Entry<Integer, String> entry : extMap.entrySet()) {
          Integer key = entry.getKey();
          String ext = entry.getValue();
          // The map key from the database becomes the bean's id.
          tasks.add(DownloadBean.Companion.fromJson(key, ext));
        }
      }
    }

    return tasks;
  }

  /**
   * Never returns null; the per-id task map is created on first request.
   */
  public final ConcurrentHashMap<String, DownloadTask> getOrCreateTaskMap(String downloadId) {
    // get then putIfAbsent: if two threads race, only the first map stored survives and both read
    // it back at the return.
    if (this.getMDownloadTasks().get(downloadId) == null) {
      this.getMDownloadTasks().putIfAbsent(downloadId, new ConcurrentHashMap<String, DownloadTask>());
    }

    return this.getMDownloadTasks().get(downloadId);
  }

  /**
   * Cancels and forgets the task for this bean and type. A blank download id does nothing.
   */
  public final void removeTask(DownloadBean downBean, int type) {
    if (StringUtil.isEmpty(downBean.getDownloadId())) {
      return;
    }
    // This creates an empty task map for the id if none existed yet.
    ConcurrentHashMap<String, DownloadTask> taskMap = getOrCreateTaskMap(downBean.getDownloadId());

    String key = buildKey(downBean, type);
    if (taskMap.containsKey(key)) {
      DownloadTask task = taskMap.get(key);
      // ConcurrentHashMap holds no null values, so null here means another thread removed the key
      // after containsKey.
      if (task != null) {
        task.cancel();
      }
      taskMap.remove(key);
    }
    // The alternate key is only tried when an original URL is present and not blank.
    CharSequence originalUrl = downBean.getOriginalDownloadUrl();
    if (originalUrl != null && !StringsKt.isBlank(originalUrl)) {
      String keyAlt = buildAltKey(downBean, type);
      if (taskMap.containsKey(keyAlt)) {
        DownloadTask task = taskMap.get(keyAlt);
        if (task != null) {
          task.cancel();
        }
        taskMap.remove(keyAlt);
      }
    }
  }

  /**
   * No duplicate check: adding the same bean twice stores it twice.
   */
  public final void addTask(String downloadId, DownloadBean downloadBean) {
    if (this.getMDownloadMap().get(downloadId) == null) {
      this.getMDownloadMap().put(downloadId, new ArrayList<DownloadBean>());
    }

    List<DownloadBean> mutableList = this.getMDownloadMap().get(downloadId);
    // The list is the cached one, so the bean is visible to loadTasks and getTaskList callers at
    // once.
    mutableList.add(downloadBean);
  }

  /**
   * Tasks are cancelled before their map is dropped; once the map is gone they could no longer be
   * reached to cancel. The bean list is kept unless clearDownloads is set.
   */
  public final void removeDownload(String downloadId, boolean clearDownloads) {
    this.cancelTasks(downloadId);
    if (clearDownloads) {
      // With clearDownloads false the beans stay cached, so getTaskList and loadTasks still return
      // them.
      this.getMDownloadMap().remove(downloadId);
    }

    // Runs even when clearDownloads is false; the next getOrCreateTaskMap for this id creates a
    // fresh, empty map.
    this.getMDownloadTasks().remove(downloadId);
  }

  /**
   * Reads only the in-memory cache and never loads from the database.
   */
  public final boolean hasDownloading() {
    for (Map.Entry<String, List<DownloadBean>> entry : this.getMDownloadMap().entrySet()) {
      if (entry != null) {
        for (DownloadBean downBean : entry.getValue()) {
          // Only DOING counts; WAIT, PAUSED and the other states do not.
          if (downBean.getDownloadsStatus() == DownloadStatus.DOING) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Tasks are cancelled but left in the map. An unknown id does nothing.
   */
  public final void cancelTasks(String downloadId) {
    ConcurrentHashMap<String, DownloadTask> taskMap = this.getMDownloadTasks().get(downloadId);
    if (taskMap != null) {
      for (DownloadTask task : taskMap.values()) {
        // The same task objects remain in the map afterwards; removeDownload is what drops them.
        task.cancel();
      }
    }
  }

  /**
   * Loads from the database first, so stored PAUSED or FAILURE rows count.
   */
  @WorkerThread
  public final boolean hasResumable(Context context) {
    // Reads the database only on the first call per instance.
    loadAllTasks(context);
    for (Map.Entry<String, List<DownloadBean>> entry : getMDownloadMap().entrySet()) {
      if (entry != null) {
        for (DownloadBean bean : entry.getValue()) {
          DownloadStatus status = bean.getDownloadsStatus();
          // The first PAUSED or FAILURE bean found ends the scan.
          if (status == DownloadStatus.PAUSED || status == DownloadStatus.FAILURE) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Returns null for an id never loaded or added; otherwise the live list.
   */
  public final List<DownloadBean> getTaskList(String downloadId) {
    return this.getMDownloadMap().get(downloadId);
  }
}
