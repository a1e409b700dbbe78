/*
 * Exposes a screenshot bitmap, which may be null.
 */
package com.dalralix.base.old.zombielink

import android.graphics.Bitmap

interface ScreenshotController {
    val screenshot: Bitmap?
}
