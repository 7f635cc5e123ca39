/*
 * Coordinates segmented downloads. enqueue validates the beans and registers them in the
 * repository, then saves each one and calls dispatchDownload, which starts one task per unfinished
 * segment and one repeating speed notifier per downloadId. resume, pause, cancel, reDownload and
 * resumeAll hand their work to DownloadExecutors.executeOnSingle and return at once. Every status
 * or byte-count change goes through the synchronized updateProgress: it updates the bean, notifies
 * the listener, checks MD5 on completion, and either saves the bean's JSON or, on CANCEL, deletes
 * its rows and file. A HandlerThread-backed DownloadWorkHandler receives failed-segment messages
 * and runs the notifiers.
 */
package com.ellano.gt.download2;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.WorkerThread;

import com.ellano.gt.R;
import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.c.download.DownloadDbHelper;
import com.ellano.gt.c.task.ZipDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.pelvivel.sdk.BaseApp;
import org.pelvivel.sdk.tools.FileUtil;
import org.pelvivel.sdk.tools.NetworkUtil;
import org.pelvivel.sdk.tools.ToastUtil;

import static com.ellano.gt.download2.DownloadStatus.CANCEL;
import static com.ellano.gt.download2.DownloadStatus.CHECKING;
import static com.ellano.gt.download2.DownloadStatus.CHECKING_FAILED;
import static com.ellano.gt.download2.DownloadStatus.DOING;
import static com.ellano.gt.download2.DownloadStatus.DONE;
import static com.ellano.gt.download2.DownloadStatus.FAILURE;
import static com.ellano.gt.download2.DownloadStatus.PAUSED;
import static com.ellano.gt.download2.DownloadStatus.WAIT;

public final class DownloadManager2 {
  /**
   * Shared instance holder; the manager is built from a Context through
   * DownloadManagerConstructor.
   */
  public static final DownloadManagerHolder FACTORY = new DownloadManagerHolder();
  /**
   * Holds each download's beans and its map of segment tasks, keyed by downloadId.
   */
  final DownloadRepository repository;
  private final Context context;
  /**
   * Set and cleared under the instance lock but read without it in dispatchDownload; every notify
   * site checks for null.
   */
  private DownloadListener listener;
  private DownloadWorkHandler handler;
  /**
   * Holds at most one SpeedNotifyTask per downloadId. An entry stays until stopSpeedNotify removes
   * it, so a later dispatch for the same id starts no second notifier.
   */
  private final ConcurrentHashMap<String, SpeedNotifyTask> notifiers;

  DownloadManager2(Context context) {
    this.repository = new DownloadRepository();
    this.notifiers = new ConcurrentHashMap<>();
    // Uses the application context so this long-lived instance does not hold a shorter-lived one;
    // falls back to the given context when that is null.
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    HandlerThread thread = new HandlerThread("DownloadManagerWorker", Process.THREAD_PRIORITY_BACKGROUND);
    // The thread must be started before getLooper, which returns null for a thread that is not
    // running.
    thread.start();
    Looper looper = thread.getLooper();
    handler = new DownloadWorkHandler(this, looper);
  }


  public final void removePackage(String packageName) {
    // Deletes the stored rows and then the in-memory entry; it sets no status and notifies no
    // listener, unlike cancel.
    DownloadDbHelper.getInstance(context).deleteByDownloadId(packageName);
    repository.removeDownload(packageName, true);
  }

  public final boolean resume(final String downloadId) {
    // Returns false when no beans are found; otherwise returns true before any segment is
    // dispatched on the executor.
    final List<DownloadBean> list = repository.loadTasks(context, downloadId);
    if (list.isEmpty()) {
      return false;
    }
    DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
      public final Unit invoke() {
        new StringBuilder("resume/downloadBeans:").append(list);
        for (DownloadBean downloadBean : list) {
          downloadBean.reset();
          dispatchDownload(DownloadManager2.this, downloadBean);
        }
        return Unit.INSTANCE;
      }
    });
    return true;
  }

  /*  异步加载数据，暂停任务*/

  public final void pause(final String downloadId) {
    new StringBuilder("pause/downloadId:").append(downloadId);
    DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
      public final Unit invoke() {
        // Tasks are cancelled before statuses change. DONE beans are skipped, so a finished part
        // is not reported as paused.
        repository.cancelTasks(downloadId);
        List<DownloadBean> downloadBeans = repository.getTaskList(downloadId);
        new StringBuilder("pause/downloadId:").append(downloadId).append(" downloadBeans:").append(downloadBeans);
        if (downloadBeans != null) {
          for (DownloadBean downloadBean : downloadBeans) {
            if (downloadBean != null) {
              boolean done = downloadBean.getDownloadsStatus() == DownloadStatus.DONE;
              if (!done) {
                updateStatus(PAUSED, downloadBean);
              }
            }
          }
        }
        return Unit.INSTANCE;
      }
    });
  }

  /*  异步加载数据，取消下载*/
  public final void cancel(final String downloadId) {
    new StringBuilder("cancel/downloadId:").append(downloadId);
    DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
      public final Unit invoke() {
        // Beans are loaded before the repository entry is removed. updateStatus with CANCEL
        // deletes each bean's rows and file, and notifies the listener with the list that
        // getTaskList still returns.
        List<DownloadBean> downloadBeans = repository.loadTasks(context, downloadId);
        new StringBuilder("cancel/downloadBeans:").append(downloadBeans);
        // As in pause, tasks are cancelled first: a queued task that starts after its bean is
        // CANCEL would open (and so create again) the file just deleted.
        repository.cancelTasks(downloadId);
        for (DownloadBean downloadBean : downloadBeans) {
          updateStatus(CANCEL, downloadBean);
        }
        // Removed only after the statuses are sent, because updateProgress reads getTaskList to
        // build the listener's list.
        repository.removeDownload(downloadId, true);
        return Unit.INSTANCE;
      }
    });
  }

  /*  移除下载监听*/
  public final synchronized void removeDownloadListener() {
    this.listener = null;
  }

  /**
   * 空间不足时，暂停下载
   */
  public final void onNoSpace(DownloadBean downloadBean) {
    Log.d("DownloadManager", "onNoSpace: " + downloadBean);
    // pause returns at once, so the toast can appear before the tasks stop; it is skipped when
    // BaseApp has no instance.
    pause(downloadBean.getDownloadId());
    Application app = BaseApp.getInstance();
    if (app == null) {
      return;
    }
    ToastUtil.showToast(app, app.getString(R.string.storage_not_enough), Toast.LENGTH_LONG);
  }


  /*  清除已有的任务和记录，从头重新下载*/
  public final void reDownload(final String downloadId) {
    Log.i(getClass().getSimpleName(), "DownloadManager/reDownload() called with: thread = [" + Thread.currentThread() + "], downloadId = [" + downloadId + "]");
    DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
      public final Unit invoke() {
        // The old in-memory entry and stored rows are dropped. Each bean then gets id 0, length 0
        // and WAIT, has its segments re-split, and is saved and dispatched again.
        repository.removeDownload(downloadId, true);
        List<DownloadBean> list = repository.loadTasks(context, downloadId);
        DownloadDbHelper.getInstance(context).deleteByDownloadId(downloadId);
        for (DownloadBean downloadBeanI : list) {
          downloadBeanI.reset();
          downloadBeanI.setId(0);
          downloadBeanI.setDownloadLength(0);
          downloadBeanI.setDownloadsStatus(WAIT);
          SegmentHelper.splitSegments(downloadBeanI);
          DownloadDbHelper.getInstance(context).saveBean(downloadBeanI);
          dispatchDownload(DownloadManager2.this, downloadBeanI);
        }
        return Unit.INSTANCE;
      }
    });
  }

  /**
   * Starts every segment whose startPos is not past its inclusive endPos. It reuses an existing
   * task, found by key and then by tag key, or creates one that keeps the segment's previous error
   * count.
   */
  static void dispatchDownload(DownloadManager2 downloadManager, DownloadBean downloadBean) {
    Log.d(downloadManager.getClass().getSimpleName(), "DownloadManager/dispatchDownload() called with: thread = [" + Thread.currentThread() + "], downloadBean = [" + downloadBean + "]");
    int finishedSegments = 0;
    for (int i = 0; i < downloadBean.getThreadNum(); i++) {
      // endPos is inclusive, so startPos <= endPos means bytes remain. A segment 0..99 is finished
      // once startPos is 100, which the else branch counts.
      if (downloadBean.getStartPos()[i] <= downloadBean.getEndPos()[i]) {
        ConcurrentHashMap<String, DownloadTask> tasks = downloadManager.repository.getOrCreateTaskMap(downloadBean.getDownloadId());
        String taskKey = DownloadRepository.buildKey(downloadBean, i);
        DownloadTask task = tasks.get(taskKey);
        if (task == null) {
          // 先按标签查找已有任务，找不到时按写入方式新建
          CharSequence tag = downloadBean.getOriginalDownloadUrl();
          // The tag key is tried only when originalDownloadUrl is non-blank; otherwise, or when
          // that lookup misses, a new task is created under taskKey.
          if (tag == null || StringsKt.isBlank(tag) || (task = tasks.get(DownloadRepository.buildAltKey(downloadBean, i))) == null) {
            // A new task carries over the error count stored for this segment key, so retries are
            // not reset by re-dispatch.
            Integer errorCount = downloadBean.getDownTaskErrorCount().get(taskKey);
            int initialErrorCount = errorCount != null ? errorCount : 0;
            // writeToLocalType 1 selects ZipDownloadTask; every other value selects
            // DefaultDownloadTask.
            task = downloadBean.getWriteToLocalType() != 1
                ? new DefaultDownloadTask(downloadManager, downloadBean, i, initialErrorCount)
                : new ZipDownloadTask(downloadManager, downloadBean, i, initialErrorCount);
            tasks.put(taskKey, task);
          }
        }
        // A task that is already running is left alone, so dispatching the same bean twice starts
        // no duplicate.
        if (!task.isRunning()) {
          task.reset();
          Log.d(downloadManager.getClass().getSimpleName(), "execute downloadTask,downBean id =[" + downloadBean.getId() + "],pkg=[" + downloadBean.getDownloadId() + "],thread index = [" + i + "],errorCount=[" + task.getErrorCount() + "]");
          int count = DownloadExecutors.Companion.getIoExecutor().getActiveCount();
          int max = DownloadExecutors.Companion.getIoExecutor().getMaximumPoolSize();
          // Reports DOING while the IO pool has a free thread, else WAIT: with 3 active threads
          // out of a maximum of 3 the bean is marked WAIT.
          downloadManager.updateStatus(count < max ? DOING : WAIT, downloadBean);
          task.start();
        }
      } else if (downloadBean.getStartPos()[i] == downloadBean.getEndPos()[i] + 1) {
        // 该分段已下载完成
        finishedSegments++;
      }
    }
    // DONE only when every segment has startPos exactly endPos + 1. With threadNum 3, two finished
    // segments and one running, a notifier is started instead.
    if (finishedSegments == downloadBean.getThreadNum()) {
      downloadManager.updateStatus(DONE, downloadBean);
    } else if (!downloadManager.notifiers.containsKey(downloadBean.getDownloadId())) {
      // The notifier keeps the listener current at this moment; if it is null, the notifier stops
      // after its first run.
      SpeedNotifyTask runnable = new SpeedNotifyTask(downloadManager.listener, downloadManager.handler, downloadBean.getDownloadId());
      // Dispatch runs on the executor and the worker handler: only the first notifier put is posted.
      if (downloadManager.notifiers.putIfAbsent(downloadBean.getDownloadId(), runnable) == null) {
        downloadManager.handler.postDelayed(runnable, 1000);
      }
    }
  }

  @WorkerThread
  public final void onTaskDownloadFailed(DownloadBean downloadBean, int threadIndex) {
    // With a network, the bean and segment index go to the worker handler as message 0. Without
    // one, the whole download is marked FAILURE at once.
    if (NetworkUtil.isNetworkAvailable(context)) {
      Message message = Message.obtain();
      message.what = 0;
      message.arg1 = threadIndex;
      message.obj = downloadBean;
      handler.sendMessage(message);
      return;
    }
    Log.d("DownloadManager", "onTaskDownloadFailed,net is unavailable ");
    onDownloadFailed(downloadBean);
  }

  @WorkerThread
  public final void onDownloadFailed(DownloadBean downloadBean) {
    Log.d("DownloadManager", "WorkHandler,onDownloadFailed,downbean = " + downloadBean);
    // The repository entry is removed with the flag false before FAILURE is reported.
    repository.removeDownload(downloadBean.getDownloadId(), false);
    updateStatus(FAILURE, downloadBean);
  }


  @WorkerThread
  public final void enqueue(List<DownloadBean> downloadBeans, final String downloadId) throws Throwable {
    // Only a non-empty list clears the stored rows and the in-memory entry for downloadId. An
    // exception thrown mid-loop leaves the earlier beans added and already queued.
    if (!downloadBeans.isEmpty()) {
      DownloadDbHelper.getInstance(context).deleteByDownloadId(downloadId);
      repository.removeDownload(downloadId, true);
    }
    for (final DownloadBean downloadBean : downloadBeans) {
      new StringBuilder("download:").append(downloadBean);
      if (downloadBean.getSize() <= 0) {
        String message = "Wrong size of downloaded file:" + downloadBean.getName();
        throw new IllegalArgumentException(message);
      }
      if (downloadBean.getDownloadLength() > downloadBean.getSize()) {
        throw new IllegalArgumentException("Download exception of size must not be small to downloadLength.");
      }
      if (downloadBean.getThreadNum() <= 0) {
        String message = "The " + downloadBean + " threadNum must be greater than or equal to 1!";
        throw new IllegalStateException(message);
      }
      // A file smaller than the thread count, for example size 2 with threadNum 4, is switched to
      // one thread.
      if (downloadBean.getSize() < downloadBean.getThreadNum()) downloadBean.setSingleThread(1);
      downloadBean.reset();
      // Added to the repository synchronously, before the queued save and dispatch, so getTaskList
      // and cancelTasks see it at once.
      repository.addTask(downloadBean.getDownloadId(), downloadBean);
      DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
        public final Unit invoke() {
          DownloadDbHelper.getInstance(context).saveBean(downloadBean);
          dispatchDownload(DownloadManager2.this, downloadBean);
          return Unit.INSTANCE;
        }
      });
    }
  }


  public final synchronized void setDownloadListener(DownloadListener downloadListener) {
    this.listener = downloadListener;
  }

  public final boolean isAnyRunning() {
    return repository.hasDownloading();
  }

  /*  监听下载状态变化，更新数据库，保存状态*/
  @WorkerThread
  public final synchronized void updateProgress(int progress, DownloadStatus status, DownloadBean downloadBean) {
    // Synchronized on the manager, so the MD5 check below blocks all other progress and status
    // updates while it hashes the file.
    DownloadStatus  preStatus = downloadBean.getDownloadsStatus();
    boolean doingChanged = false;
    boolean statusChanged = false;
    boolean percentLargeThanBefore = false;
    // The progress > 0 check is repeated under the bean's lock. The notify threshold is computed
    // before the bytes are added, from the old length.
    if (progress > 0) synchronized (downloadBean) {
      if (progress > 0) {
        doingChanged = true;
        percentLargeThanBefore = shouldNotifyProgress(downloadBean.getDownloadLength(), downloadBean.getTotalSize(), progress);
        downloadBean.setDownloadLength(downloadBean.getDownloadLength() + progress);
      }
      // Reaching exactly size marks DONE, whatever status was passed; the status argument is then
      // not applied.
      if (downloadBean.getDownloadLength() == downloadBean.getSize() && downloadBean.getDownloadsStatus() != DONE) {
        statusChanged = true;
        downloadBean.setDownloadsStatus(DONE);
      }
    }
    if (!statusChanged) {
      if (status != downloadBean.getDownloadsStatus()) synchronized (downloadBean) {
        if (status != downloadBean.getDownloadsStatus()) {
          statusChanged = true;
          downloadBean.setDownloadsStatus(status);
        }
      }
    }
    // The listener gets progress only for a positive byte count; its flag is true on a status
    // change or a crossed percentage step.
    if (doingChanged && listener != null) {
      listener.onProgressChanged(progress, downloadBean, statusChanged || percentLargeThanBefore);
    }

    if (statusChanged) {
      new StringBuilder("onDownloadChanged/origin status:").append(preStatus).append(",now downBean:").append(downloadBean);
      if (downloadBean.getDownloadsStatus() == DONE) {
        // The check runs only when md5 and filePath are set, the file exists and writeToLocalType
        // is 0. The listener sees CHECKING first, then DONE or CHECKING_FAILED after a
        // case-sensitive MD5 compare.
        if (!TextUtils.isEmpty(downloadBean.getMd5()) && !TextUtils.isEmpty(downloadBean.getFilePath())) {
          File file = new File(downloadBean.getFilePath());
          if (file.exists() && downloadBean.getWriteToLocalType() == 0) {
                      /*选择校验时，状态根据校验结果修改*/
            downloadBean.setDownloadsStatus(CHECKING);
            List<DownloadBean> downloadBeans = repository.getTaskList(downloadBean.getDownloadId());
            if (downloadBeans != null && listener != null) {
              listener.onStatusChanged(downloadBeans, this);
            }
            String fileMd5 = FileUtil.getFileMd5(downloadBean.getFilePath());
            if (StringsKt.equals(downloadBean.getMd5(), fileMd5, false)) {
              downloadBean.setDownloadsStatus(DONE);
            } else {
              downloadBean.setDownloadsStatus(CHECKING_FAILED);
              Log.d("DownloadManager", "check file md5 failed,downBean = " + downloadBean + ",fileMd5 = " + fileMd5 + ",fileSize = " + new File(downloadBean.getFilePath()).length());
            }
          }
        }
      }
      List<DownloadBean> downloadBeans = repository.getTaskList(downloadBean.getDownloadId());
      if (downloadBeans != null && listener != null) {
        listener.onStatusChanged(downloadBeans, this);
      }
    }

    // Every CANCEL call deletes the stored rows and the file, even when the status did not change,
    // and saves no JSON.
    if (status == DownloadStatus.CANCEL) {
      DownloadDbHelper dbHelper = DownloadDbHelper.getInstance(context);
      dbHelper.deleteByDownloadId(downloadBean.getDownloadId());
      FileUtil.deleteRecursively(new File(downloadBean.getFilePath()));
      return;
    } else if (percentLargeThanBefore || statusChanged) {
      DownloadDbHelper.getInstance(context).updateExt(String.valueOf(downloadBean.getId()), downloadBean.toJson());
    }
  }


  /*  停止下载通知*/

  public final void stopSpeedNotify(AppInfo appInfo) {
    // Notifiers are keyed by downloadId, so this finds one only when the package name equals that
    // id. Removing its callbacks stops the pending run.
    if (notifiers.containsKey(appInfo.getPackageName())) {
      Log.d("DownloadManager", "notifySpeed,remove notify,pkg=" + appInfo.getPackageName() + ",status=" + appInfo.getStatus());
      SpeedNotifyTask runnable = notifiers.remove(appInfo.getPackageName());
      if (runnable != null) handler.removeCallbacks(runnable);
    }
  }

  @WorkerThread
  public final void updateStatus(DownloadStatus status, DownloadBean downloadBean) {
    // A zero byte count means only the status path of updateProgress runs.
    updateProgress(0, status, downloadBean);
  }

  @WorkerThread
  public final boolean hasResumableDownloads() {
    return repository.hasResumable(context);
  }

  public final void resumeAll() {
    // Dispatches every stored download the repository loads, as resume does for one id.
    DownloadExecutors.Companion.executeOnSingle(new Function0<Unit>() {
      public final Unit invoke() {
        List<DownloadBean> downloadBeans = repository.loadAllTasks(context);
        new StringBuilder("resumeAll/downloadBeans:").append(downloadBeans);
        for (DownloadBean downloadBean : downloadBeans) {
          downloadBean.reset();
          dispatchDownload(DownloadManager2.this, downloadBean);
        }
        return Unit.INSTANCE;
      }
    });

  }

  public static boolean shouldNotifyProgress(long currentEvent, long totalEvent, int newEvent) {
    // With a zero total there is no percentage to compare, so every update counts.
    if (totalEvent == 0) return true;
    int preStatus = (int) (currentEvent * 100 / totalEvent);
    int nowStatus = (int) ((currentEvent + newEvent) * 100 / totalEvent);
    boolean shouldUpdate;
    // Below 200 MiB only new multiples of 5% count: total 1000, 40 to 55 bytes is 4% to 5%, true;
    // 40 to 65 is 4% to 6%, false. Larger files count every new whole percent.
    if (totalEvent < 200 * 1024 * 1024L) {
      shouldUpdate = nowStatus > preStatus && nowStatus % 5 == 0;
    } else {
      shouldUpdate = nowStatus > preStatus;
    }
    return shouldUpdate;
  }

}
