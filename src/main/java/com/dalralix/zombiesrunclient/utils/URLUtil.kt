package com.dalralix.zombiesrunclient.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens web addresses outside the app.
 */
object URLUtil {
    private const val TAG = "URLUtil"

    /**
     * Shows the address in the app that handles it, usually the browser. Nothing happens without an activity or
     * an address, or when no app can show it.
     */
    @JvmStatic
    fun goToUrl(activity: Activity?, url: String?) {
        if (activity == null || url.isNullOrBlank()) return
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "nothing can show $url", e)
        }
    }
}
