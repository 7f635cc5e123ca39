/*
 * Models an app update for the package pkg as Gson maps it from JSON keys such as vercode,
 * vername, url, size and md5. displaySize has no key; the update dialog fills it in. Only pkg is a
 * constructor property, so the data class equals, hashCode and copy look at pkg alone.
 */
package com.ellano.gt.bean

import com.google.gson.annotations.SerializedName

data class VersionInfo(
        val pkg: String
) {
    /**
     * 应用版本信息 ID
     */
    @SerializedName("id")
    val id: String = ""

    /**
     * 升级版本的版本号
     */
    @SerializedName("vercode")
    var versionCode: Int = 0

    /**
     * 升级版本的版本名称
     */
    @SerializedName("vername")
    var versionName: String = ""

    /**
     * 升级版本的下载地址
     */
    @SerializedName("url")
    var downloadUrl: String = ""

    /**
     * 升级版本文件的大小
     */
    @SerializedName("size")
    var size: Long = 0

    /**
     * 升级版本文件的校验码
     */
    @SerializedName("md5")
    var md5: String = ""

    /**
     * 升级版本的更新内容
     */
    @SerializedName("content")
    var content: String? = ""

    /**
     * 是否强制升级，1 表示强制升级
     */
    @SerializedName("flag")
    var flag: Int = 0

    /**
     * 格式化后的升级文件大小
     */
    var displaySize: String? = ""

    /**
     * True only when flag is exactly 1; 0 or any other value means the update is optional.
     */
    val isForceUpdate: Boolean
        get() = flag == 1

    override fun toString(): String {
        return "VersionInfo(pkg='$pkg', id=$id, versionCode=$versionCode, versionName='$versionName', downloadUrl='$downloadUrl', size=$size, md5='$md5', content=$content, flag=$flag, displaySize=$displaySize)"
    }


}
