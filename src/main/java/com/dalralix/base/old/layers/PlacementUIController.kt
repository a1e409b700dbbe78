/*
 * Shows a temporary building image at the placement marker while a building is being placed. The
 * init block subscribes to the marker stream of the placement controller. Each marker switches to
 * a new flowable that loads the first level's image, scales it to the width of the structure's
 * footprint, and wraps it in a MovableNode that follows the marker's position. Results arrive on
 * the main thread, where they replace the contents of the group node, and cleanup disposes the
 * subscription.
 */
package com.dalralix.base.old.layers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.dalralix.assetloader.AssetLoader
import com.dalralix.base.old.nodes.GroupNode
import com.dalralix.base.old.nodes.MovableNode
import com.dalralix.base.old.nodes.Node
import com.dalralix.base.old.utils.BaseCoordinateConverter
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.base.old.zombielink.PlacementMarkerInfo
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.playerdata.BuildingLevelIndex
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlowable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Controller displaying a temporary image of where the building will be placed
 */
class PlacementUIController(
    coordinateBasis: CoordinateBasis,
    placementController: BuildingPlacementController,
    assetProvider: BuildingAssetProvider,
    coordConverter: BaseCoordinateConverter
) : KoinComponent {
    /**
     * Parent node for the preview; it holds at most the one node added by the subscriber.
     */
    val groupNode: Node
        get() = mGroupNode

    private val mAssetProvider: BuildingAssetProvider
    private val mCoordBasis: CoordinateBasis
    internal val mCoordConverter: BaseCoordinateConverter
    private val mGroupNode = GroupNode()

    private val assetLoader: AssetLoader by inject()
    /**
     * Subscription created in init; it is released only by cleanup.
     */
    private val disposable: Disposable

    init {
        mCoordConverter = coordConverter
        mAssetProvider = assetProvider
        mCoordBasis = coordinateBasis
        // RxJava 2 streams reject null values, so a missing marker is carried as an empty
        // Optional; switchMap drops the image load for an older marker when a new one arrives.
        disposable = placementController.getPlacementMarkerInfo()
            .map { info -> Optional.ofNullable(info) }
            .asFlowable()
            .switchMap(fun(info): Flowable<Optional<MovableNode>> {
                val markerInfo = if (info.isPresent) info.get() else null
                return if (markerInfo != null) {
                    getNodeForInfo(markerInfo)
                }
                else {
                    // A null marker removes the shown image. The subscriber replaces the shown node.
                    mGroupNode.clear()
                    Flowable.just(Optional.empty())
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ optional ->
                mGroupNode.clear()
                // Clearing first means each emission replaces the previous preview rather than
                // stacking on it.
                if ( optional.isPresent ) mGroupNode.addNode(optional.get())
            })
    }

    /**
     * Call this when the controller is dropped, or the subscription keeps changing the group node.
     */
    fun cleanup() {
        disposable.dispose()
    }

    /**
     * Builds a stream of preview nodes for one marker, or one empty Optional when the structure
     * has no levels.
     */
    private fun getNodeForInfo(info: PlacementMarkerInfo): Flowable<Optional<MovableNode>> {
        val structure = info.structure

        val maybeLevel = structure.levels.firstOrNull()


        maybeLevel ?: return Flowable.just(Optional.empty())

        val width = structure.width
        val height = structure.height
        // These are the x extremes of the footprint after the basis transform, so their x
        // difference is its width; if they map to x = -40 and x = 60, targetWidth is 100.
        val corner1 = mCoordBasis.transform(PointF(0f, height.toFloat()))
        val corner2 = mCoordBasis.transform(PointF(width.toFloat(), 0f))
        val targetWidth = corner2.x - corner1.x

        val assetPath = assetLoader.getAssetPath(ImageAssetDescriptor(maybeLevel.image, ImageSizeProfile.ORIGINAL, NcsImageFormat.WEBP))
        val scaledImageFlowable = assetPath.mapNotNull { uri ->
                val cachedPath = uri?.path
                // A missing path or a failed decode yields null, which mapNotNull drops, so
                // nothing is emitted for it.
                var fileBitmap = if(uri!= null) BitmapFactory.decodeFile(cachedPath) else null
                if (fileBitmap != null) {
                    // For a 200 x 150 image and targetWidth 100, the ratio is 0.5 and the image
                    // becomes 100 x 75; scaling is skipped when the ratio is exactly 1.
                    val ratio = targetWidth / fileBitmap.width
                    val origWidth = fileBitmap.width
                    val origHeight = fileBitmap.height
                    val targetW = origWidth * ratio
                    val targetH = origHeight * ratio
                    if (ratio != 1f) fileBitmap = Bitmap.createScaledBitmap(fileBitmap, targetW.toInt(), targetH.toInt(), true)
                }
                fileBitmap
            }
            .asFlowable()


        // Index 0 matches the first level, whose image was loaded above.
        return mAssetProvider.getAsset(structure, scaledImageFlowable, BuildingLevelIndex(0))
            .map { asset ->
                val bitmap = asset.bitmap ?: return@map Optional.empty<MovableNode>()

                val position = info.position
                val anchor = asset.anchor
                val origWidth = bitmap.width
                val origHeight = bitmap.height
                val ratio = targetWidth/origWidth
                val targetW = origWidth * ratio
                val targetH = origHeight * ratio
                // The anchor is scaled by the image size, so anchor (0.5, 1) on a 100 x 75 image
                // gives an offset of (50, 75).
                val bmAnchorX = targetW * anchor.x
                val bmAnchorY = targetH * anchor.y
                val posFlow = position.map { pt ->
                    if (pt != null) {
                        // The marker position arrives as a two-element screen coordinate and is
                        // converted into base coordinates.
                        val converted = mCoordConverter.convertScreenCoordToBaseCoord(PointF(pt[0], pt[1]))
                        val p = converted
                        // Align the bitmap anchor with the marker and lift the image 100 units
                        p.set(p.x - bmAnchorX, p.y - bmAnchorY-100)
                        p
                    }
                    else null
                }

                // Null positions are filtered out, so the node only ever receives converted
                // points.
                val movableNode = MovableNode(bitmap, posFlow.filterNotNull())

                Optional.of(movableNode)
            }
    }

    companion object {
        private val DLOG = false
        private val TAG = "PlacementUIController"
    }
}
