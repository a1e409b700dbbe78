/*
 * Builds and drives a layered scene graph for an isometric base view: a root node holds an origin
 * node, and under it sit the grounds, buildings, placement-highlight and placement-UI layers. A
 * camera controller takes touches on the graphics view and feeds pan, scale and origin offset back
 * into the two nodes through its refresh stream. Each emitted base produces a bounding rect that
 * shifts the origin node and is passed to the camera. Taps are converted from screen to base
 * coordinates and offered to the layers in order. onViewDestroyed must be called to end
 * subscriptions and release the layers.
 */
package com.dalralix.base.old.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat

import com.dalralix.base.R
import com.dalralix.base.old.BaseCameraController
import com.dalralix.base.old.TapEventListener
import com.dalralix.base.old.layers.BaseLayerController
import com.dalralix.base.old.layers.BuildingAssetProvider
import com.dalralix.base.old.layers.BuildingSelectedListener
import com.dalralix.base.old.layers.BuildingsLayerController
import com.dalralix.base.old.layers.GroundsAssetProvider
import com.dalralix.base.old.layers.GroundsLayerController
import com.dalralix.base.old.layers.PlacementAssetProvider
import com.dalralix.base.old.layers.PlacementHighlightController
import com.dalralix.base.old.layers.PlacementUIController
import com.dalralix.base.old.nodes.GroupNode
import com.dalralix.base.old.utils.BaseCoordinateConverter
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.base.old.utils.VectorF
import com.dalralix.base.old.views.BaseGraphicsView
import com.dalralix.base.old.zombielink.BaseCoordinateProvider
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.base.old.zombielink.ScreenshotController
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.asObservable

/**
 * All wiring happens in the constructor, so touch handling and the root draw node are attached
 * only if the graphics view is non-null at construction time.
 */
class BaseViewController(
        context: Context,
        private var mGraphicsView: BaseGraphicsView?,
        selectionListener: BuildingSelectedListener,
        baseFlow: Observable<ResolvedBase>,
        width: Int,
        height: Int,
        placementController: BuildingPlacementController,
        onExpandAction: ((Direction) -> Unit),
        onDismissBuildingPlacementAction: (() -> Unit))
    : TapEventListener, BaseCoordinateProvider {

    /**
     * Holds only the camera refresh subscription, while compositeDisposable holds the bounds
     * subscription; onViewDestroyed releases both.
     */
    private val mDisposables = ArrayList<Disposable>()
    private val compositeDisposable = CompositeDisposable()
    private val mCameraController: BaseCameraController
    private val mOriginNode: GroupNode
    /**
     * Order matters twice: child nodes are attached under the origin in this order, and taps are
     * offered in this order (grounds, buildings, placement highlight).
     */
    private val mLayerControllers = ArrayList<BaseLayerController>()
    private val mCoordinateBasis: CoordinateBasis
    private val placementUIController: PlacementUIController
    private val mCoordConverter: BaseCoordinateConverter

    init {
        // The tile x axis maps to (W, -H) and the tile y axis to (-W, -H), with W = 128 and H =
        // 64, so both axes run up the screen (negative y) and split left and right.
        mCoordinateBasis = cBaseTileUnitW.let { u ->
            cBaseTileUnitH.let { v ->
                CoordinateBasis(
                        VectorF(u, -v),
                        VectorF(-u, -v))
            }
        }

        if (DLOG) Log.d(TAG, "init()")
        mOriginNode = GroupNode()

        // baseNode is the root drawn by the view and carries the camera pan, while mOriginNode,
        // its child, carries the scale and the bounds-derived origin offset.
        GroupNode().let { baseNode ->
            baseNode.addNode(mOriginNode)

            val buildingAssetProvider = BuildingAssetProvider()
            val groundsAssetProvider = GroundsAssetProvider(context)
            val placementAssetProvider = PlacementAssetProvider()

            // Runs before any layer is built, so the valid and invalid tiles are already in the
            // placement provider when the highlight controller receives it.
            setupPlacementAssets(context, groundsAssetProvider, placementAssetProvider)

            // Starts true, and nothing in this class changes it afterwards.
            val freezeBaseFlow = MutableStateFlow(true)

            mLayerControllers.add(
                    GroundsLayerController(
                            baseFlow = baseFlow,
                            coordinateBasis = mCoordinateBasis,
                            groundsAssetProvider = groundsAssetProvider,
                            drawExpansionArrows = freezeBaseFlow,
                            placementController = placementController,
                            onExpandAction = onExpandAction,
                            dismissBuildingPlacement = onDismissBuildingPlacementAction
                    )
            )

            // The identity map gives this layer its own subscription to the same base emissions.
            mLayerControllers.add(BuildingsLayerController(
                    base = baseFlow.map { it },
                    coordinateBasis = mCoordinateBasis,
                    buildingAssetProvider = buildingAssetProvider,
                    selectionListener = selectionListener)
            )

            // Built from both nodes, so screen-to-base conversion sees pan, scale and origin
            // offset together; it is shared by the highlight layer, the placement UI and tap
            // handling.
            mCoordConverter = BaseCoordinateConverter(baseNode, mOriginNode)

            mLayerControllers.add(
                    PlacementHighlightController(
                            base = baseFlow.map { it },
                            coordinateBasis = mCoordinateBasis,
                            placementAssetProvider = placementAssetProvider,
                            placementController = placementController,
                            coordConverter = mCoordConverter
                    )
            )

            for (controller in mLayerControllers) {
                mOriginNode.addNode(controller.groupNode)
            }

            placementUIController = PlacementUIController(
                    coordinateBasis = mCoordinateBasis,
                    placementController = placementController,
                    assetProvider = buildingAssetProvider,
                    coordConverter = mCoordConverter
            )

            // The placement UI node goes on top of the layers, but it is kept out of
            // mLayerControllers, so it gets no taps from onTapEvent and is cleaned up separately.
            mOriginNode.addNode(placementUIController.groupNode)

            mCameraController =
                    BaseCameraController(this, width.toFloat(), height.toFloat(), context.resources.displayMetrics.density)

            // setBounds must run before onBoundsChange so the camera receives the origin offset
            // that was just updated for the new rect.
            compositeDisposable.add(baseFlow.map { it }.let { getBaseRect(it, mCoordinateBasis) }
                    .subscribe { rect ->
                        setBounds(rect)
                        mCameraController.onBoundsChange(rect, mOriginNode.dx, mOriginNode.dy)
                    })

            // Every camera refresh copies the pan onto the root node and the scale and origin
            // offset onto the origin node; the nodes change only through this path.
            mDisposables.add(mCameraController.refreshObservable.asObservable().subscribe {
                baseNode.setOffset(mCameraController.currentPan)
                mOriginNode.scale = mCameraController.currentScale
                mOriginNode.setOffset(mCameraController.currentOriginOffset)
            })

            mGraphicsView?.setOnTouchListener(mCameraController)
            mGraphicsView?.setRootDrawNode(baseNode)
        }
    }

    // section - public methods
    fun getScreenshotController(): ScreenshotController {
        if (DLOG) Log.d(TAG, "getScreenshotController()")
        // The bitmap is taken again on each read of screenshot, so after onViewDestroyed has
        // cleared the view it yields null.
        return object : ScreenshotController {
            override val screenshot: Bitmap?
                get() = mGraphicsView?.createScreenshot()
        }
    }

    /**
     * Negating the rect's top-left corner moves that corner to the origin node's zero point.
     */
    private fun setBounds(bounds: Rect) {
        mOriginNode.dx = (-bounds.left).toFloat()
        mOriginNode.dy = (-bounds.top).toFloat()
    }

    private fun getBaseRect(baseFlow: Observable<ResolvedBase>, basis: CoordinateBasis): Observable<Rect> {
        return baseFlow.map {
            // The +2 adds one ring of tiles around the base; for a 10 by 8 base, px = 12 and py =
            // 10, so the corners are sampled at tiles (17, 15) for top, (-2, 12) for left, (14,
            // -2) for right and (-2, -2) for bottom.
            val px = it.width + 2
            val py = it.height + 2

            // Each rect edge comes from one transformed corner, and toInt truncates the fractional
            // pixel coordinates.
            basis.transform(PointF((px + cTopTiles).toFloat(), (py + cTopTiles).toFloat())).let { top ->
                basis.transform(PointF((0 - cPaddingTiles).toFloat(), (py + cPaddingTiles).toFloat())).let { left ->
                    basis.transform(PointF((px + cPaddingTiles).toFloat(), (0 - cPaddingTiles).toFloat())).let { right ->
                        basis.transform(PointF((0 - cPaddingTiles).toFloat(), (0 - cPaddingTiles).toFloat())).let { bottom ->
                            Rect(left.x.toInt(), top.y.toInt(), right.x.toInt(), bottom.y.toInt())
                        }
                    }
                }
            }
        }
    }

    /**
     * Subscriptions are ended first so that no refresh or bounds emission touches nodes while they
     * are cleared; afterwards mLayerControllers is empty, so later taps return false.
     */
    fun onViewDestroyed() {
        // rx stuff
        compositeDisposable.clear()

        for (disposable in mDisposables)
            disposable.dispose()

        mGraphicsView = null

        // clear the root node
        mOriginNode.clear()

        placementUIController.cleanup()

        for (controller in mLayerControllers)
            controller.cleanup()

        mLayerControllers.clear()
    }

    /**
     * The tap position is converted once, and the first layer that returns true consumes it; later
     * layers never see it.
     */
    override fun onTapEvent(v: View, viewPosition: PointF): Boolean {
        if (DLOG) Log.d(TAG, "onTapEvent()")

        val basePosition = mCoordConverter.convertScreenCoordToBaseCoord(viewPosition)

        if (DLOG) {
            Log.d(TAG, "> viewPosition $viewPosition" +
                    "\n> base scale             ${mOriginNode.scale}" +
                    "\n> origin translation     ${mOriginNode.dx}, ${mOriginNode.dy}" +
                    "\n> converted point        $basePosition")
        }

        for (layer in mLayerControllers)
            if (layer.onTapEvent(v, basePosition)) return true

        return false
    }

    /**
     * Overwrites the caller's point with tile indices. Floor is used rather than truncation so
     * that negative fractions round down: a projection of (3.7, -0.2) becomes (3, -1).
     */
    override fun convertFromScreenCoordsToBaseGrid(convertPoint: PointF) {
        val basePoint = mCoordConverter.convertScreenCoordToBaseCoord(convertPoint)

        basePoint.let { point ->
            mCoordinateBasis.invertTransform(point).let { proj ->
                convertPoint.set(
                        Math.floor(proj.x.toDouble()).toInt().toFloat(),
                        Math.floor(proj.y.toDouble()).toInt().toFloat()
                )
            }
        }
    }

    // section - private (static)
    companion object {

        val BASE_ASSET_SAMPLE_SIZE = 2

        private const val TAG = "BaseViewController"
        private const val DLOG = false

        /**
         * The far corner gets cTopTiles of extra room, and the other three corners get
         * cPaddingTiles.
         */
        private const val cTopTiles = 5
        private const val cPaddingTiles = 2

        /**
         * The tile is 128 by 64 pixels, a 2:1 isometric diamond.
         */
        val cBaseTileUnitH = 128f / 2
        val cBaseTileUnitW = 2 * cBaseTileUnitH

        private fun setupPlacementAssets(
                context: Context,
                groundsAssetProvider: GroundsAssetProvider,
                placementAssetProvider: PlacementAssetProvider
        ) {
            // If the grounds provider has no ground asset or no bitmap for it, neither placement
            // tile is registered.
            groundsAssetProvider.getAsset(GroundsAssetProvider.GroundsAsset.ground)?.bitmap?.let { tileBitmap ->
                val invalidTheme = Paint().let { paint ->
                    paint.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.base_placement_invalid),
                            PorterDuff.Mode.SRC_IN)
                    paint
                }

                val validTheme = Paint().let { paint ->
                    paint.colorFilter = PorterDuffColorFilter(
                            ContextCompat.getColor(context, R.color.base_placement_valid),
                            PorterDuff.Mode.SRC_IN)
                    paint
                }

                    // An alpha of 125 out of 255 draws the ground tile at roughly half opacity.
                    Paint().let { drawPaint ->
                        drawPaint.alpha = 125

                        // The blank bitmap is the size of the tile and serves only as a template;
                        // each copy is mutable so that a Canvas can draw into it.
                        Bitmap.createBitmap(tileBitmap.width, tileBitmap.height, Bitmap.Config.ARGB_8888).let { bitmap ->
                            bitmap.copy(Bitmap.Config.ARGB_8888, true).let { invalidBitmap ->
                                Canvas(invalidBitmap).let { canvas ->
                                    canvas.drawBitmap(tileBitmap, 0f, 0f, drawPaint)
                                    // The SRC_IN colour filter replaces each pixel's colour with
                                    // the theme colour and keeps its alpha, so drawing the faded
                                    // tile over itself tints it red-or-green in the tile's shape.
                                    canvas.drawBitmap(invalidBitmap, 0f, 0f, invalidTheme)
                                    placementAssetProvider.setAsset(PlacementAssetProvider.PlacementAssetId.invalid, invalidBitmap)
                                }
                            }

                            bitmap.copy(Bitmap.Config.ARGB_8888, true).let { validBitmap ->
                                Canvas(validBitmap).let { canvas ->
                                    canvas.drawBitmap(tileBitmap, 0f, 0f, drawPaint)
                                    canvas.drawBitmap(validBitmap, 0f, 0f, validTheme)
                                    placementAssetProvider.setAsset(PlacementAssetProvider.PlacementAssetId.valid, validBitmap)
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * The directions handed to onExpandAction.
     */
    enum class Direction {
        East,
        North
    }
}
