/*
 * Base for the base-screen layers. A subclass supplies an observable list of asset view data, and
 * init turns each entry into a draw node and keeps one group node in step with that list's
 * additions and removals. Each node's bitmap and top-left draw point are derived from the entry's
 * asset observable. Subclasses must call init, as the ones here do at the end of their
 * constructors, because getAssets is only invoked from there. Taps are declined by default, since
 * onTapEvent returns false.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.ObservableListChange;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.ui.base.DrawNode;
import com.dalralix.zombiesrunclient.ui.base.GroupNode;
import com.dalralix.zombiesrunclient.ui.base.Node;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.TapEventListener;
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayerController implements TapEventListener {
    /**
     * Subscriptions made in init; they are released only from finalize.
     */
    private final List<Disposable> mDisposables = new ArrayList<>();
    @NonNull
    private final GroupNode mGroupNode = new GroupNode();

    protected abstract ObservableList<AssetViewData> getAssets(Context context, ResolvedBase resolvedBase, CoordinateBasis coordinateBasis);

    @Override
    public boolean onTapEvent(PointF point) {
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs only when the garbage collector finalizes this controller; nothing else disposes
        // the list subscriptions.
        for (Disposable disposable : mDisposables) {
            disposable.dispose();
        }

        super.finalize();
    }

    @NonNull
    public GroupNode getGroupNode() {
        return mGroupNode;
    }

    protected void init(Context context, ResolvedBase resolvedBase, CoordinateBasis coordinateBasis) {
        // Maps every asset entry to a DrawNode; this mapped list is the one the group node mirrors
        // below.
        ObservableList<Node> nodeObservableList = getAssets(context, resolvedBase, coordinateBasis).map(new Mapper<AssetViewData, Node>() {
            @Override
            @Nullable
            public Node map(@NonNull final AssetViewData data) {
                Observable<Bitmap> bitmap = data.asset.map(new Mapper<Asset, Bitmap>() {
                    @Override
                    public Bitmap map(@NonNull Asset asset) {
                        return asset.getBitmap();
                    }
                });
                Observable<PointF> position = data.asset.map(new Mapper<Asset, PointF>() {
                    @Override
                    @NonNull
                    public PointF map(@NonNull Asset asset) {
                        // A null bitmap has no size to scale, so the node is drawn at a copy of
                        // the raw position with no anchor offset.
                        Bitmap bitmap = asset.getBitmap();
                        if (bitmap == null) {
                            return new PointF(data.position.x, data.position.y);
                        }
                        PointF anchor = asset.getAnchor();

                        // scale times bitmap width is always expectedWidth, and height uses the
                        // same factor to keep the aspect ratio. Example: expectedWidth 100 and a
                        // 50x40 bitmap give scale 2 and a 100x80 box; anchor (0.5, 1) gives offset
                        // (50, 80), so position (200, 300) becomes draw point (150, 220).
                        float scale = data.expectedWidth / bitmap.getWidth();

                        float bitmapWidth = scale * bitmap.getWidth();
                        float bitmapHeight = scale * bitmap.getHeight();

                        float x = bitmapWidth * anchor.x;
                        float y = bitmapHeight * anchor.y;

                        float drawPointX = data.position.x - x;
                        float drawPointY = data.position.y - y;

                        return new PointF(drawPointX, drawPointY);
                    }
                });

                return new DrawNode(bitmap, data.enabledObservable, position);
            }
        });

        // Subscribe to list changes and modify group node accordingly
        mDisposables.add(nodeObservableList.stream(new Observer<ObservableListChange<Node>>() {
            @Override
            public void observe(@NonNull ObservableListChange<Node> observableListChange) {
                switch (observableListChange.getOperation()) {
                    case ADD:
                        // Locked on the group node so adds and removes are serialized with any
                        // other code synchronizing on it.
                        synchronized (mGroupNode) {
                            // The change's list index is passed with the node; removal below needs
                            // only the node itself.
                            mGroupNode.addNode(observableListChange.getElement(), observableListChange.getIndex());
                        }
                        break;
                    case REMOVE:
                        synchronized (mGroupNode) {
                            mGroupNode.removeNode(observableListChange.getElement());
                        }
                        break;
                }
            }
        }));
    }
}
