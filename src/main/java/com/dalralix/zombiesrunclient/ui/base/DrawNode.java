/*
 * Draws a bitmap at an origin, both read from observables at draw time, optionally gated by a
 * third observable.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;

/**
 * DrawNode draws the current value of an observable bitmap at an observable origin.
 */
public class DrawNode implements Node {
    /**
     * Shared by all instances; bitmap filtering smooths the image when the canvas is scaled.
     */
    private static final Paint sPaint;
    static {
        sPaint = new Paint();
        sPaint.setFilterBitmap(true);
    }

    /**
     * Optional gate; when absent or its current value is null, the node draws.
     */
    @Nullable
    private final Observable<Boolean> shouldDraw;
    private final Observable<Bitmap> bitmap;
    private final Observable<PointF> origin;

    /**
     * Create a new Node from a Bitmap, offsetting the bitmap by `origin`.
     */
    public DrawNode(Observable<Bitmap> bitmap, @Nullable Observable<Boolean> shouldDraw, Observable<PointF> origin) {
        this.bitmap = bitmap;
        this.origin = origin;
        this.shouldDraw = shouldDraw;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        boolean shouldDrawValue = false;
        if (shouldDraw != null && shouldDraw.getCurrent() != null) {
            shouldDrawValue = shouldDraw.getCurrent();
        } else {
            shouldDrawValue = true;
        }

        // Nothing is drawn if the bitmap or origin currently has no value, so a node can be added
        // before its data is ready.
        Bitmap bitmapValue = bitmap.getCurrent();
        if (bitmapValue != null) {
            PointF originValue = origin.getCurrent();
            if (originValue != null && shouldDrawValue) {
                // The origin is in the canvas's current coordinates, so any scale and offset from
                // an enclosing GroupNode apply.
                canvas.drawBitmap(bitmapValue,
                                  originValue.x,
                                  originValue.y,
                                  sPaint);
            }
        }
    }
}
