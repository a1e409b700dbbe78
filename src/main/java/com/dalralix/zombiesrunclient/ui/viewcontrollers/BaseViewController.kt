/*
 * Builds and drives the base map view. A base node holds an origin node, and the grounds,
 * buildings and placement-highlight layers and the placement UI hang under the origin node; the
 * whole tree is given to the graphics view as its root. A camera controller takes the view's
 * touches and, through its refresh observable, writes pan, scale and origin offset back onto the
 * two nodes. The base's size becomes a pixel rectangle whose top-left sets the origin node's
 * translation and is passed to the camera. Taps are turned into base coordinates and offered to
 * the layers one by one, unless a screenshot is in progress.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.Log

import androidx.core.content.ContextCompat

import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.R
import com.dalralix.base.old.zombielink.BaseCoordinateProvider
import com.dalralix.zombiesrunclient.base.BuildingPlacementController
import com.dalralix.base.old.zombielink.ScreenshotController
import com.dalralix.zombiesrunclient.base.editors.BaseEditor
import com.dalralix.zombiesrunclient.base.layers.BaseLayerController
import com.dalralix.zombiesrunclient.base.layers.BuildingAssetProvider
import com.dalralix.zombiesrunclient.base.layers.BuildingSelectedListener
import com.dalralix.zombiesrunclient.base.layers.BuildingsLayerController
import com.dalralix.base.old.layers.GroundsAssetProvider
import com.dalralix.zombiesrunclient.base.layers.GroundsLayerController
import com.dalralix.zombiesrunclient.base.layers.PlacementAssetProvider
import com.dalralix.zombiesrunclient.base.layers.PlacementHighlightController
import com.dalralix.zombiesrunclient.base.layers.PlacementUIController
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.ui.base.GroupNode
import com.dalralix.zombiesrunclient.ui.views.BaseGraphicsView
import com.dalralix.zombiesrunclient.utils.base.BaseCoordinateConverter
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis
import com.dalralix.zombiesrunclient.utils.base.VectorF

import kotlin.math.floor

/**
 * Handles taps and screen-to-grid conversion for the base view. width and height go only to the
 * camera controller. mIsTakingScreenshot both blocks taps and turns off ground interaction.
 */
class BaseViewController(
    context: Context,
    private val mGraphicsView: BaseGraphicsView,
    selectionListener: BuildingSelectedListener,
    baseEditor: BaseEditor,
    resolvedBase: ResolvedBase,
    width: Int,
    height: Int,
    placementController: BuildingPlacementController,
    private val mIsTakingScreenshot: Observable<Boolean>
) : ViewController(), TapEventListener, BaseCoordinateProvider {

    /**
     * Taps are offered to these layers in insertion order (grounds, buildings, placement
     * highlight), so a layer that claims a tap hides it from the layers after it. Their group
     * nodes are added to the origin node in the same order.
     */
    private val mLayerControllers: ArrayList<BaseLayerController> = ArrayList()
    /**
     * Subscriptions made in init; only finalize disposes them.
     */
    private val mDisposables: ArrayList<Disposable> = ArrayList()
    /**
     * Grid-to-base mapping built from the vectors (128, -64) and (-128, -64), so a tile is twice
     * as wide as it is tall. It is shared with every layer, the placement UI and the grid
     * conversion below.
     */
    private val mCoordinateBasis =
        CoordinateBasis(VectorF(cBaseTileUnitW, -cBaseTileUnitH), VectorF(-cBaseTileUnitW, -cBaseTileUnitH))
    /**
     * Outer node that takes the camera pan; it contains mOriginNode.
     */
    private val mBaseNode: GroupNode
    /**
     * Inner node that takes scale, camera origin offset and the translation from setBounds; it is
     * the parent of all layer and UI nodes.
     */
    private val mOriginNode: GroupNode
    /**
     * Built from both nodes and used by taps, grid conversion, the highlight layer and the
     * placement UI to turn view points into base coordinates.
     */
    private val mCoordConverter: BaseCoordinateConverter
    private val mCameraController: BaseCameraController

    /**
     * Last rectangle from getBaseRect. It stays null until the size observable first emits, which
     * is why the camera first receives null in init.
     */
    private var currentBounds: Rect? = null
    /**
     * Recomputes on each size emission. The size gets one extra tile per side, then four grid
     * corners are mapped through the basis: three are padded by cPaddingTiles and the top-right
     * one is pushed out by cTopTiles. Each rectangle edge comes from a different corner. Example
     * with the defaults and size (10, 8): w = 12, h = 10, and the corners are (17, 15), (-2, 12),
     * (14, -2) and (-2, -2) in grid units.
     */
    private fun getBaseRect(base: ResolvedBase, basis: CoordinateBasis): Observable<Rect> {
        return base.size.map { size ->
            val w = size.first + 2
            val h = size.second + 2
            val topRight =
                basis.transform(PointF((cTopTiles + w).toFloat(), (cTopTiles + h).toFloat()))
            val topLeft =
                basis.transform(PointF((0 - cPaddingTiles).toFloat(), (h + cPaddingTiles).toFloat()))
            val bottomRight =
                basis.transform(PointF((w + cPaddingTiles).toFloat(), (0 - cPaddingTiles).toFloat()))
            val bottomLeft =
                basis.transform(PointF((0 - cPaddingTiles).toFloat(), (0 - cPaddingTiles).toFloat()))
            // toInt truncates the pixel values toward zero; it does not round them.
            Rect(topLeft.x.toInt(), topRight.y.toInt(), bottomRight.x.toInt(), bottomLeft.y.toInt())
        }
    }

    /**
     * Moves the origin node by the negated top-left of the rectangle; for example, left -300 and
     * top -900 give dx 300 and dy 900.
     */
    private fun setBounds(bounds: Rect) {
        mOriginNode.dx = -bounds.left.toFloat()
        mOriginNode.dy = -bounds.top.toFloat()
    }

    /**
     * Changes the given point in place. The view point becomes base coordinates, then fractional
     * grid units through the inverse basis, then is floored to a tile index, so (3.7, -0.2)
     * becomes (3, -1), not (3, 0).
     */
    override fun convertFromScreenCoordsToBaseGrid(convertPoint: PointF) {
        val originCoordinate = mCoordConverter.convertScreenCoordToBaseCoord(convertPoint)
        val gridCoordinate = mCoordinateBasis.invertTransform(originCoordinate)
        convertPoint.set(
            floor(gridCoordinate.x.toDouble()).toInt()
                .toFloat(), floor(gridCoordinate.y.toDouble()).toInt().toFloat()
        )
    }

    /**
     * Disposes every subscription from init when the object is garbage-collected; nothing else
     * disposes them.
     */
    protected fun finalize() {
        for (disposable in mDisposables) {
            disposable.dispose()
        }
    }

    /**
     * Each read returns a new wrapper, and each read of its screenshot asks the graphics view for
     * a fresh capture.
     */
    val screenshotController: ScreenshotController
        get() {
            if (DLOG) Log.d(TAG, "getScreenshotController()")
            return object : ScreenshotController {
                override val screenshot: Bitmap
                    get() = mGraphicsView.createScreenshot()
            }
        }

    /**
     * Returns true as soon as one layer consumes the tap. Returns false if no layer does, or while
     * a screenshot is being taken.
     */
    override fun onTapEvent(viewPosition: PointF): Boolean {
        if (DLOG) Log.d(TAG, "onTapEvent()")
        // A null current value counts as not taking a screenshot.
        if (mIsTakingScreenshot.current == true) {
            if (DLOG) Log.d(TAG, "> taking screenshot; ignoring taps")
            return false
        }
        val originCoordinate = mCoordConverter.convertScreenCoordToBaseCoord(viewPosition)
        if (DLOG) Log.d(
            TAG,
            """
     > viewPosition ${viewPosition}
     > base translation       ${mBaseNode.dx}, ${mBaseNode.dy}
     > base scale             ${mOriginNode.scale}
     > origin translation     ${mOriginNode.dx}, ${mOriginNode.dy}
     > converted point        $originCoordinate
     """.trimIndent()
        )
        // Every layer gets the same point in base coordinates, not floored grid indices.
        for (layerController in mLayerControllers) {
            if (layerController.onTapEvent(originCoordinate)) {
                return true
            }
        }
        return false
    }

    enum class Direction {
        X, Y
    }

    companion object {
        /**
         * With DLOG false, every debug log call is skipped.
         */
        private val DLOG = false
        private var cBaseTileUnitH = 64f
        private var cBaseTileUnitW = 2f * 64f
        /**
         * Public and mutable. getBaseRect reads both on each size emission, so a change takes
         * effect only at the next emission.
         */
        var cPaddingTiles = 2
        var cTopTiles = 5
        private val TAG = BaseViewController::class.java.simpleName

        /**
         * Makes the translucent valid and invalid placement tiles from the ground asset. If the
         * ground bitmap is missing, neither asset is set.
         */
        private fun setupPlacementAssets(
            context: Context,
            groundsAssetProvider: GroundsAssetProvider,
            placementAssetProvider: PlacementAssetProvider
        ) {
            val originalGroundBitmap =
                groundsAssetProvider.getAsset(GroundsAssetProvider.GroundsAsset.ground)?.bitmap
            if (originalGroundBitmap != null) {
                // A SRC_IN color filter with a solid color keeps each pixel's alpha but replaces
                // its color, which gives a tinted silhouette of the tile.
                val redFilter: Paint = Paint()
                redFilter.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.base_placement_invalid
                    ), PorterDuff.Mode.SRC_IN
                )

                val blueFilter: Paint = Paint()
                blueFilter.colorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(
                        context,
                        R.color.base_placement_valid
                    ), PorterDuff.Mode.SRC_IN
                )

                val alpha: Paint = Paint()
                // About half opacity (125 of 255) for the ground copy.
                alpha.alpha = 125

                var resultBitmap = Bitmap.createBitmap(
                    originalGroundBitmap.width,
                    originalGroundBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                // Canvas draws into this mutable ARGB copy.
                var mutableBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true)
                var tempCanvas = Canvas(mutableBitmap)
                tempCanvas.drawBitmap(originalGroundBitmap, 0f, 0f, alpha)
                // Redraws the bitmap onto itself through the tint filter, so the half-transparent
                // ground is overlaid by its own tinted silhouette.
                tempCanvas.drawBitmap(mutableBitmap, 0f, 0f, redFilter)
                placementAssetProvider.setAsset(PlacementAssetProvider.PlacementAssetId.invalid, mutableBitmap)

                resultBitmap = Bitmap.createBitmap(
                    originalGroundBitmap.width,
                    originalGroundBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                // Same steps with the valid color, producing the valid asset.
                mutableBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true)
                tempCanvas = Canvas(mutableBitmap)
                tempCanvas.drawBitmap(originalGroundBitmap, 0f, 0f, alpha)
                tempCanvas.drawBitmap(mutableBitmap, 0f, 0f, blueFilter)
                placementAssetProvider.setAsset(PlacementAssetProvider.PlacementAssetId.valid, mutableBitmap)
            }
        }
    }

    /**
     * Order matters here. The nodes and converter come first because the highlight layer and
     * placement UI take the converter, and the camera is built before the observers that read it.
     */
    init {
        if (DLOG) Log.d(TAG, "init()")
        mBaseNode = GroupNode()
        mOriginNode = GroupNode()
        mBaseNode.addNode(mOriginNode)
        mCoordConverter = BaseCoordinateConverter(mBaseNode, mOriginNode)

        // Assets
        val buildingAssetProvider = BuildingAssetProvider()
        val groundsAssetProvider = GroundsAssetProvider(context)
        val placementAssetProvider = PlacementAssetProvider()
        setupPlacementAssets(context, groundsAssetProvider, placementAssetProvider)

        // Layers
        val enableInteractionObservable = mIsTakingScreenshot.map { isTakingScreenshot ->
            !isTakingScreenshot
        }
        mLayerControllers.add(
            GroundsLayerController(
                context, baseEditor, resolvedBase, mCoordinateBasis, groundsAssetProvider,
                enableInteractionObservable
            )
        )
        mLayerControllers.add(
            BuildingsLayerController(
                context, resolvedBase, mCoordinateBasis, selectionListener, buildingAssetProvider
            )
        )
        mLayerControllers.add(
            PlacementHighlightController(
                context,
                resolvedBase, mCoordinateBasis, placementAssetProvider, placementController, mCoordConverter
            )
        )
        // Attaches each layer's node in list order; the placement UI node is added after all of
        // them.
        for (layerController in mLayerControllers) {
            mOriginNode.addNode(layerController.groupNode)
        }

        // UI
        val placmentUIController = PlacementUIController(
            mCoordinateBasis, placementController, buildingAssetProvider, mCoordConverter
        )
        mOriginNode.addNode(placmentUIController.groupNode)

        // Camera
        mCameraController = BaseCameraController(
            this, width.toFloat(), height.toFloat(),
            context.resources.displayMetrics.density
        )
        // currentBounds is still null at this point. The bounds observer below supplies the real
        // rectangle as soon as it is registered.
        mCameraController.onBoundsChange(currentBounds, mOriginNode.dx, mOriginNode.dy)
        mGraphicsView.setOnTouchListener(mCameraController)

        // Graphics view hookup
        mGraphicsView.setRootDrawNode(mBaseNode)

        // Observables
        mDisposables.add(mCameraController.refreshObservable.addObserverImmediate {
            // Runs once right away and then on each camera refresh. Pan goes to the outer node;
            // scale and origin offset go to the inner one.
            mBaseNode.setOffset(mCameraController.currentPan)
            mOriginNode.scale = mCameraController.currentScale
            mOriginNode.setOffset(mCameraController.currentOriginOffset)
        })
        mDisposables.add(
            getBaseRect(resolvedBase, mCoordinateBasis).addObserverImmediate { bounds ->
                if (DLOG) Log.d(
                    TAG,
                    "bounds updated $bounds width $width height $height"
                )
                // Translates the origin node before notifying the camera, so the camera receives
                // the new dx and dy.
                setBounds(bounds)
                mCameraController.onBoundsChange(bounds, mOriginNode.dx, mOriginNode.dy)
                currentBounds = bounds
            })
    }
}
