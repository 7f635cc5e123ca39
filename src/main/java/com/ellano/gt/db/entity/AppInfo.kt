/*
 * A Room entity and Gson model for one app, keyed by its package name. It holds the catalog fields
 * read from server JSON, the fields that track a download's progress, and cached manifest and
 * response strings. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so the two must change together. Fields marked @Ignore get no Room column, but JSON and
 * parcels still carry them. Equality and hashing use only the package name.
 */
package com.ellano.gt.db.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.ellano.gt.download2.DownloadStatus

/**
 * 应用基本信息
 */
@Entity
data class AppInfo(
    /**
     * 包名
     */
    @PrimaryKey @SerializedName("apkpkg") var packageName: String = ""
) : Parcelable {
    /**
     * Acts as the Parcelable creator; FROM_UPDATE is the value that isUpdate compares fromUpdate
     * against.
     */
    companion object CREATOR : Parcelable.Creator<AppInfo> {
        const val FROM_UPDATE = 1
        override fun createFromParcel(parcel: Parcel): AppInfo {
            return AppInfo(parcel)
        }

        override fun newArray(size: Int): Array<AppInfo?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * 应用ID
     */
    @SerializedName("appId") var appId: String = ""

    /**
     * 应用名称
     */
    @SerializedName("apkname") var name: String = ""

    /**
     * 应用图标
     */
    @SerializedName("apkicon") var icon: String = ""

    /**
     * 开发者
     */
    @SerializedName("developerName") var developer: String? = ""

    /**
     * 发行商
     */
    @SerializedName("publisherName") var publisher: String? = ""

    /**
     * 版本号
     */
    @SerializedName("disversion") var version: String? = ""

    /**
     * obb下载文件大小
     */
    var obbSize: Long? = 0

    /**
     * apk下载文件大小
     */
    var apkSize: Long? = 0
    /**
     * Nullable and written with writeValue, so a null rating survives a parcel round trip instead
     * of turning into 0.
     */
    @SerializedName("star") var scope: Float? = 0f

    /**
     * 是否为GMS
     */
    @SerializedName("is_gms") var gms: Int = 0

    /**
     * 是否支持高速下载
     */
    @SerializedName("is_high_speed_download") var highSpeedDownload:Int = 0

    /**
     * apk文件大小
     */
    @SerializedName("disapksize") var disapksize: String? = ""

    /**
     * obb文件大小
     */
    @SerializedName("disobbsize") var disobbsize: String? = ""

    /**
     * apk版本code
     */
    @SerializedName("apkverCode") var versionCode: Int = 0

    /**
     * cpu
     */
    @SerializedName("cpu") var cpu: Int = 0

    /**
     * apk和obb文件大小
     */
    @SerializedName("apk_obb_size") var apkObbSize: Long = 0

    //// 下载使用所需字段 ////////////////////
    /**
     * 下载来源
     */
    var downloadSource: Int = 0

    /**
     * 下载方式
     */
    var downloadWay: Int = 0

    /**
     * Has no database column, so a row loaded from Room keeps the default here until the JSON or a
     * Parcel fills it.
     */
    @SerializedName("area") @Ignore var area: String? = ""

    /**
     * 下载文件总大小
     */
    var totalSize: Long = 0

    /**
     * 已下载长度
     */
    var downloadLength: Long = 0

    /**
     * 下载状态
     */
    var status: DownloadStatus = DownloadStatus.IDLE

    /**
     * writeToParcel does not write this value, so an instance rebuilt from a Parcel has 0 here;
     * versionCodeLocal is likewise left at its default.
     */
    var writeToLocalType:Int = 0

    /**
     * 本地版本code
     */
    @Ignore var versionCodeLocal: Int = 0

    /**
     * The accessors only read and write the backing field, so this acts like a plain property; the
     * same holds for downloadResponse.
     */
    var filePath: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    //// 缓存数据 //////////////////////////
    /**
     * 下载清单
     */
    var manifest: String = ""

    /**
     * 下载请求的响应
     */
    var downloadResponse: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * 折扣
     */
    @SerializedName("discount") @Ignore var discount: String? = ""

    @SerializedName("price_new") @Ignore var price_new: String? = ""

    @SerializedName("price_old") @Ignore var price_old: String? = ""

    @SerializedName("discountId") @Ignore var discountId: String? = ""

    /** 标记下载是否来源于app的更新  */
    var fromUpdate = 0

    @Ignore @SerializedName("search_word") var searchWord:String? = ""

    /**
     * The packageName, appId, name, icon, filePath, manifest and downloadResponse properties are
     * non-null, so their strings were written non-null and the !! reads cannot meet null from a
     * parcel that writeToParcel produced.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!) {
        appId = parcel.readString()!!
        name = parcel.readString()!!
        icon = parcel.readString()!!
        developer = parcel.readString()
        publisher = parcel.readString()
        version = parcel.readString()
        // readValue returns null when null was written; as? also yields null rather than throwing
        // if the stored type differs.
        obbSize = parcel.readValue(Long::class.java.classLoader) as? Long
        apkSize = parcel.readValue(Long::class.java.classLoader) as? Long
        scope = parcel.readValue(Float::class.java.classLoader) as? Float
        gms = parcel.readInt()
        highSpeedDownload = parcel.readInt()
        disapksize = parcel.readString()
        disobbsize = parcel.readString()
        versionCode = parcel.readInt()
        cpu = parcel.readInt()
        apkObbSize = parcel.readLong()
        area = parcel.readString()
        downloadSource = parcel.readInt()
        downloadWay = parcel.readInt()
        totalSize = parcel.readLong()
        downloadLength = parcel.readLong()
        // The status travels as its ordinal, so both ends need the same DownloadStatus constant
        // order; an index past the end throws.
        status =DownloadStatus.values()[parcel.readInt()]
        filePath = parcel.readString()!!
        manifest = parcel.readString()!!
        downloadResponse = parcel.readString()!!
        discount = parcel.readString()
        price_new = parcel.readString()
        price_old = parcel.readString()
        discountId = parcel.readString()
        fromUpdate = parcel.readInt()
        searchWord = parcel.readString()
    }


    /**
     * Only the state and the progress return to the start; totalSize, filePath and the cached
     * strings stay as they are.
     */
    fun reset() {
        status = DownloadStatus.IDLE
        downloadLength = 0
    }

    /**
     * 折扣为空则为非折扣
     */
    val isDiscount: Boolean get() = !TextUtils.isEmpty(discountId)

    /**
     * True only for the value 3; 0, 1 or any other number counts as not GMS.
     */
    val isGms: Boolean get() = gms == 3

    /**
     * Only the exact value 1 turns this on.
     */
    val isHighSpeedDownload: Boolean get() = highSpeedDownload == 1

    val isUpdate get() = fromUpdate == FROM_UPDATE

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageName)
        parcel.writeString(appId)
        parcel.writeString(name)
        parcel.writeString(icon)
        parcel.writeString(developer)
        parcel.writeString(publisher)
        parcel.writeString(version)
        parcel.writeValue(obbSize)
        parcel.writeValue(apkSize)
        parcel.writeValue(scope)
        parcel.writeInt(gms)
        parcel.writeInt(highSpeedDownload)
        parcel.writeString(disapksize)
        parcel.writeString(disobbsize)
        parcel.writeInt(versionCode)
        parcel.writeInt(cpu)
        parcel.writeLong(apkObbSize)
        parcel.writeString(area)
        parcel.writeInt(downloadSource)
        parcel.writeInt(downloadWay)
        parcel.writeLong(totalSize)
        parcel.writeLong(downloadLength)
        parcel.writeInt(status.ordinal)
        parcel.writeString(filePath)
        parcel.writeString(manifest)
        parcel.writeString(downloadResponse)
        parcel.writeString(discount)
        parcel.writeString(price_new)
        parcel.writeString(price_old)
        parcel.writeString(discountId)
        parcel.writeInt(fromUpdate)
        parcel.writeString(searchWord)
    }

    /**
     * An empty package name on either side makes the result false, so even an instance with an
     * empty name is not equal to itself. Equal objects always share packageName, which keeps this
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return if (other == null || other !is AppInfo || TextUtils.isEmpty(
                packageName
            ) || TextUtils.isEmpty(other.packageName)
        ) {
            false
        } else packageName == other.packageName
    }

    override fun hashCode(): Int {
        return packageName.hashCode()
    }

    /**
     * Leaves out the manifest, downloadResponse, searchWord, writeToLocalType and versionCodeLocal
     * fields.
     */
    override fun toString(): String {
        return ("AppInfo(" +
                "packageName='" + packageName + '\'' +
                ", appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", developer=" + developer +
                ", publisher=" + publisher +
                ", version=" + version +
                ", obbSize=" + obbSize +
                ", apkSize=" + apkSize +
                ", scope=" + scope +
                ", gms=" + gms +
                ", highSpeedDownload="+highSpeedDownload+
                ", disapksize=" + disapksize +
                ", disobbsize=" + disobbsize +
                ", versionCode=" + versionCode +
                ", cpu=" + cpu +
                ", apkObbSize=" + apkObbSize +
                ", area=" + area +
                ", discount=" + discount +
                ", price_new=" + price_new +
                ", price_old=" + price_old +
                ", discountId=" + discountId +
                ", downloadSource=" + downloadSource +
                ", downloadWay=" + downloadWay +
                ", totalSize=" + totalSize +
                ", downloadLength=" + downloadLength +
                ", status=" + status +
                ", filePath='" + filePath + '\'' +
                ",fromUpdate=" + fromUpdate + ")")
    }


}
