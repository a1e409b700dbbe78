/*
 * Turns the buildings of a ResolvedBase into one stream of positioned AssetViewData and hit-tests
 * taps against building footprints. For each building, generateAsset takes a cached asset stream
 * from BuildingAssetProvider. It attaches the view position of the building's grid corner, its
 * grid rectangle and its on-screen width. getAssets combines these streams into one list. The
 * constructor keeps the latest emitted base in mResolvedBase before calling super.init, and
 * onTapEvent reads that base to map a tapped view point back to the grid and report the first
 * building that contains it.
 */
package com.dalralix.base.old.layers

import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.View

import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding

import io.reactivex.Flowable
import io.reactivex.Observable

class BuildingsLayerController : BaseLayerController {

    private var mResolvedBase: ResolvedBase? = null
    private val mSelectionListener: BuildingSelectedListener
    private val mAssetProvider: BuildingAssetProvider
    private val mCoordinateBasis: CoordinateBasis

    constructor(
        base: Observable<ResolvedBase>,
        coordinateBasis: CoordinateBasis,
        selectionListener: BuildingSelectedListener,
        buildingAssetProvider: BuildingAssetProvider
    ): super() {
        this.mCoordinateBasis = coordinateBasis
        this.mSelectionListener = selectionListener
        this.mAssetProvider = buildingAssetProvider
        // Stores every emitted base so onTapEvent tests taps against the current buildings.
        disposables.add(base.subscribe { this.mResolvedBase = it })
        super.init(base, coordinateBasis)
    }

    /**
     * Generates an asset list representing all static buildings.
     */
    override fun getAssets(base: ResolvedBase, coordinateBasis: CoordinateBasis): Flowable<List<AssetViewData>> {
        // combineLatest emits only after every building stream has emitted once, and re-emits when
        // any of them changes. A list of (2,3)- and (1,1)-centred rects is ordered by x+y: 5
        // first, then 2.
        return Flowable.combineLatest(base.resolvedBuildings.map { generateAsset(mAssetProvider, it, coordinateBasis) }) {
                assets -> assets.map { a -> a as AssetViewData }.sortedByDescending { it.gridRect.centerX() + it.gridRect.centerY().toFloat() }
        }
    }

    private fun generateAsset(
        assetProvider: BuildingAssetProvider, building: ResolvedBuilding, coordinateBasis: CoordinateBasis
    ): Flowable<AssetViewData> {
        val baseAsset = assetProvider.getAsset(building)

        val ncsWidth: Int = building.structure.width
        val ncsHeight: Int = building.structure.height

        val buildingLU = coordinateBasis.transform(PointF(0f, ncsHeight.toFloat()))
        val buildingRU = coordinateBasis.transform(PointF(ncsWidth.toFloat(), 0f))

        // The horizontal view-space distance between the transformed top-left (0,h) and
        // bottom-right (w,0) grid corners is the width the asset is drawn at.
        val assetWidth = buildingRU.x - buildingLU.x

        val left = building.position.x
        val bottom = building.position.y

        val top = bottom + ncsHeight
        val right = left + ncsWidth

        // Grid y grows upward, so top is larger than bottom. Position (4,2) with a 3x2 footprint
        // gives Rect(4,4,7,2), centred at (5,3).
        val buildingRectOnGrid = Rect(left, top, right, bottom)
        return baseAsset.map { asset: Asset ->
            val pos = coordinateBasis.transform(PointF(left.toFloat(), bottom.toFloat()))
            AssetViewData(asset, pos, buildingRectOnGrid, assetWidth)
        }
    }

    /**
     * Handles taps on the layer and notifies the listener about the tapped building.
     */
    override fun onTapEvent(v: View, viewPosition: PointF): Boolean {
        val tappedGridPoint = mCoordinateBasis.invertTransform(viewPosition)

        if (DLOG) {
            Log.d(
                TAG, "onTapEvent: ${mResolvedBase?.resolvedBuildings?.size} buildings on screen. tapped $viewPosition, inv: $tappedGridPoint"
            )
        }

        // check if tap is in bounds, don't handle tap if it's outside base area (including extra)
        if (tappedGridPoint.x < 0 || tappedGridPoint.y < 0 || tappedGridPoint.x > mResolvedBase?.width!! + 1 || tappedGridPoint.y > mResolvedBase?.height!! + 1) {
            if(DLOG) Log.w(
                TAG, "onTapEvent: rejected, outside grid bounds: $tappedGridPoint"
            )
            return false
        }

        mResolvedBase?.resolvedBuildings?.forEach {
            val left = it.position.x
            val bottom = it.position.y
            val right = left + it.structure.width
            val top = bottom + it.structure.height
            // Both edges are inclusive, so a tap on a border shared by two buildings selects the
            // one listed first, and the return ends the search.
            if (tappedGridPoint.x >= left && tappedGridPoint.y >= bottom && tappedGridPoint.x <= right && tappedGridPoint.y <= top) {
                if (DLOG) Log.d(
                    TAG, "onTapEvent: selected " + it.structure
                )
                mSelectionListener.onBuildingSelected(it, mAssetProvider)
                return true
            }
        }
        return false
    }

    companion object {
        private val TAG = "BuildingsLayerController"
        private const val DLOG: Boolean = false
    }
}
