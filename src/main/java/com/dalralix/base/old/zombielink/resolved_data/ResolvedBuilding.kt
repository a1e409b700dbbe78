/*
 * Turns a building's image assets into one bitmap stream. Each asset path from the injected
 * AssetLoader is decoded into a bitmap, and the per-asset streams are joined with combineLatest.
 * On every emission the layers are each scaled to one target width, taken from the building's
 * footprint in isometric tile units, and drawn onto a blank canvas normally rescaled to that
 * width, stacked at the top-left corner in asset order. A failure in any asset, or in the join,
 * yields a shared 1x1 placeholder instead of an error.
 */
package com.dalralix.base.old.zombielink.resolved_data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import com.dalralix.assetloader.AssetLoader
import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.base.old.utils.CoordinateBasis
import com.dalralix.base.old.utils.VectorF
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding as NcsResolvedBuilding
import io.reactivex.Flowable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.math.max

/**
 * Wraps a resolved building and composes its image assets into a single bitmap.
 */
class ResolvedBuilding(val ncsBuilding: NcsResolvedBuilding) : KoinComponent {

    /**
     * Shared by every instance: one default Paint for drawing, and a 1x1 ARGB_8888 bitmap returned
     * wherever loading or composing fails.
     */
    companion object {
        private val sBitmapPaint = Paint()
        private val sPlaceholder =
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    private val assetLoader by inject<AssetLoader>()

    fun createCompositeBitmap(): Flowable<Bitmap> {

        return this.getBitmap()
    }

    private fun getBitmap(): Flowable<Bitmap> {
        // These basis vectors map tile coordinates onto the isometric screen grid, and the two
        // transformed footprint corners below give the building's on-screen width.
        val transformToIsometric = CoordinateBasis(
            VectorF(
                BaseViewController.cBaseTileUnitW,
                -BaseViewController.cBaseTileUnitH
            ),
            VectorF(
                -BaseViewController.cBaseTileUnitW,
                -BaseViewController.cBaseTileUnitH
            )
        )
        val expectedPointInIsometric = transformToIsometric.transform(
            PointF(
                0.0f,
                ncsBuilding.structure.height.toFloat()
            )
        )
        val expectedPointMaxInIsometric = transformToIsometric.transform(
            PointF(
                ncsBuilding.structure.width.toFloat(),
                0.0f
            )
        )
        // This is the target width for every layer: the x distance between the transformed (0,
        // height) and (width, 0) corners.
        val expectedWidth = expectedPointMaxInIsometric.x - expectedPointInIsometric.x


        val bitmaps: List<Flowable<Bitmap>> =
            ncsBuilding.imageAssets.map { asset ->
                return@map assetLoader.getAssetPath(
                    ImageAssetDescriptor(
                        identifier = asset,
                        sizeProfile = ImageSizeProfile.ORIGINAL,
                        format = NcsImageFormat.WEBP
                    )
                ).map {
                    if (it != null)
                        // A path that decodes to null is dropped by filterNotNull, so that asset
                        // emits nothing for it.
                        BitmapFactory.decodeFile(it.path)
                    else
                        null
                }.filterNotNull().asFlowable().onErrorReturn {
                    // Errors in one asset's stream become the placeholder, so a single bad asset
                    // does not tear down combineLatest.
                    sPlaceholder
                }
            }
        // combineLatest emits only once every asset stream has produced a value, then again on
        // each later emission, and an empty asset list completes without emitting.
        return Flowable.combineLatest(bitmaps) { bmp ->

            val bmps = bmp.map { it as Bitmap }
            // Starting at 1 keeps createBitmap from receiving a zero size.
            var maxWidth = 1
            var maxHeight = 1

            bmps.forEach { bitmap ->
                maxWidth = max(maxWidth, bitmap.width)
                maxHeight = max(maxHeight, bitmap.height)
            }


            val composite = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888)

            // The blank composite is rescaled to expectedWidth, keeping its aspect, so layers
            // scaled the same way line up on it; if every layer is 1 pixel wide the composite
            // stays 1x1.
            val normalizedComposite = this.scaleBitmap(expectedWidth, composite)

            val canvas = Canvas(normalizedComposite)

            // source bitmaps may have been recycled in the meantime
            bmps.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    // Each layer is drawn at the origin, so later assets cover earlier ones.
                    canvas.drawBitmap(
                        scaleBitmap(expectedWidth, bitmap),
                        0.0f,
                        0.0f,
                        sBitmapPaint
                    )
                }
            }

            normalizedComposite
        }.onErrorReturn { sPlaceholder }

    }

    private fun scaleBitmap(expectedWidth: Float, bmp: Bitmap): Bitmap {
        // Example: a 200x100 bitmap with expectedWidth 300 gives scale 1.5 and a 300x150 result,
        // with sizes truncated by toInt.
        val scale = expectedWidth / bmp.width
        if(scale == 1.0f) return bmp
        // One-pixel-wide bitmaps, such as the placeholder, are returned unscaled.
        if(bmp.width == 1) return bmp
        val future =
            Bitmap.createScaledBitmap(
                bmp,
                (bmp.width * scale).toInt(),
                (bmp.height * scale).toInt(),
                true
            )


        return future
    }

}
