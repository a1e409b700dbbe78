/*
 * Bitmap loading helpers: choosing a power-of-two sample size, decoding from assets, and decoding
 * a fixed drawable resource.
 */
package com.dalralix.zombiesrunclient.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.R;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Doubles the factor until half the requested size divided by the factor is at most maxSize.
     * For 2000 and 300: 1000 gives 2, 500 gives 4, and 250 stops, returning 4. Sizes at or below
     * maxSize return 1.
     */
    public static int getInSampleSize(int requestedSize, int maxSize) {
        int inSampleSize = 1;

        if (requestedSize > maxSize) {
            int halfRequestedSize = requestedSize / 2;
            while ((halfRequestedSize / inSampleSize) > maxSize) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    @Nullable
    public static Bitmap getBitmapForAssetPath(@NonNull String assetPath, @NonNull Context context, BitmapFactory.Options options) {
        // A missing asset throws a RuntimeException from getStreamForAssetPath instead of
        // returning null, so the finally block always has a stream to close. Data that cannot be
        // decoded returns null.
        InputStream inputStream = getStreamForAssetPath(assetPath, context);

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

    public static Bitmap getBaseBitmapFromResources(Context context) {
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, R.drawable.zr4_empty_drawable);
    }

    public static InputStream getStreamForAssetPath(@NonNull String assetPath, Context context) {
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("Couldn't open input stream");
        }
        return inputStream;
    }
}
