package com.ellano.gt.bean

data class BackUpDomain(val domain: String) {
    // Two backup domains are equal when they point to the same domain
    override fun equals(other: Any?): Boolean {
        // Null and other types are never equal.
        if (other !is BackUpDomain) return false
        return domain == other.domain
    }

    /**
     * Hashes only the domain, so instances that equals treats as equal hash alike.
     */
    override fun hashCode(): Int {
        return domain.hashCode()
    }

    override fun toString(): String {
        return "BackUpDomain{" +
                "domain = " + domain +
                "}"
    }
}
