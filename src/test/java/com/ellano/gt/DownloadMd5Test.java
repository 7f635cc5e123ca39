/*
 * Corrupts one byte of the weather app's served APK before the app starts, so the downloaded file
 * no longer matches the MD5 the server names, and waits for CHECKING_FAILED.
 */
package com.ellano.gt;

import com.ellano.gt.download2.DownloadStatus;
import com.ellano.gt.ui.main.MainActivity;

import org.junit.Test;

import java.io.RandomAccessFile;

public class DownloadMd5Test extends DownloadJobs {
    /** J12: a file whose bytes differ from the MD5 the server names ends in CHECKING_FAILED. */
    @Test
    public void md5MismatchEndsInCheckingFailed() throws Exception {
        String pkg = "com.example.weather";
        // Flips every bit of the byte at offset 100 in place; read moves the file pointer, hence
        // the second seek, and write(int) keeps the low eight bits of ~b, so 0x41 becomes 0xBE.
        try (RandomAccessFile file = new RandomAccessFile(AppHost.server.servedFile(pkg + "/" + pkg + ".apk"), "rw")) {
            file.seek(100);
            int b = file.read();
            file.seek(100);
            file.write(~b);
        }
        MainActivity activity = start();
        tap(activity, pkg);
        waitStatus(pkg, DownloadStatus.CHECKING_FAILED);
    }
}
