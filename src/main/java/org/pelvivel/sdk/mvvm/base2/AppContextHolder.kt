/*
 * Keeps the Application given at construction and returns it, cast to a caller-chosen subtype or
 * as a Context; release does nothing unless overridden.
 */
package org.pelvivel.sdk.mvvm.base2

import android.app.Application
import android.content.Context

open class AppContextHolder(mApplication: Application) : Repository {
    private val tag: String
    private var application: Application? = null
    fun <T : Application> getApplication(): T {
        // T is erased, so a wrong type fails only where the caller uses the result.
        return application as T
    }

    val context: Context
        get() = getApplication<Application>()

    open fun release() {}

    init {
        tag = javaClass.simpleName
        this.application = mApplication
    }
}
