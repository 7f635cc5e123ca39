/*
 * Streams one inclusive byte range of a download over HTTP into this thread's slice of an entry in
 * a shared zip archive. execute requests the range, writes each chunk under the DownloadManager2
 * lock, advances the bean's startPos and lengths slots at this index and reports each chunk to
 * updateProgress. Failures flow through handleError, which reports either no space or a failed
 * range back to the manager. cancel() may run on another thread: it cancels the HTTP call so a
 * blocked read throws, and the read loop also polls isCancelled between chunks.
 */
package com.ellano.gt.c.task;

import android.util.Log;

import com.galtenor.zip.ZipSegment;
import com.ellano.gt.download2.DownloadBean;
import com.ellano.gt.download2.DownloadManager2;
import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.download2.DownloadTask;
import com.ellano.gt.download2.CdnUrlHelper;
import com.ellano.gt.download2.HttpClientFactory;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.pelvivel.sdk.tools.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads byte range threadIndex of downloadBean into its part of a zip entry. The startPos and
 * lengths slots for this index advance as bytes are written, so a later run resumes where this one
 * stopped.
 */
public final class ZipDownloadTask extends DownloadTask {
    /**
     * Null until execute starts the request; cancel() cancels it, and handleError treats a
     * cancelled call as the reason to drop a failure.
     */
    private Call call;
    private final DownloadManager2 downloadManager;
    private final DownloadBean downloadBean;
    private final int threadIndex;

    public ZipDownloadTask(DownloadManager2 downloadManager, DownloadBean downloadBean, int threadIndex, int errorCount) {
        super();
        this.downloadManager = downloadManager;
        this.downloadBean = downloadBean;
        this.threadIndex = threadIndex;
        // Carries the failure count of earlier attempts at this range into the new task.
        setErrorCount(errorCount);
    }

    /**
     * Failures after cancel() are dropped. An IOException passing the "no space" check goes to
     * onNoSpace. A socket timeout on a CDN url with a different, non-blank backup url is retried
     * with a backup copy. Everything else goes to onTaskFailed.
     */
    private final void handleError(Exception exc) {
        // A null call means the failure came before any request was made, so it is never dropped
        // as a cancel.
        Call currentCall = this.call;
        if (currentCall == null || !currentCall.isCanceled()) {
            new StringBuilder("onDownloadException/ex:").append(exc).append(" downloadBean:").append(this.downloadBean);
            // SocketTimeoutException is itself an IOException, so the case-insensitive "no space"
            // text test runs first; everything else falls through to the timeout check.
            if (!(exc instanceof IOException) || !StringsKt.contains(exc.toString(), "no space", true)) {
                if (exc instanceof SocketTimeoutException) {
                    CharSequence backupUrl = this.downloadBean.getBackupUrl();
                    boolean hasBackupUrl = true;
                    if (backupUrl == null || StringsKt.isBlank(backupUrl)) {
                        hasBackupUrl = false;
                    }
                    // Retry from the backup url when a CDN url timed out
                    if (hasBackupUrl && !Intrinsics.areEqual(this.downloadBean.getDownloadUrl(), this.downloadBean.getBackupUrl()) && CdnUrlHelper.isCdnUrl(this.downloadBean.getDownloadUrl())) {
                        // The running bean keeps its offsets, so the backup continues from them.
                        this.downloadBean.setUseBackup(true);
                        // For example, a timeout on a CDN download url with a distinct, non-blank
                        // backup url sets useBackup before reporting; a timeout on a non-CDN url,
                        // or on one whose backup equals it, is reported with the flag untouched.
                        this.downloadManager.onTaskDownloadFailed(this.downloadBean, this.threadIndex);
                        return;
                    }
                }
                this.downloadManager.onTaskDownloadFailed(this.downloadBean, this.threadIndex);
                return;
            }
            // Only IOExceptions whose text contains "no space" reach this, and they are not
            // reported as a failed range.
            this.downloadManager.onNoSpace(this.downloadBean);
        }
    }

    @Override
    public final void execute() {
        // Declared outside the try so finally can close them; both stay null when execution stops
        // before a response body is reached.
        InputStream byteStream = null;
        ResponseBody responseBody = null;
        try {
            // ZipArchiveCache hands every thread of the same file path the same archive, so all
            // ranges write into one shared entry.
            ZipSegment segment = ZipArchiveCache.instance.getZipArchive(this.downloadBean.getFilePath()).createEntry(this.downloadBean.getName(), this.downloadBean.getSize()).split(this.downloadBean.getThreadNum()).get(this.threadIndex);
            // HTTP ranges are inclusive at both ends: startPos 0 and endPos 1023 request 1024
            // bytes.
            Request request = new Request.Builder().url(this.downloadBean.getDownloadUrl()).header("Range", "bytes=" + this.downloadBean.getStartPos()[this.threadIndex] + '-' + this.downloadBean.getEndPos()[this.threadIndex]).build();
            // A startPos beyond endPos means this range was already fully written, so no request
            // is made.
            if (this.downloadBean.getStartPos()[this.threadIndex] <= this.downloadBean.getEndPos()[this.threadIndex]) {
                // The call is stored before execute() so cancel() from another thread can abort it
                // while it blocks.
                this.call = HttpClientFactory.getClient().newCall(request);
                // Blocks until headers arrive; a cancel() meanwhile makes it throw an IOException,
                // which handleError then drops.
                Response response = this.call.execute();
                StringBuilder responseMessage = new StringBuilder("response/code:");
                responseMessage.append(response.code());
                responseMessage.append(" startPos:");
                responseMessage.append(this.downloadBean.getStartPos()[this.threadIndex]);
                responseMessage.append(" endPos:");
                responseMessage.append(this.downloadBean.getEndPos()[this.threadIndex]);
                responseMessage.append(" threadIndex:");
                responseMessage.append(this.threadIndex);
                // Only 206 and 200 go on. Any other status takes the IOException path into
                // handleError.
                if (response.code() != 206 && response.code() != 200) {
                    // Closed here because this response never reaches the finally block, which
                    // only closes the body and the stream.
                    response.close();
                    throw new IOException("Error code:" + response.code() + '!');
                }
                if (response.body() == null) {
                    throw new IOException("Download failure,No content!");
                }
                responseBody = response.body();
                // A server that ignores Range answers 200 with the whole file: the bytes before
                // this range's startPos are skipped.
                if (response.code() == 200) {
                    responseBody.source().skip(this.downloadBean.getStartPos()[this.threadIndex]);
                }
                // The stream reads the same source, so it begins after any bytes skipped for a 200
                // reply.
                byteStream = responseBody.byteStream();
                // Positions the segment after the bytes already written for this range, matching
                // the advanced startPos.
                segment.seek(this.downloadBean.getLengths()[this.threadIndex]);
                // Each write and progress report covers at most these 8192 bytes.
                byte[] buffer = new byte[8192];
                // Reads stop at the range's end, however long the reply.
                int read = byteStream.read(buffer, 0, (int) Math.min(buffer.length, this.downloadBean.getEndPos()[this.threadIndex] + 1 - this.downloadBean.getStartPos()[this.threadIndex]));
                // Set once startPos reaches endPos + 1; a stream that ends early with -1 leaves it
                // false and startPos short, so a later run resumes there.
                boolean completed = false;
                while (read != -1 && !isCancelled()) {
                    // The error count drops to 0 once data flows. The timeout and protocol error
                    // paths raise it by one per failure.
                    setErrorCount(0);
                    // Only DOING and WAIT keep reading. Any other status ends the loop with
                    // startPos and lengths at the last written chunk.
                    switch (this.downloadBean.getDownloadsStatus()) {
                        case DOING:
                        case WAIT:
                            // The write and both array updates happen under the manager's lock, so
                            // progress totals stay consistent across threads. Cancellation is
                            // checked again inside the lock.
                            synchronized (this.downloadManager) {
                                // A chunk read just before cancel() is dropped here, so startPos
                                // and lengths only count bytes actually written.
                                if (!isCancelled() && read != -1) {
                                    segment.writeRange(buffer, 0, read);
                                    long[] lengths = this.downloadBean.getLengths();
                                    int index = this.threadIndex;
                                    // Each thread changes only its own index of the bean's arrays.
                                    // For example, reading 8192 bytes moves lengths from 0 to 8192
                                    // and startPos from 2048 to 10240.
                                    lengths[index] = lengths[index] + ((long) read);
                                    long[] startPos = this.downloadBean.getStartPos();
                                    startPos[index] = startPos[index] + ((long) read);
                                    // The range is done when startPos reaches endPos + 1. For
                                    // example, range 0–1023 finishes at startPos 1024.
                                    if (this.downloadBean.getStartPos()[this.threadIndex] == this.downloadBean.getEndPos()[this.threadIndex] + 1) {
                                        Log.e(getTag(), "completed: " + this.threadIndex + " -" + this.downloadBean.getDownloadLength() + '.' + this.downloadBean.getSize() + " -" + this.downloadBean);
                                        completed = true;
                                    }
                                    DownloadStatus status;
                                    // The first chunk written while WAIT is reported as DOING.
                                    if (this.downloadBean.getDownloadsStatus() == DownloadStatus.WAIT) {
                                        status = DownloadStatus.DOING;
                                    } else {
                                        status = this.downloadBean.getDownloadsStatus();
                                    }
                                    // updateProgress receives this chunk's byte count, not a
                                    // running total.
                                    this.downloadManager.updateProgress(read, status, this.downloadBean);
                                }
                            }
                            if (completed) {
                                // This break leaves only the switch; the break after it ends the
                                // loop.
                                break;
                            }
                            // Each later read is capped by what remains: with startPos 1000 and
                            // endPos 1099 it asks for at most 100 bytes.
                            read = byteStream.read(buffer, 0, (int) Math.min(buffer.length, this.downloadBean.getEndPos()[this.threadIndex] + 1 - this.downloadBean.getStartPos()[this.threadIndex]));
                            continue;
                        default:
                            break;
                    }
                    // Reached after completion or any status other than DOING or WAIT; only the
                    // continue above skips it.
                    break;
                }
                StringBuilder finishMessage = new StringBuilder("thread:");
                Thread currentThread = Thread.currentThread();
                finishMessage.append(currentThread.getName());
                finishMessage.append(" run finish! threadIndex:");
                finishMessage.append(this.threadIndex);
            } else {
                // Nothing is requested, but finally still runs reset().
                Log.d(getTag(), "down segment already completed: " + this.threadIndex + " -" + this.downloadBean);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            new StringBuilder("1 run/ex:").append(e).append(" downloadBean:").append(this.downloadBean.toString()).append(" startPos:").append(this.downloadBean.getStartPos()[this.threadIndex]).append(" endPos:").append(this.downloadBean.getEndPos()[this.threadIndex]).append(" threadIndex:").append(this.threadIndex);
            // Only timeouts and protocol errors raise the count; plain IOExceptions leave it as it
            // is.
            setErrorCount(getErrorCount() + 1);
            handleError(e);
        } catch (ProtocolException e) {
            e.printStackTrace();
            new StringBuilder("2 run/ex:").append(e).append(" downloadBean:").append(this.downloadBean.toString()).append(" startPos:").append(this.downloadBean.getStartPos()[this.threadIndex]).append(" endPos:").append(this.downloadBean.getEndPos()[this.threadIndex]).append(" threadIndex:").append(this.threadIndex);
            // Protocol errors wait one second before being reported.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException interrupted) {
                // An interrupted sleep is only printed; the error is still counted and reported.
                interrupted.printStackTrace();
            }
            setErrorCount(getErrorCount() + 1);
            handleError(e);
        } catch (IOException e) {
            e.printStackTrace();
            new StringBuilder("3 run/ex:").append(e).append(" downloadBean:").append(this.downloadBean.toString()).append(" startPos:").append(this.downloadBean.getStartPos()[this.threadIndex]).append(" endPos:").append(this.downloadBean.getEndPos()[this.threadIndex]).append(" threadIndex:").append(this.threadIndex);
            // Statuses other than 206 and 200, a missing body and failures of a cancelled call end
            // up here.
            handleError(e);
        } catch (Exception e) {
            // Any other exception is reported before its log text is built, without raising the
            // error count.
            handleError(e);
            new StringBuilder("4 run/ex:").append(e).append(" downloadBean:").append(this.downloadBean.toString()).append(" startPos:").append(this.downloadBean.getStartPos()[this.threadIndex]).append(" endPos:").append(this.downloadBean.getEndPos()[this.threadIndex]).append(" threadIndex:").append(this.threadIndex);
        } finally {
            try {
                // Runs on every path, including a range already complete and a cancelled or failed
                // one.
                reset();
                FileUtil.closeQuietly(byteStream);
                FileUtil.closeQuietly(responseBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancelling the HTTP call makes a blocked read fail. super.cancel still runs if that throws.
     */
    @Override
    public final void cancel() {
        try {
            Call currentCall = this.call;
            if (currentCall != null) {
                // A blocked execute() or read in execute() then throws, and handleError drops that
                // failure because the call reports cancelled.
                currentCall.cancel();
            }
        } catch (Exception unused) {
        } finally {
            // execute's loop polls isCancelled() between chunks and again under the lock before
            // writing.
            super.cancel();
        }
    }
}
