/*
 * Immutable value holding one download_pro row (its id, downloadId and _ext text) as
 * DownloadDbHelper.queryAll reads it back; equality and hashing cover all three fields.
 */
package com.ellano.gt.c.download;

import kotlin.jvm.internal.Intrinsics;

public final class DownBean {
    private final int id;
    private final String downloadId;
    private final String ext;

    public DownBean(int id, String downloadId, String ext) {
        this.id = id;
        this.downloadId = downloadId;
        this.ext = ext;
    }

    public final int getId() {
        return this.id;
    }

    public final String getDownloadId() {
        return this.downloadId;
    }

    public final String getExt() {
        return this.ext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DownBean) {
                DownBean downBean = (DownBean) obj;
                // Intrinsics.areEqual treats two nulls as equal, so beans with null downloadId or
                // ext still compare field by field without a NullPointerException.
                if ((this.id == downBean.id) && Intrinsics.areEqual(this.downloadId, downBean.downloadId) && Intrinsics.areEqual(this.ext, downBean.ext)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Null fields count as 0, e.g. id 1 with both strings null gives (1*31+0)*31+0 = 961.
        int hashCode = ((Integer.hashCode(this.id) * 31) + (this.downloadId != null ? this.downloadId.hashCode() : 0)) * 31;
        String str = this.ext;
        return hashCode + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DownBean(id=" + this.id + ", downloadId=" + this.downloadId + ", ext=" + this.ext + ")";
    }
}
