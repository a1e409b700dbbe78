// Stand-in for Fabric Crashlytics (com.crashlytics.android.Crashlytics): nothing is reported; logs and exceptions go to logcat.
package com.crashlytics.android

import android.util.Log

class Crashlytics private constructor() {
    @JvmField
    val core = Core()

    class Core internal constructor() {
        fun log(message: String) {
            Log.i(TAG, message)
        }

        fun log(priority: Int, tag: String, message: String) {
            Log.println(priority, tag, message)
        }

        fun logException(throwable: Throwable) {
            Log.w(TAG, throwable)
        }

        // Ignored here; the library's call attaches the identifier to later crash reports.
        fun setUserIdentifier(identifier: String?) {}
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = Crashlytics()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun logException(throwable: Throwable) = instance.core.logException(throwable)
    }
}
