/*
 * Holds one bitmap asset for each placement state, valid or invalid. Each state's asset gets a
 * fixed anchor of (0.5, 1.0). setAsset must be called for a state before that state is looked up,
 * or getAsset logs an error and returns null.
 */
package com.dalralix.zombiesrunclient.base.layers

import com.dalralix.base.old.layers.Asset

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import java.util.HashMap

class PlacementAssetProvider {

    enum class PlacementAssetId {
        valid,
        invalid
    }

    private val mAssets: HashMap<PlacementAssetId, Asset>

    init {
        mAssets = HashMap()
    }

    private fun createAsset(bitmap: Bitmap): Asset {
        val anchor = PointF(0.5f, 1.0f)
        return BitmapAsset(bitmap, anchor)
    }

    fun getAsset(id: PlacementAssetId): Asset? {
        val asset = mAssets[id]
        if (asset == null) {
            Log.e(PlacementAssetProvider::class.java.simpleName, "asset " + id + " not set!")
        }
        return asset
    }

    fun setAsset(id: PlacementAssetId, bitmap: Bitmap) {
        // Setting an id again replaces its earlier asset.
        mAssets.put(id, createAsset(bitmap))
    }
}
