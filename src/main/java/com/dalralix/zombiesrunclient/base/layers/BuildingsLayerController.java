/*
 * Draws the buildings of a resolved base and turns taps on them into building selections. Each
 * resolved building becomes an asset view data whose asset is requested again from the asset
 * provider whenever the building's update signal emits, scaled to its grid footprint and placed at
 * its grid origin; the resulting list is sorted by footprint center. Taps are converted into grid
 * space, rejected outside the base bounds, and matched against each building's footprint,
 * notifying the selection listener of the first hit.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController;
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis;

import java.util.Comparator;

public class BuildingsLayerController extends BaseLayerController {

    private static final boolean DLOG = false;
    private static final String TAG = "BuildingsLayerController";

    private final ResolvedBase mResolvedBase;
    private final BuildingSelectedListener mSelectionListener;
    private final BuildingAssetProvider mAssetProvider;
    private final CoordinateBasis mCoordinateBasis;

    public BuildingsLayerController(Context context, ResolvedBase resolvedBase, CoordinateBasis coordinateBasis, BuildingSelectedListener selectionListener, BuildingAssetProvider assetProvider) {
        mCoordinateBasis = coordinateBasis;
        mResolvedBase = resolvedBase;
        mSelectionListener = selectionListener;
        mAssetProvider = assetProvider;
        // Fields are assigned before init because the mapper in getAssets reads mAssetProvider,
        // and init is what calls getAssets.
        init(context, resolvedBase, coordinateBasis);
    }

    private AssetViewData generateAsset(
            @NonNull final BuildingAssetProvider assetProvider,
            @NonNull final ResolvedBuilding building,
            @NonNull final CoordinateBasis basis) {
        BuildingController buildingController = building.getBuildingController();

        // The signal's value is ignored; each emission simply asks the provider again for this
        // building's current asset.
        Observable<Asset> asset = building.getUpdateSignal().map(new Mapper<Boolean, Asset>() {
            @Override
            public Asset map(Boolean from) {
                return assetProvider.getAsset(building);
            }
        });

        int cWidth = building.getStructure().getGridWidth();
        int cHeight = building.getStructure().getGridHeight();

        // Transforming opposite corners of the footprint gives its screen width, so a 2x2 building
        // is scaled to the screen span of two cells.
        PointF bitmapOrigin = basis.transform(new PointF(0, cHeight));
        PointF bitmapCorner = basis.transform(new PointF(cWidth, 0));

        // Since width and height are equal, only need one axis
        float expectedWidth = bitmapCorner.x - bitmapOrigin.x;

        int x = buildingController.getX();
        int y = buildingController.getY();

        // Top lies above bottom here (top = y + height); a 2x2 building at (2, 3) gives left 2,
        // top 5, right 4, bottom 3.
        Rect gridRect = new Rect(x, y + cHeight, x + cWidth, y);

        PointF position = basis.transform(new PointF(x, y));

        return new AssetViewData(asset, position, gridRect, expectedWidth);
    }

    @Override
    protected ObservableList<AssetViewData> getAssets(Context context, @NonNull ResolvedBase resolvedBase, @NonNull final CoordinateBasis coordinateBasis) {
        // Each building maps to one entry, then the list is ordered ascending by grid-rect center
        // x plus center y.
        return resolvedBase.getResolvedBuildings().map(new Mapper<ResolvedBuilding, AssetViewData>() {
            @Override
            @NonNull
            public AssetViewData map(@NonNull ResolvedBuilding resolvedBuilding) {
                return generateAsset(mAssetProvider, resolvedBuilding, coordinateBasis);
            }
        }).sort(new Comparator<AssetViewData>() {
            // Sorted so lower items appear farther back than upper items
            @Override
            public int compare(@NonNull AssetViewData data1, @NonNull AssetViewData data2) {

                // Rect centers use integer halving, so the 2x2 building at (2, 3) has centers 3
                // and 4 and a sort key of 7.
                float c1 = (float)(data1.gridRect.centerX() + data1.gridRect.centerY());
                float c2 = (float)(data2.gridRect.centerX() + data2.gridRect.centerY());

                if (c1 < c2)
                    return -1;
                else if (c1 > c2)
                    return 1;
                else
                    return 0;
            }
        });
    }

    @Override
    public boolean onTapEvent(PointF point) {
        PointF gridPoint = mCoordinateBasis.invertTransform(point);

        Pair<Integer, Integer> baseDimensions = mResolvedBase.getSize().getCurrent();

        // Accepted grid range is x from 1 to width + 1 and y from 0 to height + 1, using the base
        // size's current value.
        if (gridPoint.x < 1
                || gridPoint.y < 0
                || gridPoint.x > baseDimensions.first + 1
                || gridPoint.y > baseDimensions.second + 1) {

            return false; // Out of grid, send it down to layers behind
        }

        // Buildings are tested in snapshot order with inclusive edges, so a tap on an edge shared
        // by two buildings selects whichever comes first; the 2x2 building at (2, 3) takes any
        // point in [2, 4] by [3, 5].
        for (ResolvedBuilding building : mResolvedBase.getResolvedBuildings().getSnapshot()) {

            // Hamfisted rect test. Replace this for irregular or multicell shapes
            int left = building.getBuildingController().getX();
            int top = building.getBuildingController().getY();
            int right = left + building.getStructure().getGridWidth();
            int bottom = top + building.getStructure().getGridHeight();

            // Check if event is in this building shape
            if (gridPoint.x >= left
                    && gridPoint.y >= top
                    && gridPoint.x <= right
                    && gridPoint.y <= bottom) {

                mSelectionListener.onBuildingSelected(building, mAssetProvider);
                return true; // Only tap one building at a time
            }
        }

        return false;
    }
}
