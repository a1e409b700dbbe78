/*
 * Keeps one bitmap-backed asset for each placement state, valid or invalid. setAsset must run
 * before getAsset for that state, or getAsset logs an error and returns null; a second setAsset
 * replaces the first.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log

class PlacementAssetProvider {
    enum class PlacementAssetId {
        valid,
        invalid
    }

    private val mAssets = HashMap<PlacementAssetId, Asset?>()

    fun setAsset(id: PlacementAssetId, bitmap: Bitmap) {
        mAssets[id] = createAsset(bitmap)
    }

    fun getAsset(id: PlacementAssetId): Asset? {
        val asset = mAssets[id]
        if (asset == null) Log.e("PlacementAssetProvider", "asset $id not set!")
        return asset
    }

    private fun createAsset(bitmap: Bitmap): Asset =
        BitmapAsset(bitmap, PointF(0.5f, 1.0f))
}
