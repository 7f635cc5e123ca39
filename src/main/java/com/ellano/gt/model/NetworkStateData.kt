/*
 * Pairs a ResultState with an optional payload; equality, hashing and the printed form depend only
 * on networkState, so data is excluded from all three.
 */
package com.ellano.gt.model

import com.ellano.gt.http.ResultState

data class NetworkStateData<T>(
    val networkState: ResultState
) {

    /**
     * data is a body property, so copy() resets it to null.
     */
    var data: T? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkStateData<*>) return false

        if (networkState != other.networkState) return false

        return true
    }

    override fun hashCode(): Int {
        return networkState.hashCode()
    }

    override fun toString(): String {
        return "NetworkStateData(networkState=$networkState)"
    }

}
