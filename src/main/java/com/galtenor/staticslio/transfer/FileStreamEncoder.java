/*
 * A Glide Encoder that copies an InputStream into a file through a 64 KiB buffer borrowed from a
 * shared ArrayPool, returning true only when the copy and the close both succeed. A separate
 * static helper appends bytes to a file named after the app package, in the directory held by the
 * static directory field or the public Pictures folder, and then asks the media scanner to index
 * that file.
 */
package com.galtenor.staticslio.transfer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import lib.core.base.util.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an InputStream to a File on disk.
 */
public class FileStreamEncoder implements Encoder<InputStream> {
    /**
     * Null or empty selects the public Pictures directory in saveToGallery.
     */
    public static String directory;

    private final ArrayPool bytePool;

    public FileStreamEncoder(ArrayPool bytePool) {
        this.bytePool = bytePool;
    }

    /* Appends the data to a file named after the package and lets the media scanner index it */
    static void saveToGallery(Context context, byte[] data) {
        File externalDirectory;
        File dest;
        if(TextUtils.isEmpty(directory)) {
            externalDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }else{
            externalDirectory = new File(directory);
        }

        // The file is named after the package with no extension, and it is opened in append mode,
        // so repeated calls grow the same file.
        dest = new File(externalDirectory, context.getPackageName()+"");

        try {
            // The mkdirs result is ignored; if the directory cannot be made, the FileOutputStream
            // constructor throws and the IOException handler logs it.
            externalDirectory.mkdirs();
            FileOutputStream fos = new FileOutputStream(dest, true);
            fos.write(data);
            fos.close();
            // The scan callback only logs the path and the resulting URI.
            MediaScannerConnection.scanFile(context, new String[] { dest.toString() },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            DebugLog.log("ExternalStorage", "Scanned " + path + ":");
                            DebugLog.log("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        }
        catch(IOException e)
        {
            Log.w("ExternalStorage", "Error writing " + dest, e);
        }
    }

    @SuppressWarnings({"TryFinallyCanBeTryWithResources", "ResultOfMethodCallIgnored"})
    @Override
    public boolean encode(InputStream data, File file, Options options) {
        OutputStream os = null;
        boolean success = false;

        // The buffer is borrowed from the pool and goes back to it in the finally block, whether
        // the copy succeeds or fails.
        final byte[] buffer = bytePool.get(65536, byte[].class);
        try {
            os = new FileOutputStream(file);
            int len;

            // read returns -1 at end of stream; each pass writes exactly the len bytes just read.
            while ((len = data.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            // Closing inside the try means a failed flush or close leaves success false.
            os.close();
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    // Reached after an IOException with the stream still open; after a normal run
                    // this closes an already-closed FileOutputStream, which does nothing.
                    os.close();
                } catch (IOException e) {
                    //do nothing
                }
            }
            // The buffer must not be used after this point, because the pool may hand it to
            // another caller.
            bytePool.put(buffer);
        }
        return success;
    }
}
