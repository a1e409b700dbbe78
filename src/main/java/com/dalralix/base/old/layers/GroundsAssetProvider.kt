/*
 * Decodes, once at construction, the bitmaps for the base ground tile, the four walls, four
 * corners and two expansion arrows. Each is stored under a GroundsAsset value with a bottom-centre
 * anchor. All eleven enum values are put in init, so getAsset is a plain map lookup.
 */
package com.dalralix.base.old.layers

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.PointF
import com.dalralix.base.R
import com.dalralix.base.old.utils.BaseAssetBitmapOptionsHelper
import com.dalralix.base.old.utils.BitmapResource
import java.util.HashMap

/**
 * Bitmap sample size for the base asset.
 */
internal const val BASE_ASSET_SAMPLE_SIZE: Int = 2

class GroundsAssetProvider(context: Context) {

    enum class GroundsAsset {
        ground,
        wallMaxX, // borders
        wallMaxY,
        wallMinX,
        wallMinY,
        cornerXYMax,// corners
        cornerXYMin,
        cornerXMax,
        cornerYMax,
        expandX,
        expandY
    }

    private val mAssets: HashMap<GroundsAsset, BitmapResourceAsset>

    init {
        mAssets = HashMap()

        // The anchor is relative to bitmap size: horizontally centred, at the bottom edge.
        val anchor = PointF(0.5f, 1.0f)

        val baseOpts: BitmapFactory.Options = BaseAssetBitmapOptionsHelper.getBaseAssetBitmapOptions()

        val largeBaseOpts = BitmapFactory.Options()
        // Arrows are sampled at half size and then scaled by 320/160 = 2. A 200 px wide source
        // decodes to 100 px and is scaled back to about 200 px.
        largeBaseOpts.inSampleSize = 2
        largeBaseOpts.inScaled = true
        largeBaseOpts.inDensity = 160
        largeBaseOpts.inTargetDensity = 320

        val r = context.resources

        mAssets.put(GroundsAsset.ground, BitmapResourceAsset(BitmapResource(r, R.drawable.base_concrete, baseOpts), anchor))

        // Max X maps to the east drawable, Max Y to north, Min X to west and Min Y to south.
        mAssets.put(GroundsAsset.wallMaxX, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_e, baseOpts), anchor))
        mAssets.put(GroundsAsset.wallMaxY, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_n, baseOpts), anchor))
        mAssets.put(GroundsAsset.wallMinX, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_w, baseOpts), anchor))
        mAssets.put(GroundsAsset.wallMinY, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_s, baseOpts), anchor))

        mAssets.put(GroundsAsset.cornerXYMax, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_ne, baseOpts), anchor))
        mAssets.put(GroundsAsset.cornerXYMin, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_sw, baseOpts), anchor))
        // Following that mapping, cornerXMax (max X, min Y) uses the south-east drawable and
        // cornerYMax uses the north-west one.
        mAssets.put(GroundsAsset.cornerXMax, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_se, baseOpts), anchor))
        mAssets.put(GroundsAsset.cornerYMax, BitmapResourceAsset(BitmapResource(r, R.drawable.base_wall_nw, baseOpts), anchor))

        mAssets.put(GroundsAsset.expandX, BitmapResourceAsset(BitmapResource(r, R.drawable.base_arrow_x, largeBaseOpts), anchor))
        mAssets.put(GroundsAsset.expandY, BitmapResourceAsset(BitmapResource(r, R.drawable.base_arrow_y, largeBaseOpts), anchor))
    }

    fun getAsset(asset: GroundsAsset): Asset? = mAssets[asset]
}
