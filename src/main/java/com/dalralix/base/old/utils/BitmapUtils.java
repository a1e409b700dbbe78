/*
 * Helpers for loading bitmaps from app resources and assets, and for picking a power-of-two decode
 * subsample size. A failure to open an asset becomes an unchecked exception, and decoding closes
 * its stream afterwards.
 */
package com.dalralix.base.old.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralix.base.R;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap getBaseBitmapFromResources(Context context) {
        return BitmapFactory.decodeResource(context.getResources(),
                R.drawable.zr4_empty_drawable);
    }


    /**
     * Returns 1 when the input is not larger than the request. Example: inSize 1000, reqSize 200:
     * half is 500, and 500/1 > 200 gives 2; 500/2 = 250 > 200 gives 4; 500/4 = 125 stops the loop,
     * giving 4, and 1000/4 = 250 stays at least 200.
     */
    public static int getInSampleSize(int inSize, int reqSize) {
        int sampleSize = 1;
        if (inSize > reqSize) {
            int halfInSize = inSize / 2;

            // search for the largest power of two that brings the original dimension
            // down to no smaller than the requested dimension.
            while ((halfInSize / sampleSize) > reqSize) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static InputStream getStreamForAssetPath(String fileNamePath, Context context) {
        try {
            return context.getAssets().open(fileNamePath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Couldn't open input stream");
        }
    }


    public static Bitmap getBitmapForAssetPath(String fileNamePath, Context context,
                                               BitmapFactory.Options options) {

        InputStream inputStream = getStreamForAssetPath(fileNamePath, context);

        try {
            return BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
