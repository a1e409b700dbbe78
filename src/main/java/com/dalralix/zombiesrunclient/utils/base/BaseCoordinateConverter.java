package com.dalralix.zombiesrunclient.utils.base;

import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.dalralix.zombiesrunclient.ui.base.GroupNode;

/**
 * Converts screen coordinates into base asset bitmap coordinates, and vice versa.
 */
public class BaseCoordinateConverter {
    private final GroupNode mRootNode;
    private final GroupNode mOriginNode;

    /**
     * Define the relationship between the positions of two GroupNodes,
     * so that we can convert between base asset coordinates and screen coordinates.
     * @param root the node whose offset is applied in screen space
     * @param origin the node whose scale and offset are applied in base space.
     */
    public BaseCoordinateConverter(GroupNode root, GroupNode origin) {
        mRootNode = root;
        mOriginNode = origin;
    }

    /**
     * What is the coordinate on the screen of this point in the base coordinate space?
     */
    @NonNull
    public PointF convertBaseCoordToScreenCoord(@NonNull PointF basePoint) {
        // screen = (base + origin offset) * origin scale + root offset. Example: base (10,20),
        // origin offset (5,0), scale 2 and root offset (100,50) give (130,90).
        return convertBaseCoordToScreenCoord(basePoint, mOriginNode.getScale(), mRootNode.getDx(), mRootNode.getDy(), mOriginNode.getDx(), mOriginNode.getDy());
    }

    /**
     * What is the position in the base coordinate space this screen coordinate?
     */
    @NonNull
    public PointF convertScreenCoordToBaseCoord(@NonNull PointF screenPoint) {
        // This reverses the conversion above, so screen (130,90) maps back to base (10,20). A zero
        // origin scale yields infinite or NaN results.
        return convertScreenCoordToBaseCoord(screenPoint, mOriginNode.getScale(), mRootNode.getDx(), mRootNode.getDy(), mOriginNode.getDx(), mOriginNode.getDy());
    }

    /**
     * What is the coordinate on the screen of this point in the base coordinate space?
     * <p>Simpler than calculating a full matrix since not all matrix operations are used here;
     * there is no rotation, nor independent x/y scaling/skewing.</p>
     */
    public static PointF convertBaseCoordToScreenCoord(PointF basePoint, float scale, float gnDeltaX, float gnDeltaY, float gnScale, float gnOffX) {
        // gnScale and gnOffX receive the origin node's x and y offsets. They are added before
        // scaling, while gnDeltaX and gnDeltaY are added after.
        final float x = (basePoint.x + gnScale) * scale + gnDeltaX;
        final float y = (basePoint.y + gnOffX) * scale + gnDeltaY;
        return new PointF(x, y);
    }

    /**
     * What is the position in the base coordinate space this screen coordinate?
     * <p>Simpler than calculating a full matrix since not all matrix operations are used here;
     * there is no rotation, nor independent x/y scaling/skewing.</p>
     */
    public static PointF convertScreenCoordToBaseCoord(PointF screenPoint, float scale, float gnDeltaX, float gnDeltaY, float gnScale, float gnOffX) {
        final float x = (screenPoint.x - gnDeltaX) / scale - gnScale;
        final float y = (screenPoint.y - gnDeltaY) / scale - gnOffX;
        return new PointF(x, y);
    }
}
