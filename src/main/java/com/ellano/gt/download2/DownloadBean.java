/*
 * Holds the state of one download: identity and URLs, target file, byte progress, and per-thread
 * byte ranges in startPos, endPos and lengths, each sized from threadNum. The bean moves in two
 * ways. writeToParcel and the parcel constructor (reached through DownloadBeanCreator) carry the
 * fourteen constructor fields plus useBackup and originalDownloadUrl. toJson and
 * DownloadBeanCompanion.fromJson carry the constructor fields except id, plus totalSize and the
 * three range arrays. Error counters live only in memory and are cleared by reset; equals and
 * hashCode look at the fourteen constructor fields only.
 */
package com.ellano.gt.download2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 该类用于存储下载项的相关信息
 */
public final class DownloadBean implements Parcelable {
    /**
     * Shared companion instance; the byte argument only selects its public constructor, which does
     * nothing further.
     */
    public static final DownloadBeanCompanion Companion = new DownloadBeanCompanion((byte) 0);

    /**
     * 指示该项下载的唯一ID
     */
    private final String downloadId;

    /**
     * 指示该项下载的下载地址
     */
    private String downloadUrl;
    /**
     * Not written by toJson; DownloadBeanCompanion.fromJson takes it as a parameter instead.
     */
    private int id;
    /**
     * Kept only in memory: reset sets it to 0, and neither the parcel nor the JSON carries it.
     */
    private int totalErrorCount;
    private long downloadLength;
    /**
     * Separate from size; it travels through JSON but not through the parcel, and equals and
     * hashCode ignore it.
     */
    private long totalSize;
    private final String icon;

    /**
     * 指示该项下载的名称
     */
    private final String name;
    private long size;
    /**
     * Must be non-null before writeToParcel or toJson, which call name() and ordinal() on it.
     */
    private DownloadStatus downloadsStatus;
    private String md5;
    private final int type;
    private String backupUrl;
    /**
     * fromJson uses 1 when the JSON has no writeToLocalType key.
     */
    private int writeToLocalType;
    /**
     * Sets the length of startPos, endPos and lengths when a bean is constructed; toJson reads
     * exactly this many entries from each array.
     */
    private int threadNum;
    private String filePath;
    /**
     * Insertion-ordered map, created empty by the main constructor and cleared by reset;
     * getDownTaskErrorCount hands out this same map, so callers update it in place.
     */
    private Map<String, Integer> downTaskErrorCount;
    /**
     * Indexed by thread slot, like endPos and lengths; toJson writes entries 0 to threadNum-1 of
     * each.
     */
    private long[] startPos;
    private long[] endPos;
    private long[] lengths;
    /**
     * Carried by the parcel as one byte, but not by JSON, equals or hashCode.
     */
    private boolean useBackup;
    private String originalDownloadUrl;

    /**
     * Android looks up this public static field by name to unmarshal the bean; it delegates to the
     * parcel constructor.
     */
    public static final Parcelable.Creator<DownloadBean> CREATOR = new DownloadBeanCreator();

    // The arguments are evaluated left to right, so the parcel is read in the order writeToParcel writes it.
    public DownloadBean(Parcel parcel) {
        // Null strings for downloadId, downloadUrl, name, icon and filePath pass through orEmpty,
        // while backupUrl and md5 may stay null; the status arrives as its enum name and goes
        // through DownloadStatus.valueOf.
        this(parcel.readInt(), orEmpty(parcel.readString()), orEmpty(parcel.readString()), parcel.readString(),
                orEmpty(parcel.readString()), orEmpty(parcel.readString()), parcel.readInt(), parcel.readLong(),
                parcel.readInt(), parcel.readString(), orEmpty(parcel.readString()), parcel.readLong(),
                DownloadStatus.valueOf(orEmpty(parcel.readString())), parcel.readInt());
        // These two are read after delegation because they are the last two values writeToParcel
        // writes. totalSize, the error counters and the contents of the range arrays are not in
        // the parcel, so the bean arrives with zeroed arrays of length threadNum.
        this.useBackup = parcel.readByte() != 0;
        this.originalDownloadUrl = parcel.readString();
    }

    public DownloadBean(int id, String downloadId, String downloadUrl, String backupUrl, String name, String icon, int type, long size, int threadNum, String md5, String filePath, long downloadLength, DownloadStatus downloadsStatus, int writeToLocalType) {
        this.id = id;
        this.downloadId = downloadId;
        this.downloadUrl = downloadUrl;
        this.backupUrl = backupUrl;
        this.name = name;
        this.icon = icon;
        this.type = type;
        this.size = size;
        this.threadNum = threadNum;
        this.md5 = md5;
        this.filePath = filePath;
        this.downloadLength = downloadLength;
        this.downloadsStatus = downloadsStatus;
        this.writeToLocalType = writeToLocalType;
        // Arrays start zero-filled with one slot per thread; a threadNum of 0 gives empty arrays
        // and a negative one throws NegativeArraySizeException.
        this.startPos = new long[this.threadNum];
        this.endPos = new long[this.threadNum];
        this.lengths = new long[this.threadNum];
        this.downTaskErrorCount = new LinkedHashMap();
    }

    // Creates a fresh, idle bean: id, downloadLength and downloadsStatus are not taken from the arguments.
    public DownloadBean(int id, String downloadId, String downloadUrl, String backupUrl, String name, String icon, int type, long size, int threadNum, String md5, String filePath, long downloadLength, DownloadStatus downloadsStatus, int writeToLocalType, int mask) {
        this(0, downloadId, downloadUrl, backupUrl, name, icon, type, size, threadNum, md5, filePath, 0L, DownloadStatus.IDLE, writeToLocalType);
    }

    // Every field is taken from the source bean; the other arguments are not used.
    public static DownloadBean copy$default(DownloadBean downloadBean, int id, String downloadId, String downloadUrl, String backupUrl, String name, String icon, int type, long size, int threadNum, String md5, String filePath, long downloadLength, DownloadStatus downloadsStatus, int writeToLocalType, int mask) {
        // Only the fourteen constructor fields are passed on, so the copy gets fresh zeroed range
        // arrays, an empty error map, and default totalSize, useBackup and originalDownloadUrl.
        return new DownloadBean(downloadBean.id, downloadBean.downloadId, downloadBean.downloadUrl, downloadBean.backupUrl, downloadBean.name, downloadBean.icon, downloadBean.type, downloadBean.size, downloadBean.threadNum, downloadBean.md5, downloadBean.filePath, downloadBean.downloadLength, downloadBean.downloadsStatus, downloadBean.writeToLocalType);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Replaces the array reference itself, so the bean keeps the caller's array; toJson later
     * needs it to hold at least threadNum entries.
     */
    public final void setStartPos(long[] startPos) {
        this.startPos = startPos;
    }

    /**
     * Returns the live array, so writes through it change the bean.
     */
    public final long[] getStartPos() {
        return this.startPos;
    }

    public final void setEndPos(long[] endPos) {
        this.endPos = endPos;
    }

    public final long[] getEndPos() {
        return this.endPos;
    }

    public final void setLengths(long[] lengths) {
        this.lengths = lengths;
    }

    public final long[] getLengths() {
        return this.lengths;
    }

    public final void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public final long getTotalSize() {
        return this.totalSize;
    }

    public final int getTotalErrorCount() {
        return this.totalErrorCount;
    }

    public final Map<String, Integer> getDownTaskErrorCount() {
        return this.downTaskErrorCount;
    }

    public final boolean getUseBackup() {
        return this.useBackup;
    }

    public final String getOriginalDownloadUrl() {
        return this.originalDownloadUrl;
    }

    public final void setOriginalDownloadUrl(String originalDownloadUrl) {
        this.originalDownloadUrl = originalDownloadUrl;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Clears only the error bookkeeping; positions, progress and status are left as they are.
     */
    public final void reset() {
        this.totalErrorCount = 0;
        this.downTaskErrorCount.clear();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof DownloadBean) {
            DownloadBean downloadBean = (DownloadBean) obj;
            // Only the fourteen constructor fields are compared, with Intrinsics.areEqual giving
            // null-safe equality for references; totalSize, the range arrays, error counters,
            // useBackup and originalDownloadUrl play no part.
            if ((this.id == downloadBean.id) && Intrinsics.areEqual(this.downloadId, downloadBean.downloadId) && Intrinsics.areEqual(this.downloadUrl, downloadBean.downloadUrl) && Intrinsics.areEqual(this.backupUrl, downloadBean.backupUrl) && Intrinsics.areEqual(this.name, downloadBean.name) && Intrinsics.areEqual(this.icon, downloadBean.icon)) {
                if ((this.type == downloadBean.type) && (this.size == downloadBean.size) && (this.threadNum == downloadBean.threadNum) && Intrinsics.areEqual(this.md5, downloadBean.md5) && Intrinsics.areEqual(this.filePath, downloadBean.filePath)) {
                    if ((this.downloadLength == downloadBean.downloadLength) && Intrinsics.areEqual(this.downloadsStatus, downloadBean.downloadsStatus)) {
                        if (this.writeToLocalType == downloadBean.writeToLocalType) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same fourteen fields as equals with multiplier 31 and counts a null field as
        // 0. For example, id 1 starts the sum at 31 before downloadId's hash is added and the
        // total is multiplied by 31 again.
        int hashCode = Integer.valueOf(this.id).hashCode() * 31;
        String str = this.downloadId;
        int i = 0;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.downloadUrl;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.backupUrl;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.name;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.icon;
        hashCode = (((((((hashCode + (str != null ? str.hashCode() : 0)) * 31) + Integer.valueOf(this.type).hashCode()) * 31) + Long.valueOf(this.size).hashCode()) * 31) + Integer.valueOf(this.threadNum).hashCode()) * 31;
        str = this.md5;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.filePath;
        hashCode = (((hashCode + (str != null ? str.hashCode() : 0)) * 31) + Long.valueOf(this.downloadLength).hashCode()) * 31;
        DownloadStatus downloadStatus = this.downloadsStatus;
        if (downloadStatus != null) {
            i = downloadStatus.hashCode();
        }
        return ((hashCode + i) * 31) + Integer.valueOf(this.writeToLocalType).hashCode();
    }

    public final String toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("downloadId", this.downloadId);
            jsonObj.put("downloadUrl", this.downloadUrl);
            jsonObj.put("backupUrl", this.backupUrl);
            jsonObj.put("name", this.name);
            jsonObj.put("icon", this.icon);
            jsonObj.put("type", this.type);
            jsonObj.put("totalSize", this.totalSize);
            jsonObj.put("size", this.size);
            jsonObj.put("threadNum", this.threadNum);
            jsonObj.put("md5", this.md5);
            jsonObj.put("filePath", this.filePath);
            jsonObj.put("downloadLength", this.downloadLength);
            // The status is stored by ordinal, so fromJson's values() lookup depends on the enum
            // constants keeping their order.
            jsonObj.put("downloadsStatus", this.downloadsStatus.ordinal());
            jsonObj.put("writeToLocalType", this.writeToLocalType);
            JSONArray startPosArray = new JSONArray();
            // Each loop reads indexes 0 to threadNum-1, so all three arrays need at least
            // threadNum entries; otherwise ArrayIndexOutOfBoundsException is thrown and passed on
            // by sneakyThrow.
            for (int i = 0; i < this.threadNum; i++) {
                startPosArray.put(this.startPos[i]);
            }
            JSONArray endPosArray = new JSONArray();
            for (int i = 0; i < this.threadNum; i++) {
                endPosArray.put(this.endPos[i]);
            }
            JSONArray lengthsArray = new JSONArray();
            for (int i = 0; i < this.threadNum; i++) {
                lengthsArray.put(this.lengths[i]);
            }
            jsonObj.put("startPos", startPosArray);
            jsonObj.put("endPos", endPosArray);
            jsonObj.put("lengths", lengthsArray);
            return jsonObj.toString();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final String toString() {
        // Unlike toJson and writeToParcel, this lists every field, including the error counters,
        // useBackup and originalDownloadUrl; Arrays.toString prints null for a missing array.
        StringBuilder stringBuilder = new StringBuilder("DownloadBean(id=");
        stringBuilder.append(this.id);
        stringBuilder.append(", downloadId='");
        stringBuilder.append(this.downloadId);
        stringBuilder.append("', downloadUrl='");
        stringBuilder.append(this.downloadUrl);
        stringBuilder.append("', backupUrl='");
        stringBuilder.append(this.backupUrl);
        stringBuilder.append("', name='");
        stringBuilder.append(this.name);
        stringBuilder.append("', icon='");
        stringBuilder.append(this.icon);
        stringBuilder.append("', type=");
        stringBuilder.append(this.type);
        stringBuilder.append(", size=");
        stringBuilder.append(this.size);
        stringBuilder.append(", threadNum=");
        stringBuilder.append(this.threadNum);
        stringBuilder.append(", md5=");
        stringBuilder.append(this.md5);
        stringBuilder.append(", filePath='");
        stringBuilder.append(this.filePath);
        stringBuilder.append("', downloadLength=");
        stringBuilder.append(this.downloadLength);
        stringBuilder.append(", downloadsStatus=");
        stringBuilder.append(this.downloadsStatus);
        stringBuilder.append(", writeToLocalType=");
        stringBuilder.append(this.writeToLocalType);
        stringBuilder.append(", startPos=");
        stringBuilder.append(Arrays.toString(this.startPos));
        stringBuilder.append(", endPos=");
        stringBuilder.append(Arrays.toString(this.endPos));
        stringBuilder.append(", lengths=");
        stringBuilder.append(Arrays.toString(this.lengths));
        stringBuilder.append(", totalSize=");
        stringBuilder.append(this.totalSize);
        stringBuilder.append(", totalErrorCount=");
        stringBuilder.append(this.totalErrorCount);
        stringBuilder.append(", downTaskErrorCount=");
        stringBuilder.append(this.downTaskErrorCount);
        stringBuilder.append(", useBackup=");
        stringBuilder.append(this.useBackup);
        stringBuilder.append(", originalDownloadUrl=");
        stringBuilder.append(this.originalDownloadUrl);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the argument order of the parcel constructor exactly, so a
        // new field has to go in at the same position on both sides.
        parcel.writeInt(this.id);
        parcel.writeString(this.downloadId);
        parcel.writeString(this.downloadUrl);
        parcel.writeString(this.backupUrl);
        parcel.writeString(this.name);
        parcel.writeString(this.icon);
        parcel.writeInt(this.type);
        parcel.writeLong(this.size);
        parcel.writeInt(this.threadNum);
        parcel.writeString(this.md5);
        parcel.writeString(this.filePath);
        parcel.writeLong(this.downloadLength);
        // Written as the enum name, which the parcel constructor turns back into a constant with
        // DownloadStatus.valueOf.
        parcel.writeString(this.downloadsStatus.name());
        parcel.writeInt(this.writeToLocalType);
        parcel.writeByte(this.useBackup ? (byte) 1 : (byte) 0);
        parcel.writeString(this.originalDownloadUrl);
    }

    public final int getId() {
        return this.id;
    }

    public final String getDownloadId() {
        return this.downloadId;
    }

    public final String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final String getBackupUrl() {
        return this.backupUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getThreadNum() {
        return this.threadNum;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final long getDownloadLength() {
        return this.downloadLength;
    }

    public final DownloadStatus getDownloadsStatus() {
        return this.downloadsStatus;
    }

    public final int getWriteToLocalType() {
        return this.writeToLocalType;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final void setTotalErrorCount(int totalErrorCount) {
        this.totalErrorCount = totalErrorCount;
    }

    public final void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public final void setDownloadsStatus(DownloadStatus downloadsStatus) {
        this.downloadsStatus = downloadsStatus;
    }

    public final void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Only threadNum changes, to 1; startPos, endPos and lengths keep their current length, and
     * toJson will then write only their first entry.
     */
    public final void setSingleThread(int i) {
        this.threadNum = 1;
    }

    public final void setUseBackup(boolean useBackup) {
        this.useBackup = useBackup;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is needed. The
        // method never returns normally, and its RuntimeException return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
