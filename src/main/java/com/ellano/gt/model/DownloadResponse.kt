/*
 * Models a package download description. The top-level response carries the APK link, checksum,
 * version and CDN fields, and can nest OBB expansion info (main and patch files) and a multi-APK
 * group (a base APK plus further APKs). A separate Manifest type lists expansion and split APK
 * entries. Each class takes one identifying value in its constructor and keeps the rest as mutable
 * body properties filled after construction, so equality, hashing and copy() see only that value.
 */
package com.ellano.gt.model

/**
 * Equality and hashCode use only pkg, so two responses for the same package compare equal even
 * when url, md5 or ver differ. copy() likewise keeps only pkg and resets every body property to
 * its default.
 */
data class DownloadResponse(val pkg: String) {
    /**
     * toString is not overridden here, so the generated one prints only pkg; ver, main and patch
     * never appear when this object is logged.
     */
    data class ObbInfo(val pkg: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ObbInfo) return false

            if (pkg != other.pkg) return false

            return true
        }

        override fun hashCode(): Int {
            return pkg.hashCode()
        }

        var ver = 0
        var main: Obb? = null
        var patch: Obb? = null
    }

    /**
     * Identified by url alone, so a change to backupUrl or md5 does not affect equality or hash,
     * and a set of Obb keeps one entry per url.
     */
    data class Obb(val url: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Obb) return false

            if (url != other.url) return false

            return true
        }

        override fun hashCode(): Int {
            return url.hashCode()
        }

        var length: Long = 0
        var backupUrl: String? = null
        var md5: String = ""
        var obbver: Int = 0
        var cdnType: Int = 0
    }

    /**
     * Identified by name only; unlike Obb, its toString is overridden to list every body field.
     */
    data class Apk(val name: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Apk) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        var length: Long = 0
        var md5: String = ""
        var url: String = ""
        var cdnType: Int = 0
        var backupUrl: String? = null
        var type: String = ""

        override fun toString(): String {
            return "Apk(name='$name', length=$length, md5='$md5', url='$url', cdnType='$cdnType', backupUrl='$backupUrl', type='$type')"
        }
    }

    /**
     * Equality uses icon only, so two manifests with the same icon but different expansions or
     * split_apks lists are equal.
     */
    data class Manifest(val icon: String) {
        /**
         * File is a plain data class, so unlike the outer types both file and id take part in
         * equals, hashCode and toString.
         */
        data class File(
            val file: String, val id: String
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Manifest) return false

            if (icon != other.icon) return false
            return true
        }

        override fun hashCode(): Int {
            return icon.hashCode()
        }

        /**
         * Both lists stay null until assigned, so callers must handle null as well as empty.
         */
        var expansions: List<File>? = null
        var split_apks: List<File>? = null

        override fun toString(): String {
            return "Manifest(icon='$icon', expansions=$expansions, split_apks=$split_apks)"
        }
    }

    data class MultiApk(val name: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MultiApk) return false

            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        /**
         * BASE and multi start null; MultiApk equality ignores them and compares name only.
         */
        var BASE: Apk? = null
        var multi: List<Apk>? = null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadResponse) return false

        if (pkg != other.pkg) return false

        return true
    }

    override fun hashCode(): Int {
        return pkg.hashCode()
    }

    /**
     * Int flag defaulting to 0; nothing in this class ties its value to whether mulit_apk is set.
     */
    var IsMulitApk = 0
    var iconurl: String = ""
    var length: Long = 0
    var manifest: String = ""
    var md5: String = ""
    var obb: ObbInfo? = null
    var url: String = ""
    var cdnType: Int = 0
    var backupUrl: String? = null
    var ver = 0
    var vn: String = ""
    var mulit_apk: MultiApk? = null

    /**
     * Nested values print through their own toString: obb shows only its pkg and mulit_apk only
     * its name, because neither nested type overrides toString.
     */
    override fun toString(): String {
        return "DownloadResponse(pkg='$pkg', IsMulitApk=$IsMulitApk, iconurl='$iconurl', length=$length, manifest='$manifest', md5='$md5', obb=$obb, url='$url', cdnType='$cdnType', backupUrl='$backupUrl', ver=$ver, vn='$vn', mulit_apk=$mulit_apk)"
    }
}
