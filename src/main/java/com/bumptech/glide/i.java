package com.bumptech.glide;

import androidx.room.TypeConverter;

import com.ellano.gt.download2.DownloadStatus;

/**
 * The app's helper filed under a Glide-like name; here Room's DownloadStatus converter.
 */
public final class i {

    /**
     * The stored ordinal back to its status.
     */
    @TypeConverter
    public static DownloadStatus a(int ordinal) {
        return DownloadStatus.values()[ordinal];
    }
}
