/*
 * Reads, from the DropShadowListView attributes, which of four edges get a shadow and which
 * drawable each edge uses. On each draw, every enabled edge decodes its bitmap once, caches it,
 * and stretches it along that edge. The host view calls dispatchDraw after drawing its children
 * and onDetachedFromWindow to release the cache.
 */
package com.dalralix.zombiesrunclient.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.zombiesrunclient.R;

public class DropShadowProvider {

  private static final int LOC_LEFT = 0;
  private static final int LOC_TOP = 1;
  private static final int LOC_RIGHT = 2;
  private static final int LOC_BOTTOM = 3;
  /**
   * Shared empty rectangle returned for an unknown location code.
   */
  private static @NonNull Rect ZEROREC = new Rect(0, 0, 0, 0);
  private boolean mDropShadowRight;
  private boolean mDropShadowLeft;
  private boolean mDropShadowTop;
  private boolean mDropShadowBottom;
  private int mDropShadowRightId;
  private int mDropShadowLeftId;
  private int mDropShadowTopId;
  private int mDropShadowBottomId;
  private @Nullable Bitmap rightBm = null;
  private @Nullable Bitmap leftBm = null;
  private @Nullable Bitmap topBm = null;
  private @Nullable Bitmap bottomBm = null;

  /**
   * Each edge reads its drawable resource and its enable flag from neighbouring indices of the
   * styleable array. An absent attribute yields -1 for the resource and false for the flag, so an
   * edge is drawn only when its flag is set in XML.
   */
  public DropShadowProvider(Context context, AttributeSet attrs) {
    // Attribute initialization
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DropShadowListView);
    // DropShadow resourceIds
    mDropShadowRightId = a.getResourceId(5, -1);
    mDropShadowLeftId = a.getResourceId(3, -1);
    mDropShadowTopId = a.getResourceId(7, -1);
    mDropShadowBottomId = a.getResourceId(1, -1);
    // DropShadow applicable fields
    mDropShadowRight = a.getBoolean(4, false);
    mDropShadowLeft = a.getBoolean(2, false);
    mDropShadowTop = a.getBoolean(6, false);
    mDropShadowBottom = a.getBoolean(0, false);
    // The typed array is recycled once all eight values have been copied into fields.
    a.recycle();
  }

  /**
   * Decodes on every call; dispatchDraw caches the result per edge.
   */
  private Bitmap getBitmap(int bitmapId, Context context) {
    return BitmapFactory.decodeResource(context.getResources(), bitmapId);
  }

  /**
   * Location 0 (left) and 2 (right) get a strip as wide as the bitmap and as tall as the canvas; 1
   * (top) and 3 (bottom) get a strip as tall as the bitmap and as wide as the canvas. For example,
   * a 400x800 canvas, a 10 px wide right bitmap and offsets (0, 120) give Rect(390, 120, 400,
   * 920).
   */
  private @NonNull Rect getDropShadowArea(
      int location, @NonNull Canvas c, @NonNull Bitmap bm, int xOffset, int yOffset) {
    int heightDiff;
    int widthDiff;
    switch (location) {
      case 0:
        heightDiff = c.getHeight();
        return new Rect(xOffset, yOffset, bm.getWidth() + xOffset, heightDiff + yOffset);
      case 1:
        widthDiff = c.getWidth();
        return new Rect(xOffset, yOffset, widthDiff + xOffset, bm.getHeight() + yOffset);
      case 2:
        heightDiff = c.getHeight();
        widthDiff = c.getWidth();
        return new Rect(
            widthDiff + xOffset - bm.getWidth(),
            yOffset,
            widthDiff + xOffset,
            heightDiff + yOffset);
      case 3:
        heightDiff = c.getHeight();
        widthDiff = c.getWidth();
        return new Rect(
            xOffset, (heightDiff + yOffset) - bm.getHeight(), widthDiff + xOffset, heightDiff + yOffset);
      default:
        return ZEROREC;
    }
  }

  /**
   * A null source rectangle draws the whole bitmap stretched into the edge strip. The edges are
   * drawn right, left, top, bottom, so later strips cover the corners of earlier ones.
   */
  protected void dispatchDraw(@NonNull Canvas canvas, @NonNull Context context, int xOffset, int yOffset) {
    if (mDropShadowRight) {
      if (rightBm == null) rightBm = getBitmap(mDropShadowRightId, context);
      canvas.drawBitmap(
          rightBm, null, getDropShadowArea(2, canvas, rightBm, xOffset, yOffset), null);
    }
    if (mDropShadowLeft) {
      if (leftBm == null) leftBm = getBitmap(mDropShadowLeftId, context);
      canvas.drawBitmap(leftBm, null, getDropShadowArea(0, canvas, leftBm, xOffset, yOffset), null);
    }
    if (mDropShadowTop) {
      if (topBm == null) topBm = getBitmap(mDropShadowTopId, context);
      canvas.drawBitmap(topBm, null, getDropShadowArea(1, canvas, topBm, xOffset, yOffset), null);
    }
    if (mDropShadowBottom) {
      if (bottomBm == null) bottomBm = getBitmap(mDropShadowBottomId, context);
      canvas.drawBitmap(
          bottomBm, null, getDropShadowArea(3, canvas, bottomBm, xOffset, yOffset), null);
    }
  }

  /**
   * Only the cached references are dropped, so each enabled edge is decoded again on its next
   * draw.
   */
  protected void onDetachedFromWindow() {
    rightBm = null;
    leftBm = null;
    topBm = null;
    bottomBm = null;
  }
}
