/*
 * Exposes a BitmapResource as an asset with a fixed anchor, keeping the resource itself reachable.
 */
package com.dalralix.zombiesrunclient.base.layers

import com.dalralix.base.old.layers.Asset

import android.graphics.Bitmap
import android.graphics.PointF
import com.dalralix.zombiesrunclient.content.BitmapResource

class BitmapResourceAsset(private val mBitmapResource: BitmapResource, private val mAnchor: PointF) : Asset {

    val bitmapResource: BitmapResource
        get() = mBitmapResource

    /**
     * Nothing is stored here: each read calls getBitmapSynchronously again and returns whatever
     * the resource gives at that moment.
     */
    override val bitmap: Bitmap? get() = mBitmapResource.getBitmapSynchronously()

    override val anchor: PointF get() = mAnchor
}
