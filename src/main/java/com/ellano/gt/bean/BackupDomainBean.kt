/*
 * Holds a flag and a backup domain read from the JSON key backup_domain, and toString prints both
 * in a single-quoted, JSON-like form.
 */
package com.ellano.gt.bean

import com.google.gson.annotations.SerializedName

data class BackupDomainBean(
    val flag: Int,
    @SerializedName("backup_domain")
    val backUpDomain: String
){
    companion object {
        const val FLAG_PERSIST = 1
    }

    override fun toString(): String {
        return "{'flag':$flag,'backup_domain':$backUpDomain}"
    }
}
