/*
 * Glide ResourceDecoder that turns a ParcelFileDescriptor into a Bitmap by passing both decode and
 * handles to a Downsampler. It also has two static helpers that keep a flat JSON object of string
 * keys in game_res/info.data. readInfo and writeInfo each work out the same path on their own: a
 * hidden folder named after the package on mounted external storage, or else the app's data
 * directory. writeInfo only adds keys that are absent, so the first value stored for a key is the
 * one readInfo keeps returning. The decoder part and the file helpers share no state.
 */
package com.milevio.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 对文件描述符进行解码，并读写 game_res/info.data 中保存的键值
 */

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class ParcelFileDescriptorDecoder implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
    /**
     * Does all the bitmap work; this class only forwards to it.
     */
    private final Downsampler bitmapDecoder;

    public ParcelFileDescriptorDecoder(Downsampler downsampler) {
        this.bitmapDecoder = downsampler;
    }

    /**
     * Returns the value stored under key. It returns "" when the file parses but lacks the key,
     * since that is optString's default. It returns null when the file is missing, empty,
     * unreadable or not valid JSON. Lines are joined with no separator before parsing.
     */
    public static String readInfo(Context context, String key) {
        String path;
        String userPath;
        String baseDataDirPath;
        String packageName = context.getPackageName();
        // Example: with external storage mounted at /storage/emulated/0 and package pkg, the file
        // is /storage/emulated/0/.pkg/game_res/info.data.
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            baseDataDirPath = Environment.getExternalStorageDirectory().toString();
            userPath = baseDataDirPath + "/." + packageName + "/";
        } else {
            baseDataDirPath = context
                    .getFilesDir().toString();
            // Cuts the last segment off the files dir, so /data/user/0/pkg/files becomes
            // /data/user/0/pkg/. The next line adds one more slash, which the file system
            // collapses, giving .../pkg/game_res/info.data.
            userPath = baseDataDirPath.substring(0, baseDataDirPath.lastIndexOf("/")) + "/";
            userPath = userPath + "/";
        }
        path = userPath + "game_res/" + "info.data";
        File resFile = new File(path);
        if (resFile.exists()) {
            BufferedReader reader = null;
            String result = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(resFile), "UTF-8"));
                String line;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                if (builder.length() > 0) {
                    try {
                        JSONObject obj = new JSONObject(builder.toString());
                        result = obj.optString(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Stores value under key unless value is null or blank, or key is already in the file.
     * Existing entries are kept but rewritten through optString, so numbers or nested objects come
     * back as their string form. If the existing file can't be read or parsed, it is replaced by
     * an object holding only the new key. Errors are printed and swallowed, so callers get no sign
     * of failure.
     */
    public static void writeInfo(Context context, String key, String value) {
        if (null != value && value.trim().length() > 0) {
            String path;
            String userPath;
            String baseDataDirPath;
            String packageName = context.getPackageName();
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                baseDataDirPath = Environment.getExternalStorageDirectory().toString();
                userPath = baseDataDirPath + "/." + packageName + "/";
            } else {
                baseDataDirPath = context
                        .getFilesDir().toString();
                userPath = baseDataDirPath.substring(0, baseDataDirPath.lastIndexOf("/")) + "/";
                userPath = userPath + "/";
            }
            path = userPath + "game_res/" + "info.data";

            File resFile = new File(path);
            try {
                JSONObject obj = new JSONObject();
                if (!resFile.exists()) {
                    // The directory must exist before the FileOutputStream below can create the
                    // file.
                    resFile.getParentFile().mkdirs();
                } else {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(resFile), "UTF-8"));
                        String line;
                        StringBuilder builder = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        if (builder.length() > 0) {
                            try {
                                JSONObject jObj = new JSONObject(builder.toString());
                                Iterator<String> keyIter = jObj.keys();
                                String key2;
                                String value2;
                                while (keyIter.hasNext()) {
                                    key2 = keyIter.next();
                                    value2 = jObj.optString(key2);
                                    if (null != value2) {
                                        // Returning here skips the write entirely, so an existing
                                        // value is never replaced.
                                        if (TextUtils.equals(key2, key)) {
                                            // 文件中已有该键，不再写入
                                            return;
                                        }
                                        obj.putOpt(key2, value2);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                obj.putOpt(key, value);
                // Opening the stream truncates the file, so the whole rebuilt object is written
                // back each time.
                try (OutputStream os = new FileOutputStream(resFile)) {
                    os.write(obj.toString().getBytes());
                    os.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height, Options options) throws IOException {
        // Target size and options go straight to the Downsampler unchanged.
        return bitmapDecoder.decode(source, width, height, options);
    }

    public boolean isSupported(ParcelFileDescriptor source) {
        return bitmapDecoder.handles(source);
    }

    @Override
    public boolean handles(ParcelFileDescriptor source, Options options) throws IOException {
        // Options are ignored; support is decided by the Downsampler alone.
        return isSupported(source);
    }
}
