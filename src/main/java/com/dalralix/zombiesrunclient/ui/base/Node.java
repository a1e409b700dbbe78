package com.dalralix.zombiesrunclient.ui.base;

import android.graphics.Canvas;

/**
 * Node describes a thing to display in a scene.
 */
public interface Node {
    /**
     * The canvas may already carry an enclosing GroupNode's scale and offset.
     */
    void draw(Canvas canvas);
}
