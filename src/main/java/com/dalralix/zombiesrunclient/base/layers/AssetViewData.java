/*
 * Bundles what a layer needs to draw one asset: the observable asset, the screen point it is
 * anchored at, the cell rectangle it covers in grid space, the screen width its bitmap is scaled
 * to, and an optional enabled flag.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import android.graphics.PointF;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Observable;

public class AssetViewData {
    public final Observable<Asset> asset;
    public final PointF position;
    public final float expectedWidth;
    /**
     * Null when built with the four-argument constructor.
     */
    @Nullable
    public final Observable<Boolean> enabledObservable;
    public final Rect gridRect;

    public AssetViewData(Observable<Asset> asset, PointF position, Rect gridRect, float expectedWidth) {
        this(asset, position, gridRect, expectedWidth, null);
    }

    public AssetViewData(Observable<Asset> asset, PointF position, Rect gridRect, float expectedWidth, @Nullable Observable<Boolean> enabledObservable) {
        this.asset = asset;
        this.position = position;
        this.expectedWidth = expectedWidth;
        this.enabledObservable = enabledObservable;
        this.gridRect = gridRect;
    }
}
