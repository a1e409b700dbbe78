/*
 * Declares one call that maps an optional deep-link Uri to an optional string.
 */
package com.dalralix.models

import android.net.Uri

interface ZrxDeeplinks {
    fun processDeeplink(deeplink: Uri?): String?
}
