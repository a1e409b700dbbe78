// Stand-in for play-services-analytics (GoogleAnalytics, Tracker, Logger, HitBuilders): hits are only logged to logcat.
package com.google.android.gms.analytics

import android.content.Context
import android.util.Log

class GoogleAnalytics private constructor() {
    val logger = Logger()

    /**
     * Ignored here, as are the dry-run flag and the log level, since nothing is dispatched anyway.
     */
    fun setLocalDispatchPeriod(seconds: Int) {}

    fun setDryRun(dryRun: Boolean) {}

    fun newTracker(trackingId: String) = Tracker(trackingId)

    companion object {
        private val instance = GoogleAnalytics()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}

class Logger internal constructor() {
    fun setLogLevel(level: Int) {}
}

class Tracker internal constructor(private val trackingId: String) {
    private var screenName: String? = null

    fun enableAutoActivityTracking(enabled: Boolean) {}

    fun setSessionTimeout(seconds: Long) {}

    fun setScreenName(name: String?) {
        screenName = name
    }

    /**
     * Only logs the hit; the library queues it and sends it to Google Analytics.
     */
    fun send(params: Map<String, String>) {
        Log.d("GoogleAnalytics", "$trackingId screen=$screenName hit=$params")
    }
}

object HitBuilders {
    open class HitBuilder<T : HitBuilder<T>>(type: String) {
        private val params = mutableMapOf("type" to type)

        @Suppress("UNCHECKED_CAST")
        protected fun set(key: String, value: String): T = (this as T).also { params[key] = value }

        fun setCustomDimension(index: Int, dimension: String) = set("dimension$index", dimension)

        fun build(): Map<String, String> = params.toMap()
    }

    class EventBuilder : HitBuilder<EventBuilder>("event") {
        fun setCategory(category: String) = set("category", category)

        fun setAction(action: String) = set("action", action)

        fun setLabel(label: String) = set("label", label)
    }

    class ScreenViewBuilder : HitBuilder<ScreenViewBuilder>("screenview")
}
