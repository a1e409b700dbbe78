/*
 * Converts points between screen space and base space using one scale and two translations. The
 * scale and the base offset come from the origin node, and the screen offset comes from the root
 * node. The instance methods fetch these values from the nodes at call time, then delegate to the
 * static formulas. For a nonzero scale, the two static formulas are exact inverses of each other.
 */
package com.dalralix.base.old.utils;

import android.graphics.PointF;

import com.dalralix.base.old.nodes.GroupNode;

public class BaseCoordinateConverter {
    private final GroupNode mOriginNode;
    private final GroupNode mRootNode;

    public BaseCoordinateConverter(GroupNode rootNode, GroupNode originNode) {
        this.mRootNode = rootNode;
        this.mOriginNode = originNode;
    }

    public PointF convertScreenCoordToBaseCoord(PointF pointF) {
        return convertScreenCoordToBaseCoord(pointF, mOriginNode.getScale(),
                mRootNode.getDx(), mRootNode.getDy(),
                mOriginNode.getDx(), mOriginNode.getDy());
    }

    public PointF convertBaseCoordToScreenCoord(PointF pointF) {
        return convertBaseCoordToScreenCoord(pointF, mOriginNode.getScale(),
                mRootNode.getDx(), mRootNode.getDy(),
                mOriginNode.getDx(), mOriginNode.getDy());
    }

    // (screen coords - screen translate) / screen scale - base translate
    public static PointF convertScreenCoordToBaseCoord(PointF pointAfterTranslate, float scale,
                                                       float screenTranslateX, float screenTranslateY,
                                                       float baseTranslateX, float baseTranslateY) {
        // Example: scale 2, screen translate (10, 0), base translate (5, 0): screen x 30 gives (30
        // - 10) / 2 - 5 = 5. A scale of zero yields infinity or NaN.
        float baseNodeX = (pointAfterTranslate.x - screenTranslateX) / scale - baseTranslateX;
        float baseNodeY = (pointAfterTranslate.y - screenTranslateY) / scale - baseTranslateY;
        return new PointF(baseNodeX, baseNodeY);
    }


    // (base coords + base translate) * screenScale + screenTranslate
    public static PointF convertBaseCoordToScreenCoord(PointF baseCoordinate, float scale,
                                                       float screenTranslateX, float screenTranslateY,
                                                       float baseTranslateX, float baseTranslateY) {

        // Reverses the other formula: with the same values, base x 5 gives (5 + 5) * 2 + 10 = 30.
        float screenNodeX = (baseCoordinate.x + baseTranslateX) * scale + screenTranslateX;
        float screenNodeY = (baseCoordinate.y + baseTranslateY) * scale + screenTranslateY;
        return new PointF(screenNodeX, screenNodeY);
    }
}
