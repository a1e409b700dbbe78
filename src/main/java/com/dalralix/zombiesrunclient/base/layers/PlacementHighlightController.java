/*
 * Turns the placement marker of the building being placed into a list of per-cell highlight tiles
 * for the base layer. The constructor observes the marker. Each new marker disposes the previous
 * tile stream and subscribes to a fresh one from getPlacementTiles, whose list changes are applied
 * into mAssetsList; a null marker empties that list instead. getPlacementTiles maps screen
 * positions to grid cells and builds the structure's footprint rectangle. Joined with the base
 * size, it marks each footprint cell valid, or invalid when the cell is outside the base or
 * covered by an existing building. getAssets hands the one shared mAssetsList to the base layer,
 * so the layer keeps the same list object across markers.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Filter;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.ObservableList.ObservableArrayList;
import com.dalralix.coreutils.observable.ObservableList.ObservableList;
import com.dalralix.coreutils.observable.ObservableListChange;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.zombiesrunclient.base.BuildingPlacementController;
import com.dalralix.zombiesrunclient.base.PlacementMarkerInfo;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase;
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.playerdata.base.BuildingController;
import com.dalralix.zombiesrunclient.utils.ChangeReducer;
import com.dalralix.zombiesrunclient.utils.RectUtils;
import com.dalralix.zombiesrunclient.utils.base.BaseCoordinateConverter;
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the highlighted area while a user is in the process of placing a map objects. Displays
 * available places from a specific asset. Conflicting places are displayed using a
 * "conflicting" asset.
 */
public class PlacementHighlightController extends BaseLayerController {
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final boolean DLOG = false;
    private static final String TAG = "PlacementHighlightController";

    // We're also going to be listening to the asset stream from placing buildings so we can tell
    // where the player is placing their buildings, and display availability information.
    private final Disposable disposable;
    /**
     * Subscription to the current marker's tile stream; it is replaced for each non-null marker
     * and stays null until the first one arrives.
     */
    private Disposable streamDisposable;
    /**
     * Updated in place by applying list changes rather than being swapped, because getAssets
     * returns this exact instance.
     */
    private final ObservableArrayList<AssetViewData> mAssetsList = new ObservableArrayList<>();

    public PlacementHighlightController(
            final @NonNull Context context,
            final @NonNull ResolvedBase base,
            final @NonNull CoordinateBasis coordinateBasis,
            final @NonNull PlacementAssetProvider placementAssetProvider,
            final BuildingPlacementController placementController,
            final @NonNull BaseCoordinateConverter coordConverter) {
        super.init(context, base, coordinateBasis);
        disposable = placementController.getPlacementMarkerInfo().addObserverImmediate(
                new Observer<Box<PlacementMarkerInfo>>() {
                    @Override
                    public void observe(@NonNull Box<PlacementMarkerInfo> boxedPlacementMarkerInfo) {
                        PlacementMarkerInfo placementMarkerInfo = boxedPlacementMarkerInfo.getValue();
                        // The previous stream is disposed before anything else, so tiles from a
                        // superseded marker can no longer be applied to mAssetsList.
                        if (streamDisposable != null) {
                            streamDisposable.dispose();
                        }
                        if (placementMarkerInfo != null) {
                            streamDisposable = getPlacementTiles(
                                    placementMarkerInfo.getPosition(),
                                    placementAssetProvider,
                                    base,
                                    placementMarkerInfo.getStructure(),
                                    coordinateBasis,
                                    coordConverter
                            ).stream(new Observer<ObservableListChange<AssetViewData>>() {
                                @Override
                                public void observe(@NonNull ObservableListChange<AssetViewData> change) {
                                    mAssetsList.apply(change);
                                }
                            });
                        } else {
                            // With no marker there is nothing to highlight, so the shared list is
                            // emptied rather than left showing the last footprint.
                            mAssetsList.clear();
                        }
                    }
                });
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the marker subscription when the controller is collected.
        disposable.dispose();
        super.finalize();
    }

    /**
     * Writes a building's grid footprint into rect with top above bottom: left = x, right = x +
     * gridWidth, bottom = y, top = y + gridHeight. For a 2x3 building at (4,5) this gives left 4,
     * right 6, bottom 5 and top 8, covering cells x 4..5 and y 5..7. The rect is mutated so
     * callers can reuse one instance.
     */
    private static void assignRectFromBuilding(
            final Rect rect,
            final ResolvedBuilding resolvedBuilding) {
        BuildingController buildingController = resolvedBuilding.getBuildingController();
        Structure structure = resolvedBuilding.getStructure();
        rect.set(
                buildingController.getX(),
                buildingController.getY() + structure.getGridHeight(),
                buildingController.getX() + structure.getGridWidth(),
                buildingController.getY());
    }

    /**
     * Returns the buildings in the base's current snapshot whose footprint intersects rect
     * according to RectUtils.intersects. workingRect is local to each call and is reused for every
     * building the filter tests.
     */
    private static List<ResolvedBuilding> getBuildingsThatCollideWithRect(
            final @NonNull ResolvedBase base,
            final @NonNull Rect rect) {
        final Rect workingRect = new Rect();
        return MapperUtils.<ResolvedBuilding>filter(
                base.getResolvedBuildings().getSnapshot(),
                new Filter<ResolvedBuilding>() {
                    @Override
                    public boolean passes(@NonNull ResolvedBuilding input) {
                        assignRectFromBuilding(workingRect, input);
                        return RectUtils.intersects(rect, workingRect);
                    }
                }
        );
    }

    private ObservableList<AssetViewData> getPlacementTiles(
            Observable<float[]> positionObservable,
            final @NonNull PlacementAssetProvider placementAssetProvider,
            final ResolvedBase base,
            final Structure structure,
            final @NonNull CoordinateBasis coordinateBasis,
            final @NonNull BaseCoordinateConverter coordConverter) {
        // Each screen position is converted to base coordinates, then through the inverse basis to
        // game grid coordinates, and floored to the containing cell. Using floor rather than a
        // cast keeps a value such as -0.5 in cell -1 instead of 0.
        Observable<Point> placementTiles =
                positionObservable.map(new Mapper<float[], Point>() {
                    @Override
                    public @NonNull Point map(float[] screenCoord) {
                        PointF baseCoord = coordConverter.convertScreenCoordToBaseCoord(
                                new PointF(screenCoord[0], screenCoord[1]));
                        PointF gameCoord = coordinateBasis.invertTransform(baseCoord);
                        return new Point(
                                (int)Math.floor(gameCoord.x),
                                (int)Math.floor(gameCoord.y));
                    }

                }).reduce(null, new ChangeReducer<Point>());
        final int structureWidth = structure.getGridWidth();
        final int structureHeight = structure.getGridHeight();
        // Footprint if the structure's bottom-left cell sits on the pointer cell, using the same
        // top-above-bottom layout as assignRectFromBuilding; it is not clipped to the base here.
        Observable<Rect> unconstrainedPlacementRect = placementTiles.map(
                new Mapper<Point, Rect>() {
                    @Override
                    public @NonNull Rect map(@NonNull Point value) {
                        return new Rect(
                                value.x,
                                value.y + structureHeight,
                                value.x + structureWidth,
                                value.y);
                    }
                });

        // The base size is joined with the footprint, and each resulting pair arrives as ((width,
        // height), footprint).
        return ObservableList.wrap(
                base.getSize()
                .join(unconstrainedPlacementRect)
                .map(new Mapper<Pair<Pair<Integer, Integer>, Rect>, List<AssetViewData>>() {
            @Override
            public @NonNull List<AssetViewData> map(
                    @NonNull Pair<Pair<Integer, Integer>, Rect> value) {
                final Rect placementRect = value.second;
                final int baseWidth = value.first.first;
                final int baseHeight = value.first.second;
                final Rect workingRect = new Rect();
                // For each building overlapping the footprint, this collects only the cells that
                // lie under both the building and the footprint. The building's cells outside the
                // footprint are ignored.
                List<List<Point>> blockedPoints = MapperUtils.<ResolvedBuilding, List<Point>>map(
                        getBuildingsThatCollideWithRect(base, placementRect),
                        new Mapper<ResolvedBuilding, List<Point>>() {
                            @Override
                            public @NonNull List<Point> map(@NonNull ResolvedBuilding value) {
                                List<Point> retval = new ArrayList<>();
                                assignRectFromBuilding(workingRect, value);
                                for (int x=workingRect.left; x < workingRect.right; ++x) {
                                    for (int y = workingRect.bottom;
                                            y < workingRect.top; ++y) {
                                        if (RectUtils.intersects(placementRect, x, y)) {
                                            retval.add(new Point(x, y));
                                        }
                                    }
                                }
                                return retval;
                            }
                        });
                // Flattens the per-building cell lists into one list; the bounds check below also
                // appends out-of-base cells to it.
                final List<Point> blockedPointList = new ArrayList<>();
                for (List<Point> x : blockedPoints) {
                    blockedPointList.addAll(x);
                }

                // Note: this is inefficient as it asks each time a point to be processed if it's
                // in bounds or not. We could pre-fill (or some variation) the allowedPoints
                // list.
                List<Point> allowedPoints = new ArrayList<>();
                for (int x = placementRect.left; x < placementRect.right; ++x) {
                    for (int y = placementRect.bottom; y < placementRect.top; ++y) {
                        Point pt = new Point(x, y);
                        // Cells are in bounds from 1 to baseWidth and from 1 to baseHeight
                        // inclusive. With a base width of 10, cells at x 9 and 10 pass, while x 0
                        // or 11 is blocked. An in-bounds cell is allowed only if no building
                        // blocks it, and contains compares Points by their coordinates.
                        if (x < 1 || x > baseWidth || y < 1 || y > baseHeight) {
                            // outside of bounds
                            blockedPointList.add(pt);
                        } else {
                            // within bounds
                            if (!blockedPointList.contains(pt)) {
                                allowedPoints.add(pt);
                            }
                        }
                    }
                }
                // interGridWidth is the horizontal screen distance between the transformed points
                // (0,1) and (1,0), and it is passed to every tile.
                PointF gridOffset = coordinateBasis.transform(new PointF(0.0f, 1.0f));
                final float interGridWidth =
                        coordinateBasis.transform(new PointF(1.0f, 0.0f)).x - gridOffset.x;

                // Blocked cells get the invalid asset. Each tile is placed at its transformed cell
                // corner and carries a one-cell rect in the same top-above-bottom layout.
                List<AssetViewData> retval = MapperUtils.map(
                        blockedPointList, new Mapper<Point, AssetViewData>() {
                            @Override
                            public @NonNull AssetViewData map(@NonNull Point value) {
                                Asset asset = placementAssetProvider.getAsset(
                                        PlacementAssetProvider.PlacementAssetId.invalid);
                                PointF gameCoord = coordinateBasis.transform(new PointF(value));
                                return new AssetViewData(
                                        new Observable<>(asset),
                                        gameCoord,
                                        new Rect(
                                                value.x,
                                                value.y + 1,
                                                value.x + 1,
                                                value.y),
                                        interGridWidth);
                            }
                        });
                // Allowed cells are built the same way but with the valid asset.
                List<AssetViewData> allowedRetval = MapperUtils.map(
                        allowedPoints,
                        new Mapper<Point, AssetViewData>() {
                            @Override
                            public @NonNull AssetViewData map(@NonNull Point value) {
                                Asset asset = placementAssetProvider.getAsset(
                                        PlacementAssetProvider.PlacementAssetId.valid);
                                PointF gameCoord = coordinateBasis.transform(new PointF(value));
                                return new AssetViewData(
                                        new Observable<>(asset),
                                        gameCoord,
                                        new Rect(
                                                value.x,
                                                value.y + 1,
                                                value.x + 1,
                                                value.y),
                                        interGridWidth);
                            }
                        });
                // Blocked tiles are appended after the valid ones, so the list holds allowed cells
                // first and blocked cells last.
                allowedRetval.addAll(retval);
                return allowedRetval;
            }
        }));
    }

    @Override
    protected @NonNull ObservableList<AssetViewData> getAssets(
            Context context,
            ResolvedBase base,
            CoordinateBasis coordinateBasis) {
        // Ignores its arguments and returns the shared list that the marker observer keeps up to
        // date.
        return mAssetsList;
    }
}
