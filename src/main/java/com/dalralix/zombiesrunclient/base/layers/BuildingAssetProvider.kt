package com.dalralix.zombiesrunclient.base.layers

import com.dalralix.base.old.layers.Asset

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.content.structures.Structure
import com.dalralix.zombiesrunclient.content.structures.StructureAddon
import java.lang.ref.SoftReference
import java.util.HashMap

/**
 * Caches building assets by structure, level and addons. A structure that comes again (its bundle
 * downloaded since) is a new snapshot with its own entries, so its images are drawn. Soft
 * references let entries be cleared under memory pressure, and a cleared entry is simply rebuilt
 * on the next lookup.
 */
class BuildingAssetProvider {

    private val mAssets = HashMap<String, SoftReference<Asset>>()

    private fun createAsset(structure: Structure, bitmap: Bitmap?): Asset {
        // The x anchor is the height's share of the footprint's grid width plus height. For
        // example, width 2 and height 1 gives 1 / 3 ≈ 0.33, with y at the bottom (1.0).
        val anchor = PointF(structure.gridHeight / (structure.gridWidth + structure.gridHeight).toFloat(), 1.0f)
        return BitmapAsset(bitmap, anchor)
    }

    private fun createId(building: ResolvedBuilding): String = createId(building.structure, building.currentLevel, building.addons.snapshot)

    /**
     * This id has no addon suffix. On a cache hit the given bitmap is ignored.
     */
    fun getAsset(structure: Structure, bitmap: Bitmap?, level: Int): Asset {
        val id = createId(structure, level, null)

        if (DLOG) {
            Log.d(TAG, "getAsset() id " + id)
        }

        var asset: Asset? = mAssets[id]?.get()
        if (asset == null) {
            if (DLOG) {
                Log.d(TAG, "> creating new")
            }
            asset = createAsset(structure, bitmap)
            mAssets.put(id, SoftReference(asset))
        } else {
            if (DLOG) {
                Log.d(TAG, "> using cached")
            }
        }

        return asset
    }

    /**
     * Addons are sorted first so the same set in any order gives one key. For example, structure
     * "farm" (a snapshot of identity hash 7), level 2 with addons "b" and "a" gives "7:farm2ab".
     */
    private fun createId(structure: Structure, level: Int, addonsSnapshot: List<StructureAddon>?): String {
        val sb = StringBuilder()
        if (addonsSnapshot != null) {
            for (addon in addonsSnapshot.sortedBy { it.identifier }) {
                sb.append(addon.identifier)
            }
        }
        return "${System.identityHashCode(structure)}:" + structure.identifier + level + sb.toString()
    }

    fun getAsset(building: ResolvedBuilding): Asset {
        val id = createId(building)

        if (DLOG) {
            Log.d(TAG, "getAsset() id " + id)
        }

        var asset: Asset? = mAssets[id]?.get()
        if (asset == null) {
            if (DLOG) {
                Log.d(TAG, "> creating new")
            }
            // The composite bitmap is only built on a cache miss.
            asset = createAsset(building.structure, building.createCompositeBitmap())
            mAssets.put(id, SoftReference(asset))
        } else {
            if (DLOG) {
                Log.d(TAG, "> using cached")
            }
        }

        return asset
    }

    companion object {
        private val TAG = BuildingAssetProvider::class.java.simpleName
        private val DLOG = false
    }
}
