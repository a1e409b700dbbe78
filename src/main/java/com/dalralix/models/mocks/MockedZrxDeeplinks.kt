/*
 * Ignores every deeplink, null included, and returns null.
 */
package com.dalralix.models.mocks

import android.net.Uri
import com.dalralix.models.ZrxDeeplinks

class MockedZrxDeeplinks: ZrxDeeplinks {
    override fun processDeeplink(deeplink: Uri?): String? = null
}
