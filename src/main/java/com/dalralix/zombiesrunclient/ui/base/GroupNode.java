/*
 * Composes nodes into a group drawn in insertion order under a shared scale and translation, so
 * later children paint over earlier ones.
 */
package com.dalralix.zombiesrunclient.ui.base;

import android.graphics.Canvas;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * GroupNode holds and draws other nodes.
 */
public class GroupNode implements Node {
    /**
     * Synchronized so nodes can be added or removed while another thread draws; draw also locks it
     * because iterating a synchronized list requires holding its lock.
     */
    private final List<Node> childNodes = Collections.synchronizedList(new ArrayList<Node>());

    // Translation applied to all child nodes.
    private float dx = 0;
    private float dy = 0;

    // Scale applied to all child nodes.
    private float scale = 1f;

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // Scale is applied before translation, so the offset is in scaled units: with scale 2 and
        // dx 10, children shift 20 pixels.
        canvas.scale(scale, scale);
        canvas.translate(dx, dy);
        synchronized(childNodes) {
            for (Node child : childNodes) {
                child.draw(canvas);
            }
        }
        // Restores the saved canvas state so this group's transform does not affect nodes drawn
        // after it.
        canvas.restore();
    }

    public void addNode(Node node) {
        childNodes.add(node);
    }

    public void addNode(Node node, int position) {
        childNodes.add(position, node);
    }

    public void removeNode(Node node) { childNodes.remove(node); }

    public void clear() {
        childNodes.clear();
    }

    public float getDx() {
        return dx;
    }

    public void setDx(float dx) {
        this.dx = dx;
    }

    public float getDy() {
        return dy;
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    /**
     * @param origin set dx and dy from a PointF
     */
    public void setOffset(@Nullable PointF origin) {
        if (origin == null) return;
        setDx(origin.x);
        setDy(origin.y);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
