package com.dalralix.zombiesrunclient.utils.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Provides the shared bitmap decoding options used for base assets.
 */
public class BaseAssetBitmapOptionsHelper {

    /**
     * One instance is shared by every caller, so changing its fields affects every later decode.
     */
    private static BitmapFactory.Options sBaseAssetOptions;

    /**
     * Options for loading base assets: 16-bit RGB_565 decoding at half resolution.
     */
    public static BitmapFactory.Options getBaseAssetBitmapOptions() {
        // created lazily and reused afterwards.
        if(sBaseAssetOptions == null) {
            sBaseAssetOptions = new BitmapFactory.Options();

            // decode to a 16bit image without alpha.
            sBaseAssetOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            // downsample by a factor of 2 in each dimension.
            sBaseAssetOptions.inSampleSize = 2;
        }

        return sBaseAssetOptions;
    }
}
