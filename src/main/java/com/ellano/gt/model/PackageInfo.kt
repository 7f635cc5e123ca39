/*
 * Wraps a package name; equality, hashing and toString all use pkg alone, so two instances with
 * the same name are interchangeable as keys.
 */
package com.ellano.gt.model

data class PackageInfo(val pkg: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageInfo) return false

        if (pkg != other.pkg) return false

        return true
    }

    override fun hashCode(): Int {
        return pkg.hashCode()
    }

    override fun toString(): String {
        return "PackageInfo(pkg=$pkg)"
    }
}
