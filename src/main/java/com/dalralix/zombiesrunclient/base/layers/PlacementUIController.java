/*
 * Shows a floating preview image of the structure being placed and exposes a signal for redraws.
 * The constructor observes the placement marker: for each marker it rebuilds the single
 * MovableNode in mGroupNode, and it clears the group when the marker is null. getNodeForInfo
 * scales the structure's first-level bitmap to the footprint's screen width. It then maps each
 * screen position to an anchor-aligned position in base coordinates. mUpdateSignal comes from the
 * same marker stream and yields true when the marker is cleared and on each position of the
 * current marker.
 */
package com.dalralix.zombiesrunclient.base.layers;

import com.dalralix.base.old.layers.Asset;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Disposable;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.coreutils.observable.Observer;
import com.dalralix.zombiesrunclient.base.BuildingPlacementController;
import com.dalralix.zombiesrunclient.base.PlacementMarkerInfo;
import com.dalralix.zombiesrunclient.content.structures.Structure;
import com.dalralix.zombiesrunclient.content.structures.StructureLevel;
import com.dalralix.zombiesrunclient.ui.base.GroupNode;
import com.dalralix.zombiesrunclient.ui.base.MovableNode;
import com.dalralix.zombiesrunclient.ui.base.Node;
import com.dalralix.zombiesrunclient.utils.base.BaseCoordinateConverter;
import com.dalralix.zombiesrunclient.utils.base.CoordinateBasis;

public class PlacementUIController {
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static final boolean DLOG = false;
    private static final String TAG = "PlacementUIController";

    /**
     * Holds zero or one node, since every marker change clears the group before at most one node
     * is added.
     */
    private final @NonNull GroupNode mGroupNode;
    private final BuildingAssetProvider mAssetProvider;
    private final CoordinateBasis mCoordBasis;
    private final BaseCoordinateConverter mCoordConverter;
    private final Observable<Boolean> mUpdateSignal;

    /**
     * Marker subscription, released in finalize.
     */
    private final Disposable disposable;

    public PlacementUIController(
            final CoordinateBasis coordinateBasis,
            final @NonNull BuildingPlacementController placementController,
            final BuildingAssetProvider assetProvider,
            final BaseCoordinateConverter coordConverter) {
        mAssetProvider = assetProvider;
        mCoordBasis = coordinateBasis;
        mCoordConverter = coordConverter;
        mGroupNode = new GroupNode();

        // A null marker removes every node from the group. Otherwise the shown node is replaced by
        // one built for the new marker; none is shown when no node can be built.
        disposable = placementController.getPlacementMarkerInfo().addObserverImmediate(
                new Observer<Box<PlacementMarkerInfo>>() {
                    @Override
                    public void observe(@NonNull Box<PlacementMarkerInfo> boxedMarkerInfo) {
                        PlacementMarkerInfo markerInfo = boxedMarkerInfo.getValue();
                        if (markerInfo == null) {
                            mGroupNode.clear();
                        } else {
                            MovableNode newNode = getNodeForInfo(markerInfo);
                            mGroupNode.clear();
                            if (newNode != null) {
                                mGroupNode.addNode(newNode);
                            }
                        }
                    }
        });
        // Each marker is mapped to an observable of true values: a constant one when there is no
        // marker, or one emitting true per position update of the marker. These are then flattened
        // into a single Boolean stream.
        mUpdateSignal = Observable.flatten(
                placementController.getPlacementMarkerInfo().map(
                        new Mapper<Box<PlacementMarkerInfo>, Observable<Boolean>>() {
                            @Override
                            public Observable<Boolean> map(
                                    @NonNull Box<PlacementMarkerInfo> boxedMarkerInfo) {
                                PlacementMarkerInfo value = boxedMarkerInfo.getValue();
                                if (value == null) {
                                    return new Observable<>(true);
                                } else {
                                    return value.getPosition().map(
                                            new Mapper<float[], Boolean>() {
                                                @Override
                                                public @NonNull Boolean map(float[] screenCoord) {
                                                    return true;
                                                }
                                            });
                                }
                            }
                        }
                )
        );
    }

    @Override
    protected void finalize() throws Throwable {
        disposable.dispose();
        super.finalize();
    }

    @Nullable
    private MovableNode getNodeForInfo(PlacementMarkerInfo markerInfo) {
        final Structure structure = markerInfo.getStructure();
        // Only the first level's image is used for the preview, so a structure without levels
        // shows nothing.
        StructureLevel structureLevel = structure.getFirstLevel();
        if (structureLevel == null) {
            return null;
        }
        Asset asset = mAssetProvider.getAsset(
                structure,
                structureLevel.getImageResource().getBitmapSynchronously(),
                1);
        Bitmap bitmap = asset.getBitmap();
        // A missing bitmap yields no node, because the scale below divides by the bitmap's width.
        if (bitmap == null) {
            return null;
        }
        Observable<float[]> position = markerInfo.getPosition();
        final PointF anchor = asset.getAnchor();

        final int gridWidth = structure.getGridWidth();
        final int gridHeight = structure.getGridHeight();
        // intertileWidth is the horizontal screen distance between the transformed points (0,
        // gridHeight) and (gridWidth, 0). scale uses it to fit the bitmap's width to the
        // footprint.
        PointF gridOffset = mCoordBasis.transform(new PointF(0.0f, gridHeight));
        float intertileWidth =
                mCoordBasis.transform(new PointF(gridWidth, 0.0f)).x - gridOffset.x;

        // Example: intertileWidth 100, a 200x300 bitmap and anchor (0.5, 1) give scale 0.5, xMod
        // 50 and yMod 150. After the extra 100 is subtracted, the node sits 50 left of the pointer
        // and 250 above it.
        float scale = intertileWidth / bitmap.getWidth();
        final float xMod = bitmap.getWidth() * scale * anchor.x;
        final float yMod = bitmap.getHeight() * scale * anchor.y;
        Observable<PointF> relativeScreenPosition = position.map(
                new Mapper<float[], PointF>() {
                    @Override
                    public PointF map(float[] screenCoord) {
                        PointF retval = mCoordConverter.convertScreenCoordToBaseCoord(
                                new PointF(screenCoord[0], screenCoord[1]));
                        // Align to the anchor and shift up by a fixed offset.
                        retval.set(retval.x - xMod, retval.y - yMod - 100.0f);
                        return retval;
                    }
                });
        return new MovableNode(bitmap, relativeScreenPosition);
    }

    public @NonNull Node getGroupNode() {
        return mGroupNode;
    }

    /**
     * Every value is true, so only the arrival of a value carries meaning.
     */
    public Observable<Boolean> getUpdateSignal() {
        return mUpdateSignal;
    }
}
