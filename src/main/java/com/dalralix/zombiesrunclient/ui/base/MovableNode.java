/*
 * Draws one fixed bitmap at a position read from an observable on every draw, so moving it only
 * needs a new position value.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;

/**
 * MovableNode draws a fixed bitmap at an observable position.
 */
public class MovableNode implements Node {
    private static final Paint sPaint = new Paint();

    private final Bitmap bitmap;
    private final Observable<PointF> position;

    public MovableNode(Bitmap bitmap, Observable<PointF> position) {
        this.bitmap = bitmap;
        this.position = position;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Coordinates are in the canvas's current transform, including any enclosing GroupNode
        // scale and offset.
        PointF position = this.position.getCurrent();
        canvas.drawBitmap(this.bitmap, position.x, position.y, sPaint);
    }
}
