/*
 * Downloads one thread's byte segment of a DownloadBean over HTTP and writes it into the shared
 * destination file at that segment's offset. execute sends a Range request built from the bean's
 * startPos and endPos entries at threadIndex, copies the body into a RandomAccessFile, and
 * advances startPos and lengths in the bean as bytes land, so a later task on the same bean
 * resumes where this one stopped. Each chunk is reported to the manager under a lock on it.
 * Failures raise the error count and go through onDownloadException, which asks the manager either
 * to handle a full disk or to mark the segment failed. cancel aborts the in-flight OkHttp call
 * from another thread.
 */
package com.ellano.gt.download2;

import android.text.TextUtils;
import android.util.Log;

import org.pelvivel.sdk.tools.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;

import kotlin.text.StringsKt;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DefaultDownloadTask extends DownloadTask {
    private final DownloadManager2 manager;
    private final DownloadBean downloadBean;
    /**
     * Index into the bean's startPos, endPos and lengths arrays that picks the segment this task
     * owns.
     */
    private final int threadIndex;
    /**
     * Set by execute just before the request runs so cancel can abort it; null until then.
     */
    private Call call;

    public DefaultDownloadTask(DownloadManager2 downloadManager, DownloadBean downloadBean,
                           int threadIndex,
                           int errorCount) {
        super();

        this.manager = downloadManager;
        this.downloadBean = downloadBean;
        this.threadIndex = threadIndex;
        // Starts the error count at the given value rather than zero; execute raises it on I/O
        // failures.
        setErrorCount(errorCount);
    }

    /**
     * Routes a failure to the manager; because SocketTimeoutException is itself an IOException,
     * the no-space check below runs first for timeouts too.
     */
    private void onDownloadException(Exception ex) {
        Log.d(getTag(), "onDownloadException/ex:" + ex + ","
                + "threadIndex=" + threadIndex + ", " +
                "downloadBean:" + downloadBean);

        if (ex instanceof IOException) {
            // Matches "no space" in the exception text ignoring case; this path calls onNoSpace
            // and skips onTaskDownloadFailed.
            if (StringsKt.contains(ex.toString(), "no space", true) /*是否是内存不足(空间)*/) {
                this.manager.onNoSpace(this.downloadBean);
                return;
            }
        }

        if (ex instanceof SocketTimeoutException) {
            String backupUrl = this.downloadBean.getBackupUrl();
            boolean backUrlInvalie = backupUrl == null || StringsKt.isBlank(backupUrl);
            // The backup is flagged only when it is non-blank, differs from the current URL, and
            // the current URL is a CDN one; setUseBackup(true) is the only difference from the
            // default failure report below.
            if (!backUrlInvalie &&
                    !TextUtils.equals(this.downloadBean.getDownloadUrl(), this.downloadBean.getBackupUrl())) {
                /*备份URL有效，且没有用过*/
                if (CdnUrlHelper.isCdnUrl(this.downloadBean.getDownloadUrl())) {
                    /*是走的CDN*/
                    this.downloadBean.setUseBackup(true);
                    this.manager.onTaskDownloadFailed(this.downloadBean, this.threadIndex);
                    return;
                }
            }
        }

        this.manager.onTaskDownloadFailed(this.downloadBean, this.threadIndex);
    }

    @Override
    public final void cancel() {
        // Any error from cancelling the call is swallowed so super.cancel() still runs.
        try {
            if (call != null) {
                call.cancel();
            }
        } catch (Exception ignored) {
        } finally {
        super.cancel();
        }
    }

    @Override
    public final void execute() {
        RandomAccessFile accessFile = null;
        InputStream httpStream = null;
        ResponseBody httpEntity = null;

        try {
            // The header is rebuilt from the current startPos, which earlier runs advance, so a
            // retry asks only for the bytes still missing; both bounds are inclusive.
            Request request = new Request.Builder().url(this.downloadBean.getDownloadUrl())
                    .header("Range", "bytes=" + this.downloadBean.getStartPos()[this.threadIndex] + "-" + this.downloadBean.getEndPos()[this.threadIndex])
                    .build();

            // startPos past endPos means nothing is left, for example a zero-size file that
            // splitSegments gives start 0 and end -1, so no request is sent.
            if (this.downloadBean.getStartPos()[this.threadIndex] <= this.downloadBean.getEndPos()[this.threadIndex]) {
                call = HttpClientFactory.getClient().newCall(request);
                Response response = call.execute();

                new StringBuilder("response/code:")
                        .append(response.code());

                if (response.code() == 206 || response.code() == 200) {
                    // Assigning inside the test keeps the body so finally can close it.
                    if ((httpEntity = response.body()) == null) {
                        throw new IOException("Download failure,No content!");
                    }
                    // A server that ignores Range answers 200 with the whole file: the bytes
                    // before this segment's startPos are skipped.
                    if (response.code() == 200) {
                        httpEntity.source().skip(this.downloadBean.getStartPos()[this.threadIndex]);
                    }
                    httpStream = httpEntity.byteStream();//获取网络输入流

                    File destFile = new File(this.downloadBean.getFilePath());//本地文件
                    File parent = destFile.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    // Mode "rwd" writes content synchronously; tasks for other segments open the
                    // same path and each seeks to its own offset, and splitSegments gives them
                    // disjoint ranges.
                    accessFile = new RandomAccessFile(destFile, "rwd");//随机文件的写入类
                    accessFile.seek(this.downloadBean.getStartPos()[this.threadIndex]);//指针移动

                    byte[] buffer = new byte[8 * 1024];//缓冲区
                    int readCount;
                    boolean finishedDownload = false;

                    // Reads continue only while the task is not cancelled and the bean is DOING or
                    // WAIT, so pausing or cancelling the bean stops this thread between chunks;
                    // e.g. start 100 and end 4195 leave 4096 bytes, so the read asks for 4096
                    // rather than 8192.
                    while (!isCancelled()
                            && this.downloadBean.getDownloadsStatus() != DownloadStatus.PAUSED
                            && this.downloadBean.getDownloadsStatus() != DownloadStatus.CANCEL
                            && (this.downloadBean.getDownloadsStatus() == DownloadStatus.DOING
                            || this.downloadBean.getDownloadsStatus() == DownloadStatus.WAIT)) {
                        // Reads stop at the segment's end, however long the reply.
                        readCount = httpStream.read(buffer, 0, (int) Math.min(buffer.length,
                                this.downloadBean.getEndPos()[this.threadIndex] + 1 - this.downloadBean.getStartPos()[this.threadIndex]));

                        if (readCount > 0) {
                            // The error count, raised on errors below, drops back to 0 once data
                            // flows again.
                            setErrorCount(0);

                            accessFile.write(buffer, 0, readCount);//写入数据
                            this.downloadBean.getLengths()[this.threadIndex]
                                    = this.downloadBean.getLengths()[this.threadIndex] + readCount;
                            this.downloadBean.getStartPos()[this.threadIndex]
                                    = this.downloadBean.getStartPos()[this.threadIndex] + readCount;//移动指针
                            // startPos reaching endPos + 1 means the inclusive range is fully
                            // written, and the descriptor is synced before the loop exits.
                            if (this.downloadBean.getStartPos()[this.threadIndex] == this.downloadBean.getEndPos()[this.threadIndex] + 1) {
                                /* 仅单个线程下载完成 */
                                Log.e(getTag(),
                                        "completed: " + threadIndex
                                                + " -" + this.downloadBean.getDownloadLength()
                                                + "." +this.downloadBean.getSize() + " -" + downloadBean);

                                accessFile.getFD().sync();
                                finishedDownload = true;
                            }
                            // Tasks for other segments share the manager, so their progress
                            // updates are serialised on it; a bean still in WAIT is reported as
                            // DOING once bytes arrive.
                            synchronized (this.manager) {
                                this.manager.updateProgress(readCount,
                                        this.downloadBean.getDownloadsStatus() == DownloadStatus.WAIT
                                                ? DownloadStatus.DOING
                                                : this.downloadBean.getDownloadsStatus(),
                                        this.downloadBean);//把下载进度交给管理器
                            }
                        }
                        // -1 means the stream ended; a read of 0 just loops again.
                        if (finishedDownload || readCount == -1) {
                            break;
                        }
                    }
                    new StringBuilder()
                            .append(Thread.currentThread().getName())
                            .append(" run finish!");
                } else {
                    // httpEntity was never set on this path, so the response is closed here; the
                    // IOException then raises the error count below.
                    response.close();
                    throw new IOException("Error code:"+ response.code() +"!");
                }
            } else {
                Log.d(getTag(), "down segment already completed: " + threadIndex + " -" + downloadBean);
            }
        } catch (SocketTimeoutException ex) {
            // This handler has to come before the IOException one because SocketTimeoutException
            // is a subclass of it.
            ex.printStackTrace();
            new StringBuilder("run/SocketTimeoutException:")
                    .append(ex)
                    .append(",tryTime:").append(getErrorCount())
                    .append(",key:").append(this.downloadBean.getDownloadId()).append('-').append(this.threadIndex);

            // The error count is logged as tryTime.
            setErrorCount(getErrorCount() + 1);
            onDownloadException(ex);
        } catch (IOException ex) {
            ex.printStackTrace();
            new StringBuilder("run/IOException:")
                    .append(ex);

            setErrorCount(getErrorCount() + 1);
            onDownloadException(ex);
        } catch (Exception ex) {
            // Other exceptions, such as runtime errors, report the failure without raising the
            // error count.
            onDownloadException(ex);
            new StringBuilder("run/ex:")
                    .append(ex);
        } finally {
            // Runs on success, failure and the already-complete path alike, and the catch keeps
            // any cleanup error from escaping execute.
            try {
                reset();
                FileUtil.closeQuietly(httpStream);
                FileUtil.closeQuietly(httpEntity);
                FileUtil.closeQuietly(accessFile);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
