/*
 * Draws the base's grounds, a ring of walls and corners around a field of ground tiles plus two
 * expand arrows past the far corner, and turns taps on those arrows into expansion offers.
 * Whenever the base size emits, generateFoundationBaseAssets rebuilds the whole tile list and also
 * records the arrows' tap rectangles, which onTapEvent reads later. A tap on an arrow asks the
 * base editor for an expansion construction in that direction, and onExpandActionResult shows
 * either a cost confirmation that runs the expansion or a failure notice.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import com.dalralix.base.old.layers.GroundsAssetProvider;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.errors.AppError;
import com.dalralix.errors.FailableAction;
import com.dalralix.errors.Result;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.base.editors.BaseEditor;
import com.dalralix.zombiesrunclient.base.editors.Construction;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.content.structures.StructureCost;
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseViewController;
import com.dalralix.zombiesrunclient.utils.DialogHelper;
import com.dalralix.zombiesrunclient.utils.RectUtils;
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis;

import java.util.ArrayList;
import java.util.List;

public class GroundsLayerController extends BaseLayerController {
    private static final String TAG = "GroundsLayerController";
    private static final boolean DLOG = false;

    /**
     * Enabled flag shared by both arrow assets, also checked before any arrow tap is handled.
     */
    private final Observable<Boolean> mDrawExpansionArrows;

    /**
     * Tap rectangles for the arrows, rewritten on each asset generation from the latest size; null
     * until the first one.
     */
    private Rect mXArrowRect;
    private Rect mYArrowRect;
    private final CoordinateBasis mCoordinateBasis;
    private final Context mContext;

    private final GroundsAssetProvider mGroundsAssetProvider;

    private final BaseEditor mBaseEditor;

    /**
     * Arrows span this many grid cells along each axis.
     */
    private static final int sArrowSize = 2;

    public GroundsLayerController(Context context,
                                  BaseEditor baseEditor,
                                  ResolvedBase resolvedBase,
                                  CoordinateBasis coordinateBasis,
                                  GroundsAssetProvider groundsAssetProvider,
                                  Observable<Boolean> drawExpansionArrows) {

        mGroundsAssetProvider = groundsAssetProvider;
        mBaseEditor = baseEditor;
        mCoordinateBasis = coordinateBasis;
        mContext = context;
        mDrawExpansionArrows = drawExpansionArrows;

        // Called last because getAssets' mapper reads mGroundsAssetProvider, and asset generation
        // reads mDrawExpansionArrows and writes the arrow rects.
        init(context, resolvedBase, coordinateBasis);
    }

    @NonNull
    private List<AssetViewData> generateFoundationBaseAssets(@NonNull final GroundsAssetProvider assetProvider,
                                                             @NonNull Pair<Integer, Integer> current,
                                                             @NonNull final CoordinateBasis coordinateBasis) {
        // The grid runs from 0 to size + 1 inclusive on each axis, so the 0 and max rows and
        // columns form the wall ring around the ground. Example: size (3, 2) gives maxima 4 and 3,
        // so 5 x 4 = 20 tiles, of which x 1..3 by y 1..2 are the 6 ground tiles.
        final int xGridMax = current.first + 1;
        final int yGridMax = current.second + 1;

        List<Point> points = new ArrayList<>();

        // Iterate X backwards to they correctly "overlap" in the SENW "isometric perspective
        for (int x = xGridMax; x >= 0; x--) {
            // y varies fastest, so with size (3, 2) the order starts (4, 3), (4, 2), (4, 1), (4,
            // 0), (3, 3).
            for (int y = yGridMax; y >= 0; y--) {
                points.add(new Point(x ,y));
            }
        }

        // Get size from any two assets, they will always be the same
        PointF origin = coordinateBasis.transform(new PointF(0, 1));
        PointF corner = coordinateBasis.transform(new PointF(1, 0));

        // Since width and height are equal, only need one axis
        final float expectedWidth = corner.x - origin.x;

        List<AssetViewData> assets = MapperUtils.map(points, new Mapper<Point, AssetViewData>() {
            @Override
            @NonNull
            public AssetViewData map(@NonNull Point gridPoint) {
                // TODO: Need to do some work for fancy, but this is no big deal as long as we know what asset to use

                Asset asset;

                int x = gridPoint.x;
                int y = gridPoint.y;

                // Columns 0 and xGridMax take corner pieces at y 0 and yGridMax and side walls
                // between them; every other column takes walls at y 0 and yGridMax and ground
                // elsewhere.
                if (x == 0) {
                    // Min X / min Y corner
                    if (y == 0) {
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.cornerXYMin);
                    } else if (y == yGridMax) {
                        // Y max
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.cornerYMax);

                    } else {
                        // Min X
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.wallMinX);
                    }

                } else if (x == xGridMax) {
                    // Max x corners
                    if (y == 0) {
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.cornerXMax);
                    } else if (y == yGridMax){
                        // Max X Y
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.cornerXYMax);

                    } else {
                        // Max X, not corner
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.wallMaxX);
                    }

                } else {
                    if (y == 0) {
                        // Min Y, not corner
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.wallMinY);

                    } else if (y == yGridMax) {
                        // Max Y, not corner
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.wallMaxY);

                    } else {
                        // Generic ground tile
                        asset = assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.ground);
                    }
                }


                // Grid rect
                Rect gridRect = new Rect(x,y + 1,x + 1,y);

                // Each tile's asset is chosen once here and wrapped in a fresh observable; its
                // grid rect keeps top above bottom like building rects, and it is anchored at the
                // transformed grid point (x, y).
                return new AssetViewData(new Observable<>(asset),
                        coordinateBasis.transform(new PointF(x, y)),
                        gridRect,
                        expectedWidth);
            }
        });

        // Instantiate expand buttons too
        PointF eOrigin = coordinateBasis.transform(new PointF(0, sArrowSize));
        // Screen width of a two-cell span, shared by both arrow assets.
        PointF eCorner = coordinateBasis.transform(new PointF(sArrowSize, 0));

        // Since width and height are equal, only need one axis
        final float eWidth = eCorner.x - eOrigin.x;

        // Expand X button
        Rect xRect = new Rect(xGridMax,
                yGridMax - sArrowSize,
                xGridMax + sArrowSize,
                yGridMax);

        // The X arrow covers the cells just beyond xGridMax ending at yGridMax; with size (3, 2)
        // its rect is left 4, top 1, right 6, bottom 3, drawn from grid point (4, 1).
        PointF ePos = coordinateBasis.transform(new PointF(xGridMax, yGridMax - sArrowSize));
        AssetViewData assetXViewData = new AssetViewData(
                new Observable<>(assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.expandX)),
                ePos,
                xRect,
                eWidth,
                mDrawExpansionArrows);


        // Expand Y button
        Rect yRect = new Rect(xGridMax - sArrowSize,
                yGridMax,
                xGridMax,
                yGridMax + sArrowSize);

        // The Y arrow sits just beyond yGridMax; with size (3, 2) its rect is left 2, top 3, right
        // 4, bottom 5, drawn from grid point (2, 3).
        ePos = coordinateBasis.transform(new PointF(xGridMax - sArrowSize, yGridMax));

        AssetViewData assetYViewData = new AssetViewData(
                new Observable<>(assetProvider.getAsset(GroundsAssetProvider.GroundsAsset.expandY)),
                ePos,
                yRect,
                eWidth,
                mDrawExpansionArrows);

        // Arrows are appended after every tile, so they come last in the list.
        assets.add(assetXViewData);
        assets.add(assetYViewData);

        // Set tap rects too
        mXArrowRect = new Rect(xGridMax, yGridMax, xGridMax + sArrowSize, yGridMax - sArrowSize);
        // Tap rects cover the same cells as the drawn arrows but store top above bottom; with size
        // (3, 2) they are (4, 3, 6, 1) and (2, 5, 4, 3).
        mYArrowRect = new Rect(xGridMax - sArrowSize, yGridMax + sArrowSize, xGridMax, yGridMax);

        return assets;
    }

    @Override
    @NonNull
    protected ObservableList<AssetViewData> getAssets(Context context, @NonNull ResolvedBase resolvedBase, @NonNull final CoordinateBasis coordinateBasis) {
        Mapper<Pair<Integer, Integer>, List<AssetViewData>> mapper = new Mapper<Pair<Integer, Integer>, List<AssetViewData>>() {
            @Override
            @NonNull
            public List<AssetViewData> map(@NonNull Pair<Integer, Integer> dimensions) {
                return generateFoundationBaseAssets(mGroundsAssetProvider, dimensions, coordinateBasis);
            }
        };

        // The size observable is mapped to a complete asset list for each value, and that list is
        // exposed to init as an observable list.
        return ObservableList.wrap(resolvedBase.getSize().map(mapper));
    }

    @Override
    public boolean onTapEvent(PointF point) {
        PointF gridPoint = mCoordinateBasis.invertTransform(point);

        // Flooring picks the integer cell the tap falls in, e.g. grid point (4.7, 2.2) becomes
        // cell (4, 2).
        int x = (int) Math.floor(gridPoint.x);
        int y = (int) Math.floor(gridPoint.y);

        // Disabled arrows take no tap.
        if (Boolean.FALSE.equals(mDrawExpansionArrows.getCurrent())) return false;

        // Only an explicit false from the arrow flag blocks taps, so a null current value lets
        // them through; the rects are null before the first generation, and X is tested first, so
        // a cell in both rects expands along X.
        boolean isXTap = mXArrowRect != null && RectUtils.intersects(mXArrowRect, x, y);
        boolean isYTap = mYArrowRect != null && RectUtils.intersects(mYArrowRect, x, y);

        if (isXTap) {
            onExpandActionResult(mBaseEditor.createConstructionForExpanding(BaseViewController.Direction.X));
            return true;
        } else if (isYTap) {
            onExpandActionResult(mBaseEditor.createConstructionForExpanding(BaseViewController.Direction.Y));
            return true;
        }

        return false;
    }

    /**
     * Cost is read before branching because both the confirmation and the failure message show its
     * supplies and materials.
     */
    private void onExpandActionResult(Construction construction) {
        final Result result = construction.getAction();

        final StructureCost cost = construction.getMetadata().getCost();

        // On success the result's value is the FailableAction that performs the expansion, run by
        // the first runnable passed to the confirmation alert.
        if (result.didSucceed()) {
            String pattern = mContext.getString(R.string.base_expand_dialog_body);

            String message = String.format(pattern, cost.getSupplies(), cost.getMaterials());

            String title = construction.getMetadata().getTitle();

            // Alert with the potential cost of expansion
            DialogHelper.INSTANCE.showCancellableConfirmationAlert(mContext, title, message, new Runnable() {
                @Override
                public void run() {
                    // Run expansion
                    if (result.getValue() != null) {
                        ((FailableAction) result.getValue()).run();
                    }
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // Cancelled, nothing to do
                }
            });

        } else {
            String pattern = mContext.getString(R.string.base_expand_fail_dialog_body);

            // On failure the result's error is cast to AppError and its message supplied after the
            // cost as a third format argument.
            String message = String.format(pattern, cost.getSupplies(), cost.getMaterials(), ((AppError) result.getError()).getMessage());

            String title = construction.getMetadata().getTitle();

            DialogHelper.INSTANCE.showAcknowlegementAlert(mContext, title, message, null);
        }
    }
}
