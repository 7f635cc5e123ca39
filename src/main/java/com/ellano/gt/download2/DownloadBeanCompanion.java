/*
 * Rebuilds a DownloadBean from the text written by DownloadBean.toJson, taking id from the caller
 * because that JSON does not hold it. Scalar fields go through the main constructor, which sizes
 * the range arrays from threadNum. Those arrays are then replaced by new ones sized and filled
 * from the stored startPos, endPos and lengths. Any failure, such as malformed JSON or a bad
 * status ordinal, is rethrown unchecked.
 */
package com.ellano.gt.download2;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DownloadBeanCompanion {
    private DownloadBeanCompanion() {
    }

    public DownloadBeanCompanion(byte marker) {
        this();
    }

    public static DownloadBean fromJson(int id, String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);
            // An absent writeToLocalType means 1; every other absent number falls back to 0
            // through optInt or optLong.
            int writeToLocalType = jsonObj.has("writeToLocalType") ? jsonObj.optInt("writeToLocalType") : 1;
            String downloadId = jsonObj.optString("downloadId");
            String downloadUrl = jsonObj.optString("downloadUrl");
            String backupUrl = jsonObj.optString("backupUrl");
            String name = jsonObj.optString("name");
            String icon = jsonObj.optString("icon");
            int type = jsonObj.optInt("type");
            long size = jsonObj.optLong("size");
            int threadNum = jsonObj.optInt("threadNum");
            String md5 = jsonObj.optString("md5");
            String filePath = jsonObj.optString("filePath");
            // downloadsStatus holds an enum ordinal, used as an index into
            // DownloadStatus.values(); a value outside the constants throws
            // ArrayIndexOutOfBoundsException.
            DownloadBean downloadBean = new DownloadBean(id, downloadId, downloadUrl, backupUrl, name, icon, type, size, threadNum, md5, filePath, jsonObj.optLong("downloadLength"), DownloadStatus.values()[jsonObj.optInt("downloadsStatus")], writeToLocalType);
            JSONArray startPosArray = jsonObj.optJSONArray("startPos");
            JSONArray endPosArray = jsonObj.optJSONArray("endPos");
            JSONArray lengthsArray = jsonObj.optJSONArray("lengths");
            downloadBean.setTotalSize(jsonObj.optLong("totalSize"));
            // All three arrays must be present, because optJSONArray gives null for a missing key
            // and length() then throws. Their sizes follow the JSON, not threadNum.
            downloadBean.setStartPos(new long[startPosArray.length()]);
            downloadBean.setEndPos(new long[endPosArray.length()]);
            downloadBean.setLengths(new long[lengthsArray.length()]);
            int length = startPosArray.length();
            // Each entry is copied by position; optLong yields 0 for an element that is not a
            // number.
            for (int i = 0; i < length; i++) {
                long[] startPos = downloadBean.getStartPos();
                if (startPos == null) {
                    Intrinsics.throwNpe();
                }
                startPos[i] = startPosArray.optLong(i);
            }
            length = endPosArray.length();
            for (int i = 0; i < length; i++) {
                long[] endPos = downloadBean.getEndPos();
                if (endPos == null) {
                    Intrinsics.throwNpe();
                }
                endPos[i] = endPosArray.optLong(i);
            }
            length = lengthsArray.length();
            for (int i = 0; i < length; i++) {
                long[] lengths = downloadBean.getLengths();
                if (lengths == null) {
                    Intrinsics.throwNpe();
                }
                lengths[i] = lengthsArray.optLong(i);
            }
            return downloadBean;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
