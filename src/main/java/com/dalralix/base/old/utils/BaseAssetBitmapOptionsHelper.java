package com.dalralix.base.old.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Hands every caller the same lazily created Options instance, so a change made by one caller
 * affects all later decodes.
 */
public class BaseAssetBitmapOptionsHelper {

    private static BitmapFactory.Options sBaseAssetOptions;

    public static BitmapFactory.Options getBaseAssetBitmapOptions() {
        if (sBaseAssetOptions == null) {
            sBaseAssetOptions = new BitmapFactory.Options();
            // Use RGB_565 (5 bits for red and blue, 6 for green) instead of the
            // default ARGB_8888 for less memory usage.
            sBaseAssetOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            // Subsample by two from the very start.
            sBaseAssetOptions.inSampleSize = 2;
        }
        return sBaseAssetOptions;
    }
}
