/*
 * Holds one domain string in the field dm.
 */
package com.ellano.gt.bean

data class BackupServiceDomainBean(
    val dm: String
)
