/*
 * Pairs an optional bitmap with the anchor point used to position it.
 */
package com.dalralix.zombiesrunclient.base.layers

import android.graphics.Bitmap
import android.graphics.PointF

interface Asset {
    fun getBitmap() : Bitmap?
    fun getAnchor() : PointF
}
