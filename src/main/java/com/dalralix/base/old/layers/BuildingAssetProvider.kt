/*
 * Caches Flowable streams of building assets under a string key made from the structure uri, the
 * zero-based level and the sorted addon identifiers. Each getAsset overload builds that key and
 * returns the stream still held by its SoftReference. Otherwise it maps the given bitmap stream to
 * a BitmapAsset with a pivot taken from the footprint, shares it through replay(1).autoConnect()
 * and stores it. When the garbage collector clears a reference, the next request for that key
 * builds a new stream.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.PointF
import android.util.Log

import com.dalralix.base.old.zombielink.resolved_data.ResolvedBuilding
import com.dalralix.gumyocho.models.content.NcsStructure
import com.dalralix.gumyocho.models.playerdata.BuildingLevelIndex

import io.reactivex.Flowable

import java.lang.ref.SoftReference
import java.util.HashMap

class BuildingAssetProvider {

    /**
     * Entries are never removed; a cleared SoftReference stays mapped until the same key is stored
     * again.
     */
    private val mAssets = HashMap<String, SoftReference<Flowable<Asset>>>()

    companion object {
        private val TAG = "BuildingAssetProvider"
        private const val DLOG = true
    }

    fun getAsset(structure: NcsStructure, bitmap: Flowable<Bitmap>, level: BuildingLevelIndex): Flowable<Asset> {
        // Passing no addons makes this key equal to that of a ResolvedBuilding with the same
        // structure and level and no addons, so both overloads share one cached stream.
        val id = createId(structure, level, emptyList())
        if (DLOG) Log.d(TAG, "getAsset() id $id")
        val cachedAsset = mAssets[id]?.get()
        return if (cachedAsset == null) {
            if (DLOG) Log.d(TAG, "> creating new")
            // The source is subscribed only on the first subscription and then shared, and each
            // later subscriber gets the last emitted Asset.
            val asset = createAsset(structure, bitmap).replay(1).autoConnect()
            mAssets[id] = SoftReference(asset)
            asset
        } else {
            if (DLOG) Log.d(TAG, "> using cached")
            cachedAsset
        }
    }

    fun getAsset(building: ResolvedBuilding): Flowable<Asset> {
        val id = createId(building.ncsBuilding.structure, building.ncsBuilding.levelData.currentLevel, building.ncsBuilding.addons)
        if (DLOG) Log.d(TAG, "getAsset() id $id")
        val cachedAsset = mAssets[id]?.get()
        return if (cachedAsset == null) {
            if (DLOG) Log.d(TAG, "> creating new")
            val asset = createAsset(
                building.ncsBuilding.structure, building.createCompositeBitmap()
            ).replay(1).autoConnect()
            mAssets[id] = SoftReference(asset)
            asset
        } else {
            if (DLOG) Log.d(TAG, "> using cached")
            cachedAsset
        }
    }

    fun getAsset(building: com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding) =
        getAsset(ResolvedBuilding(building))

    private fun createAsset(structure: NcsStructure, bitmap: Flowable<Bitmap>): Flowable<Asset> {
        // anchor point of the bitmap, relative to its size
        val pivot = PointF(structure.height / (structure.width + structure.height).toFloat(), 1f)
        return bitmap.map {
            BitmapAsset(it, pivot)
        }
    }

    /**
     * Delegates to the three-argument key builder using the building's own structure, level and
     * addons.
     */
    private fun createId(building: com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding): String =
        createId(building.structure, building.currentLevel, building.addons)

    // cache key: structure uri, level and the sorted addon identifiers
    private fun createId(
        structure: NcsStructure, level: BuildingLevelIndex, addonsSnapshot: List<NcsStructure.Addon>
    ): String {
        val sb = StringBuilder()
        if (addonsSnapshot.isNotEmpty()) {
            // Addons are sorted first so their order does not change the key; identifiers are
            // joined without a separator.
            addonsSnapshot.sortedBy { it.identifier }.forEach { sb.append(it.identifier) }
        }
        // For uri U, zero-based level 2 and addons b and a, the key is U2ab.
        return StringBuilder().append(structure.identifier.uri)
            .append(level.zeroBasedValue).append(sb).toString()
    }
}
