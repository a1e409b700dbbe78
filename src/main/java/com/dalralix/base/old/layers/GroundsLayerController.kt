/*
 * Builds the ground layer of an isometric base grid and turns taps on its expansion arrows into
 * expand requests. getAssets lays one asset on every tile point from (width+1, height+1) down to
 * (0, 0): border points get wall or corner pieces and inner points get ground. Two expand arrows
 * sit on the far x and y edges. Building the assets also stores the arrows' tile rectangles, and
 * onTapEvent reads them. So taps can hit an arrow only after getAssets has run, and only while
 * mDrawExpansionArrows is true.
 */
package com.dalralix.base.old.layers

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Pair
import android.view.View

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.base.old.utils.RectUtils
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase

import io.reactivex.Flowable
import io.reactivex.Observable

import kotlin.math.floor

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GroundsLayerController(
    baseFlow: Observable<ResolvedBase>,
    coordinateBasis: CoordinateBasis,
    groundsAssetProvider: GroundsAssetProvider,
    drawExpansionArrows: MutableStateFlow<Boolean>,
    private val placementController: BuildingPlacementController,
    private val onExpandAction: (BaseViewController.Direction) -> Unit,
    private val dismissBuildingPlacement: () -> Unit
) : BaseLayerController() {

    private val mGroundsAssetProvider: GroundsAssetProvider
    private val mCoordinateBasis: CoordinateBasis
    /**
     * Read twice: once when assets are built, to set the arrows' enabled flag, and again on each
     * tap, to decide whether arrow taps count.
     */
    private val mDrawExpansionArrows: MutableStateFlow<Boolean>

    /**
     * Tile-space hit areas of the east and north arrows. They stay null until
     * generateFoundationBaseAssets runs, and until then onTapEvent ignores arrow taps.
     */
    private var mXArrowRect: Rect? = null
    private var mYArrowRect: Rect? = null

    /**
     * The fields are assigned before super.init so that anything that call triggers finds them
     * set.
     */
    init {
        mGroundsAssetProvider = groundsAssetProvider
        mCoordinateBasis = coordinateBasis
        mDrawExpansionArrows = drawExpansionArrows
        super.init(baseFlow, coordinateBasis)
    }

    /**
     * Emits a single list built from the base's width and height. A later change to
     * mDrawExpansionArrows does not rebuild it here.
     */
    override fun getAssets(
        base: ResolvedBase,
        coordinateBasis: CoordinateBasis
    ): Flowable<List<AssetViewData>> {
        return Flowable.just(
            generateFoundationBaseAssets(
                mGroundsAssetProvider,
                Pair(base.width, base.height),
                coordinateBasis
            )
        )
    }

    /**
     * Returns border, ground and arrow assets in one list and, as a side effect, overwrites the
     * arrow hit rectangles.
     */
    private fun generateFoundationBaseAssets(
        assetProvider: GroundsAssetProvider,
        baseSize: Pair<Int, Int>,
        coordinateBasis: CoordinateBasis
    ): List<AssetViewData> {
        // The grid is one point larger than the base on each axis, so the border has room. For a
        // 3x2 base, maxX = 4 and maxY = 3, which gives 5 * 4 = 20 points, added from (4,3) down to
        // (0,0).
        var maxX = baseSize.first + 1
        var maxY = baseSize.second + 1
        val clickPoints = ArrayList<Point>()
        // we add all the xy permutations we need to handle in draw order
        for (x in maxX downTo 0) for (y in maxY downTo 0) clickPoints.add(Point(x, y))

        // horizontal view-space width of a single tile
        val tileLeft = coordinateBasis.transform(PointF(0F, 1F))
        val tileRight = coordinateBasis.transform(PointF(1F, 0F))
        // The view-space x distance between tile points (0,1) and (1,0), used as the scale for
        // every tile asset.
        val isoScalar = tileRight.x - tileLeft.x

        val ret: MutableList<AssetViewData> = ArrayList(clickPoints.size)

        for (p in clickPoints) {
            // The x edges are tested first, so the four corners take the x branches. The minY and
            // maxY walls therefore only ever cover points with 0 < x < maxX.
            val asset = when {
                p.x == 0 -> {
                    // edge along minX
                    when {
                        p.y == 0 -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.cornerXYMin
                            )
                        }
                        p.y == maxY -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.cornerYMax
                            )
                        }
                        else -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.wallMinX
                            )
                        }
                    }
                }
                p.x == maxX -> {
                    // edge along maxX
                    when {
                        p.y == 0 -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.cornerXMax
                            )
                        }
                        p.y == maxY -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.cornerXYMax
                            )
                        }
                        else -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.wallMaxX
                            )
                        }
                    }
                }
                else -> {
                    // edge along minY or maxY or otherwise foundation.
                    when {
                        p.y == 0 -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.wallMinY
                            )
                        }
                        p.y == maxY -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.wallMaxY
                            )
                        }
                        else -> {
                            assetProvider.getAsset(
                                GroundsAssetProvider.GroundsAsset.ground
                            )
                        }
                    }
                }
            }
            // A one-tile click region whose top holds y + 1 and whose bottom holds y, the same
            // top-greater-than-bottom layout the arrow rectangles use.
            val renderClickRegion = Rect(p.x, p.y + 1, p.x + 1, p.y)
            val viewPosition = coordinateBasis.transform(PointF(p.x.toFloat(), p.y.toFloat()))
            ret.add(
                AssetViewData(
                    asset!!,
                    viewPosition,
                    renderClickRegion,
                    isoScalar
                )
            )
        }

        // The list returned is a copy of the tile assets, with the arrows appended after them.
        val oob: MutableList<AssetViewData> = ret.toMutableList()

        // horizontal view-space width of a two-tile arrow
        val arrowLeft = coordinateBasis.transform(PointF(0F, 2F))
        val arrowRight = coordinateBasis.transform(PointF(2F, 0F))
        // The same measure as isoScalar, but across two tiles, because each arrow spans two tiles.
        val arrowScalar = arrowRight.x - arrowLeft.x

        /**
         * Builds the AssetViewData for an expand arrow placed at the given tile point,
         * with a two-by-two tile click region starting at that point.
         */
        val collectExpandArrowData: (Point, Boolean, GroundsAssetProvider.GroundsAsset, CoordinateBasis) -> AssetViewData =
            { point,
              enabled,
              asset,
              coordinateBasis ->
                val corner = PointF(point.x.toFloat(), point.y.toFloat())
                val viewPosition = coordinateBasis.transform(corner)
                val renderClickRegion =
                    Rect(corner.x.toInt(), corner.y.toInt(), corner.x.toInt() + 2, corner.y.toInt() + 2)

                // return the newly created AssetViewData
                AssetViewData(
                    assetProvider.getAsset(
                        asset
                    )!!,
                    viewPosition,
                    renderClickRegion,
                    arrowScalar,
                    enabled
                )
            }

        // add expand arrows to north/east

        val expandXArrow = collectExpandArrowData(
            Point(maxX, maxY-2), mDrawExpansionArrows.value,
            GroundsAssetProvider.GroundsAsset.expandX,
            coordinateBasis
        )

        // With maxX = 4 and maxY = 3, the x arrow is anchored at (4,1) and the y arrow at (2,3).
        // Each one gets a click region two tiles wide running from its anchor toward higher x and
        // y.
        val expandYArrow = collectExpandArrowData(
            Point(maxX-2, maxY), mDrawExpansionArrows.value,
            GroundsAssetProvider.GroundsAsset.expandY,
            coordinateBasis
        )

        oob.add(expandXArrow)
        oob.add(expandYArrow)

        // Hit area for the east arrow. For maxX = 4 and maxY = 3 this is Rect(4, 3, 6, 1), so x
        // runs from 4 to 6 and y from 1 to 3. The y arrow's area, Rect(2, 5, 4, 3), covers x 2 to
        // 4 and y 3 to 5.
        this.mXArrowRect = Rect(
            maxX, maxY,
            maxX+2, maxY-2
        )

        this.mYArrowRect = Rect(
            maxX-2, maxY+2,
            maxX, maxY
        )

        return oob
    }

    /**
     * Maps the tapped view point back to tile space and checks the east arrow before the north
     * arrow. It returns true only when an arrow handles the tap.
     */
    override fun onTapEvent(v: View, viewPosition: PointF): Boolean {
        // handle click
        var tilePoint = mCoordinateBasis.invertTransform(viewPosition)

        // floor, rather than truncation, keeps points just below zero in tile -1 instead of tile
        // 0.
        var x = floor((tilePoint.x).toDouble()).toInt()
        var y = floor((tilePoint.y).toDouble()).toInt()

        // While arrows are hidden no tap is consumed, whatever rectangles are stored.
        if (!mDrawExpansionArrows.value) return false

        if (mXArrowRect?.let {
                RectUtils.intersects(
                    it,
                    x,
                    y
                )
            } == true) {
            // Any building placement in progress is cleared and dismissed before the expansion
            // starts.
            placementController.setPlacementHandler(null)
            dismissBuildingPlacement()

            val owner = v.findViewTreeLifecycleOwner()
            // The action runs in the view's lifecycle scope. If the view has no lifecycle owner,
            // the action is not launched, but the tap is still reported as handled.
            owner?.lifecycleScope?.launch {
                onExpandAction(BaseViewController.Direction.East)
            }
            return true
        } else if (mYArrowRect?.let {
                RectUtils.intersects(
                    it,
                    x,
                    y
                )
            } == true) {
            placementController.setPlacementHandler(null)
            dismissBuildingPlacement()

            val owner = v.findViewTreeLifecycleOwner()
            owner?.lifecycleScope?.launch {
                onExpandAction(BaseViewController.Direction.North)
            }
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "GroundsLayerController"
        private const val DLOG = false
        private const val sArrowSize = 2
    }
}
