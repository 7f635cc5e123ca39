/*
 * Describes one permission by its key and whether it is forced, along with its name, description,
 * grant and rationale state. Only key and force are constructor properties, so the data class
 * equals, hashCode and copy use just those two.
 */
package com.ellano.gt.bean

data class PermissionBean(
    /**
     * permission key
     */
    val key: String,

    /**
     * 是否强制权限
     */
    var force: Boolean = false

) {
    /**
     * 权限名称
     */
    val name: String = ""

    /**
     * 权限说明
     */
    var content: String? = ""

    /**
     * 是否已取得权限
     */
    var grant: Boolean = false

    /**
     * 是否需要显示 Rationale 说明
     */
    var rationale: Boolean = false

    override fun toString(): String {
        return "PermissionBean(key='$key', force=$force, name=$name, content=$content, grant=$grant, rationale=$rationale)"
    }

}
