/*
 * Shows a run's route on a Google Map held in a map fragment, and also serves as the map's
 * location source. While a run is live, addPoint appends each fix to a plain polyline and pans the
 * camera. refreshMap adds a start marker and a numbered marker at each whole kilometre or mile, or
 * rebuilds everything. For a finished run, setLocationsForColorPath turns the fixes into speed
 * points plus a mean and standard deviation, and rebuildMapElements draws a speed-colored path
 * bitmap on a worker thread and places it as a ground overlay. initiateMap must have set mMap
 * before addPoint, refreshMap or the marker methods draw anything. mMapPathPoints, mMapBounds and
 * mChaseLocations are the state shared by all of these paths.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalralix.gameengine.transport.RunSettings;
import com.dalralix.zombiesrunclient.Environment;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.utils.DistanceUtils;

import java.util.ArrayList;
import java.util.List;

public class MissionMap implements MapSnapper, LocationSource {
    private static final String TAG = "MissionMap";
    private static final boolean DLOG = false;
    private static final boolean DLOG_TOAST = false;
    /**
     * Zoom level used for the first framing, single-point framing, small bounds and every pan in
     * addPoint.
     */
    private static final int cDefaultCameraZoom = 17; // what we use 99% of the time
    /**
     * Pixel margin passed to newLatLngBounds so route ends are not drawn on the screen edge.
     */
    private static final int cCameraPadding = 30; // used to set some spacing around the edges of a "zoom to fit all" case
    private static final boolean debugMarkers = false;

    @NonNull
    private final FragmentActivity mActivity;
    private final int mFragmentID;
    private final float mScreenDensity;
    private final float mPathWidth;
    private final boolean mDistanceUnitsAreKm;
    private final boolean mRunIsFinished;
    @NonNull
    private final ArrayList<LatLng> mMapPathPoints;
    /**
     * Gradient stops for each colored segment: the start color holds over the first 10% of the
     * segment's axis, then blends into the end color, which is reached at 90%.
     */
    private final float[] mSegmentColorPositions = {0.1f, 0.90f};
    @NonNull
    private final List<SpeedPoint> mMapthPathSpeedPoints;
    /**
     * Set by the map through activate once this object is registered with setLocationSource.
     * addPoint forwards every fix to it so the my-location dot follows the run.
     */
    @Nullable
    private LocationSource.OnLocationChangedListener mapLocationListener = null;
    /**
     * Cleared when the user drags the map and set again by the my-location button. While true,
     * addPoint animates the camera to each new fix.
     */
    private boolean autoPanToLocation = true;
    /**
     * Mean and population standard deviation of the speed points, in m/s. A standard deviation of
     * zero makes normalizedSpeed return 0.5 for every segment.
     */
    private float mAveSpeed = 0.f;
    private float mStdSpeed = 0.f;
    private GoogleMap mMap;
    private Polyline mMapPath = null;
    private List<LatLng> mChaseLocations;
    /**
     * Numbered split markers drawn so far. refreshMap treats its size as the count of splits
     * already on the map. It is created lazily and emptied on each rebuild or clear.
     */
    private ArrayList<Marker> mMarkerArray;
    @Nullable
    private Marker mStartMarker;
    private GroundOverlay mColorPathOverlay = null;
    /**
     * True only after autoPositionCamera has framed non-empty bounds while the path has points.
     * While it is false, each refreshMap call tries to frame the camera again.
     */
    private boolean mCameraUpdated;
    private LatLng mAirdropMarkerPosition;
    /**
     * Collects every path fix and the airdrop position. It is replaced in onMapReady and must hold
     * at least one point before build() succeeds.
     */
    private LatLngBounds.Builder mMapBounds;

    /**
     * Reads the distance unit once from the run settings. No map exists yet; mMap is assigned
     * later in initiateMap's callback.
     */
    public MissionMap(@NonNull FragmentActivity activity, int fragmentID, @NonNull Environment environment, boolean runIsFinished) {
        mActivity = activity;
        mFragmentID = fragmentID;
        mCameraUpdated = false;
        mMapPathPoints = new ArrayList<LatLng>();
        mMapthPathSpeedPoints = new ArrayList<SpeedPoint>();
        mMapBounds = new LatLngBounds.Builder();
        mDistanceUnitsAreKm = environment.getPlayerManager().getRunSettings().getDistanceUnit().equals(RunSettings.UNIT_STANDARD.METRIC);
        mRunIsFinished = runIsFinished;
        mChaseLocations = new ArrayList<LatLng>();

        // get the screen density so we can calculate how wide the path should be on the screen
        mScreenDensity = mActivity.getResources().getDisplayMetrics().density;
        // Path width in pixels. It sets the polyline width, the padding of the colored bitmap and,
        // with two extra dp, its stroke width.
        mPathWidth = mActivity.getResources().getDimension(R.dimen.mission_map_line_width);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mapLocationListener = listener;
    }

    /**
     * Records the position so later rebuilds draw it again, then draws it at once. A null position
     * is ignored, and drawing needs mMap to be set.
     */
    public void addChaseMarkerNow(@Nullable LatLng addChasePosition) {

        if (addChasePosition != null) {
            // The same lock guards setChaseLocations and the redraw loop in rebuildMapElements, so
            // the list is not changed while it is iterated.
            synchronized (mChaseLocations) {
                mChaseLocations.add(addChasePosition);
                addChaseMarker(addChasePosition);
            }
        }

    }

    /**
     * Adds the airdrop position to the bounds, so camera framing and the colored overlay's extent
     * include it, then adds a green default-style marker there. Nothing happens until a position
     * is set.
     */
    private void addAirdropMarkerToMapIfAvailable() {

        if (mAirdropMarkerPosition != null) {
            mMapBounds.include(mAirdropMarkerPosition);

            mMap.addMarker(new MarkerOptions().
                    position(new LatLng(mAirdropMarkerPosition.latitude, mAirdropMarkerPosition.longitude)).draggable(true).
                    icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));

        }
    }

    @Nullable
    private Marker addBitmapMaker(@Nullable LatLng addPosition, @DrawableRes int icon) {

        if (addPosition != null && icon != 0) {

            MarkerOptions options = new MarkerOptions().position(addPosition).draggable(false).icon(BitmapDescriptorFactory.fromResource(icon));

            return mMap.addMarker(options);
        }

        return null;
    }

    /**
     * A null position falls back to the last path point. With no path points as well, nothing is
     * drawn.
     */
    private void addChaseMarker(@Nullable LatLng addChasePosition) {

        if (addChasePosition != null) {
            addBitmapMaker(addChasePosition, R.drawable.zr7_map_marker_chase);
        } else if (mMapPathPoints != null && mMapPathPoints.size() > 0) {
            addBitmapMaker(mMapPathPoints.get(mMapPathPoints.size() - 1), R.drawable.zr7_map_marker_chase);
        }
    }

    /**
     * Places a marker at the point lying meters along the current polyline. Number 0 adds the
     * start marker only if none exists yet, a positive number adds a numbered marker, and a point
     * past the path's end adds nothing.
     */
    private void addMarkerToRoute(float meters, int number) {
        if (mMapPath == null) {
            Log.e(TAG, "Error adding marker to route: map path is null");
            return;
        }

        LatLng markerPos = getPointAtDistance(mMapPath, meters);
        if (markerPos != null && number == 0 && mStartMarker == null) {
            mStartMarker = addBitmapMaker(markerPos,R.drawable.zr7_map_marker_start);
        } else if (markerPos != null && number > 0) {
            addNumberedMarker(markerPos, number);
        }
    }

    /**
     * Map markers take bitmap icons, so the marker layout is inflated, filled with the split
     * number and the unit label, measured, laid out and drawn into a bitmap. Number 0 is ignored.
     */
    private void addNumberedMarker(@NonNull LatLng pos, int number) {

        if (number == 0) {
            return;
        }

        if (mMarkerArray == null) {
            mMarkerArray = new ArrayList<Marker>();
        }

        View marker = mActivity.getLayoutInflater().inflate(R.layout.zr7_map_marker_dist, null);

        TextView distance = (TextView) marker.findViewById(R.id.marker_text);
        distance.setText(String.valueOf(number));
        TextView unit = (TextView) marker.findViewById(R.id.marker_text_unit);
        if (mDistanceUnitsAreKm) {
            unit.setText(R.string.run_distance_label_km);
        } else {
            unit.setText(R.string.run_distance_label_mi);
        }

        // Measuring with UNSPECIFIED lets the layout take its natural size. Measure and layout
        // must come before createBitmap, which rejects a zero width or height.
        marker.measure(View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 , View.MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());

        Bitmap markerBitmap = Bitmap.createBitmap(marker.getMeasuredWidth(), marker.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(markerBitmap);
        marker.draw(canvas);

        MarkerOptions options = new MarkerOptions().position(pos).draggable(false).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap));

        Marker newMarker = mMap.addMarker(options);
        // Tracked so refreshMap can compare the drawn split count with the distance covered.
        mMarkerArray.add(newMarker);
    }

    /**
     * Turns the speed points into PaintCommands in bitmap pixels, one per pair of consecutive
     * speed points. Each command's pathPoints are the raw locations consumed from where the
     * previous command stopped, up to the one equal to its end speed point. Returns null when the
     * map, the locations or the speed points are missing, or when the bounds are empty.
     */
    private List<PaintCommand> buildColoredMapPath(@Nullable GoogleMap googleMap, @NonNull List<SpeedPoint> speedPoints, @NonNull List<LatLng> locations) {
        if (googleMap == null) {
            Log.w(TAG, "buildColoredMapPath called with no map");
            return null;
        }
        if (locations.size() == 0) {
            Log.w(TAG, "buildColoredMapPath called with no locations");
            return null;
        }
        if (speedPoints.size() == 0) {
            Log.w(TAG, "buildColoredMapPath called with no speedPoints");
            return null;
        }

        Projection projection = mMap.getProjection();

        // calculate visual size of the map
        LatLngBounds mapBounds;
        try {
            mapBounds = mMapBounds.build();
        } catch (IllegalStateException e) {
            Log.e(TAG, "unable to build mapBounds", e);
            return null;
        }
        Point ne = projection.toScreenLocation(mapBounds.northeast);
        Point sw = projection.toScreenLocation(mapBounds.southwest);
        // The bounds' top-left corner on screen takes x from the southwest corner and y from the
        // northeast corner, because screen y grows downward. Subtracting it and adding padding
        // moves that corner to (padding, padding) in the bitmap.
        Point nw = new Point(sw.x, ne.y);
        int padding = (int)mPathWidth;

        float[] colorHSV = {0.f, 1.f, 1.f};

        // For example, three speed points give two segments, and a single point gives none, which
        // leaves the list empty.
        int pathLength = speedPoints.size() - 1; // we want to color segments -- so if there is one point, the path is length 0
        int locationCount = locations.size();
        List<PaintCommand> paintCommandArray = new ArrayList<>(pathLength);
        int locationIndex = 0;
        Point currentLocationStoreData = null;

        for (int index = 0; index < pathLength; index++) {

            SpeedPoint segmentStartSpeedPoint = speedPoints.get(index);
            SpeedPoint segmentEndSpeedPoint = speedPoints.get(index + 1);
            Point segmentStart = projection.toScreenLocation(segmentStartSpeedPoint.getPosition());
            Point segmentEnd = projection.toScreenLocation(segmentEndSpeedPoint.getPosition());

            // adjust the points for the padding of the bitmap
            segmentStart.set(segmentStart.x - nw.x + padding, segmentStart.y - nw.y + padding);
            segmentEnd.set(segmentEnd.x - nw.x + padding, segmentEnd.y - nw.y + padding);

            // Hue runs from 0 (red, slowest) to 120 (green, fastest). A normalized speed of 0.5
            // gives hue 60, which is yellow.
            colorHSV[0] = normalizedSpeed(segmentStartSpeedPoint.getSpeed()) * 120.f;
            int startSegmentColor = Color.HSVToColor(colorHSV);
            colorHSV[0] = normalizedSpeed(segmentEndSpeedPoint.getSpeed()) * 120.f;
            int endSegmentColor = Color.HSVToColor(colorHSV);

            List<Point> smoothedPath = new ArrayList<>();

            // we pad the points with the end point of the previous segment
            if (currentLocationStoreData != null) {
                smoothedPath.add(currentLocationStoreData);
            }

            // Speed points are built from the same Location list as the path points, so an exact
            // LatLng match marks the segment's end. If no location matches, the loop consumes
            // every remaining location into this segment.
            while (locationIndex < locationCount) {
                LatLng locationLatLng = locations.get(locationIndex);
                currentLocationStoreData = projection.toScreenLocation(locationLatLng);
                // adjust the points for the padding of the bitmap
                currentLocationStoreData.set(currentLocationStoreData.x - nw.x + padding, currentLocationStoreData.y - nw.y + padding);
                smoothedPath.add(currentLocationStoreData);
                locationIndex++;
                if (segmentEndSpeedPoint.getPosition().equals(locationLatLng)) {

                    Log.d("hh","hh");
                    break;

                }

            }

            PaintCommand segment = new PaintCommand(segmentStart, segmentEnd, startSegmentColor, endSegmentColor, smoothedPath);
            paintCommandArray.add(segment);
        }

        return paintCommandArray;
    }

    /**
     * Replaces any earlier polyline with a new one in the fixed stroke color. mMapPath is the
     * polyline that updatePath, getPointAtDistance and getPointsAtSpacing read. Points are set
     * only for a non-null list.
     */
    private void buildMapPath(@Nullable ArrayList<LatLng> currentLocation) {
        if (mMap == null) {
            return;
        }

        PolylineOptions options = new PolylineOptions();
        options.width(mPathWidth);
        options.color(ContextCompat.getColor(mActivity, R.color.airdrop_stroke));

        if (mMapPath != null) {
            mMapPath.remove();
            mMapPath = null;
        }

        mMapPath = mMap.addPolyline(options);

        if (currentLocation != null) {
            mMapPath.setPoints(currentLocation);
        }

    }

    /**
     * Runs on the worker thread. It sizes the bitmap to the route bounds plus padding on every
     * side, then strokes each segment with its gradient and paints the joints between neighbours
     * in the earlier segment's end color.
     */
    private Bitmap createColoredPathBitmap(List<PaintCommand> paintCommandArray, int mapWidth, int mapHeight, int padding) {

        int width = mapWidth + padding * 2;
        int height = mapHeight + padding * 2;

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // we make the path overlay wider than the width of the path, to ensure that when it is scaled on the map, there isn't any heavy pixalation on the border between the path colors
        paint.setStrokeWidth(mPathWidth + (mScreenDensity * 2));
        paint.setStrokeCap(Paint.Cap.BUTT); //Paint.Cap enum {BUTT, ROUND, SQUARE}
        paint.setStrokeJoin(Paint.Join.MITER); //enum {MITER, ROUND, BEVEL}
        paint.setStyle(Paint.Style.STROKE);
        // Rounds each corner of the stroked path with a 5-pixel radius, which smooths the raw GPS
        // zigzags.
        paint.setPathEffect(new CornerPathEffect(5));

        int segmentsCount = paintCommandArray.size();
        for (int i = 0; i < segmentsCount; i++) {

            PaintCommand segmentCurrent = paintCommandArray.get(i);

            // Each segment is painted up to three times, as a neighbour before it, as itself and
            // as a neighbour after it. The overdraw fills the gaps that rounded corners leave at
            // joints.
            if (i > 0) {
                PaintCommand segmentLast = paintCommandArray.get(i - 1);
                paintSegementJoints(canvas, paint, segmentLast, segmentCurrent);
                // we need to cover the full paint area, so we need to draw both segments, so that they cover each others gaps on smoothed curves
                paintSegment(canvas, paint, paintCommandArray.get(i - 1));
            }

            if (i < segmentsCount - 1) {
                paintSegementJoints(canvas, paint, paintCommandArray.get(i), paintCommandArray.get(i + 1));
                paintSegment(canvas, paint, paintCommandArray.get(i));
                paintSegment(canvas, paint, paintCommandArray.get(i + 1));
            } else {
                paintSegment(canvas, paint, paintCommandArray.get(i));
            }
        }

        return bmp;
    }

    @Nullable
    private LatLng getPointAtDistance(@Nullable Polyline line, float targetDistance) {

        if (line == null || line.getPoints().size() == 0) {
            return null;
        }

        float cumulativeDist = 0.0f;
        float lastCumulativeDist = 0.0f;
        int k = 1;

        List<LatLng> points = line.getPoints();

        if (targetDistance == 0) {
            return points.get(0);
        } else if (targetDistance < 0) {
            return null;
        }

        while ((k < points.size()) && (cumulativeDist < targetDistance)) {
            lastCumulativeDist = cumulativeDist;
            cumulativeDist +=
                    DistanceUtils.distanceBetweenPoints(points.get(k), points.get(k - 1));
            k++;
        }

        k--; // back up, because we incremented at the end of the loop last time

        if (cumulativeDist < targetDistance) {
            return null;
        }

        LatLng pointA = points.get(k);
        LatLng pointB = points.get(k - 1);

        double deltaDist = cumulativeDist - lastCumulativeDist;
        double targetDeltaDist = cumulativeDist - targetDistance;

        double ratio = targetDeltaDist / deltaDist;
        double latPos = pointA.latitude + (pointB.latitude - pointA.latitude) * ratio;
        double lonPos = pointA.longitude + (pointB.longitude - pointA.longitude) * ratio;

        return new LatLng(latPos, lonPos);
    }

    /**
     * Returns one interpolated point per whole multiple of the spacing along the line, in order.
     * The result is null for a null or empty line and empty for a non-positive spacing.
     */
    private ArrayList<LatLng> getPointsAtSpacing(@Nullable Polyline line, float targetDistSpacing) {

        ArrayList<LatLng> pointArray = new ArrayList<LatLng>();

        if (line == null || line.getPoints().size() == 0) {
            return null;
        }

        float cumulativeDist = 0.0f;
        float lastCumulativeDist = 0.0f;
        int k = 1;
        int markerCount = 1;

        List<LatLng> points = line.getPoints();

        if (targetDistSpacing <= 0) {
            return pointArray;
        }

        while (k < points.size()) {
            LatLng pointB = points.get(k);
            lastCumulativeDist = cumulativeDist;
            cumulativeDist += DistanceUtils.distanceBetweenPoints(pointB, points.get(k - 1));

            // The inner loop lets one long edge yield several points. Example with spacing 1000
            // and an edge running from 900 m to 2100 m: points fall at ratios 100/1200 and
            // 1100/1200 forward from points[k-1].
            while (cumulativeDist >= targetDistSpacing * markerCount) {
                LatLng pointA = points.get(k - 1);

                double deltaDist = cumulativeDist - lastCumulativeDist;
                double targetDeltaDist = (targetDistSpacing * markerCount) - lastCumulativeDist;

                double ratio = targetDeltaDist / deltaDist;
                double latPos = pointA.latitude + (pointB.latitude - pointA.latitude) * ratio;
                double lonPos = pointA.longitude + (pointB.longitude - pointA.longitude) * ratio;

                pointArray.add(new LatLng(latPos, lonPos));
                markerCount++;
            }
            k++;
        }

        return pointArray;
    }

    /**
     * Centres on the position at the default zoom, animated or immediate. It needs mMap to be set.
     */
    private void moveCameraToPosition(LatLng position, boolean animate) {
        if (animate) {
            CameraPosition cameraPosition = new
                    CameraPosition.Builder()
                    .target(position)
                    .zoom(cDefaultCameraZoom)
                    .build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            CameraPosition cameraPosition = new
                    CameraPosition.Builder()
                    .target(position)
                    .zoom(cDefaultCameraZoom)
                    .build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    /**
     * Converts a speed to a 0..1 value. It takes the z-score against mAveSpeed and mStdSpeed,
     * divides it by 2.5, adds 0.5 and clamps the result. Example with mean 3 and std 1: speed 4
     * gives z 1, then 0.4 + 0.5 = 0.9, which is hue 108. Speeds beyond ±1.25 std clamp to 0 or 1.
     */
    private float normalizedSpeed(float speed) {
        if (this.mStdSpeed == 0.f) {
            return 0.5f;
        }
        float normalizedSpeed = ((speed - this.mAveSpeed) / this.mStdSpeed);

        // scaling factor
        final float scale = 2.50f;

        normalizedSpeed = (normalizedSpeed / scale) + 0.50f;

        return Math.min(1.f, Math.max(0.f, normalizedSpeed));
    }

    /**
     * Draws a short stroke from the last edge of segmentLast to the first edge of segmentCurrent
     * in segmentLast's end color, covering the corner between them. It assumes both segments have
     * at least one path point.
     */
    private void paintSegementJoints(@NonNull Canvas bitMapCanvas, @NonNull Paint paint, PaintCommand segmentLast, @NonNull PaintCommand segmentCurrent) {

        Path path = new Path();

        int currentLastPointIndex = segmentLast.pathPoints.size() - 1;
        if (currentLastPointIndex > 0) {
            Point p0 = segmentLast.pathPoints.get(currentLastPointIndex - 1);
            path.moveTo(p0.x, p0.y);
            Point p1 = segmentLast.pathPoints.get(currentLastPointIndex);
            path.lineTo(p1.x, p1.y);
        } else {
            Point p0 = segmentLast.pathPoints.get(currentLastPointIndex);
            path.moveTo(p0.x, p0.y);
        }

        Point p0 = segmentCurrent.pathPoints.get(0);
        path.lineTo(p0.x, p0.y);
        if (segmentCurrent.pathPoints.size() > 1) {
            Point p1 = segmentCurrent.pathPoints.get(1);
            path.lineTo(p1.x, p1.y);
        }

        paint.setColor(segmentLast.toColor);
        bitMapCanvas.drawPath(path, paint);
    }

    /**
     * The gradient runs along the straight line from `from` to `to`, while the stroke follows
     * every point in pathPoints. CLAMP extends the end colors to path points beyond that line.
     */
    private void paintSegment(@NonNull Canvas bitMapCanvas, Paint paint, PaintCommand segment) {
        paint.setColor(segment.fromColor);
        float x1 = segment.from.x;
        float y1 = segment.from.y;
        float x2 = segment.to.x;
        float y2 = segment.to.y;
        int[] colors = {segment.fromColor, segment.toColor};

        Shader shader = new LinearGradient(x1, y1, x2, y2, colors, mSegmentColorPositions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        int pathSize = segment.pathPoints.size();
        Path path = new Path();

        for (int i = 0; i < pathSize; i++) {
            Point point = segment.pathPoints.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        bitMapCanvas.drawPath(path, paint);
    }

    /**
     * Clears the map and redraws everything from stored state. mMarkerArray must already exist,
     * which refreshMap ensures. A finished run gets the colored overlay and a live run the plain
     * polyline; start, numbered, chase, airdrop and end markers follow in that order.
     */
    private void rebuildMapElements() {
        mMarkerArray.clear();
        mStartMarker=null;
        mMap.clear();

        if (mRunIsFinished) {
            List<PaintCommand> paintArray = buildColoredMapPath(mMap, mMapthPathSpeedPoints, mMapPathPoints);

            CameraPosition camera = mMap.getCameraPosition();
            Projection projection = mMap.getProjection();

            // calculate visual size of the map
            LatLngBounds mapBounds;
            try {
                mapBounds = mMapBounds.build();
            } catch (IllegalStateException e) {
                Log.e(TAG, "unable to build mapBounds", e);
                return;
            }
            Point ne = projection.toScreenLocation(mapBounds.northeast);
            Point sw = projection.toScreenLocation(mapBounds.southwest);

            // Pixel size of the route bounds under the current projection. These are the same
            // corners buildColoredMapPath uses as its origin, so the bitmap lines up with them.
            final int width = ne.x - sw.x;
            final int height = sw.y - ne.y;
            final int padding = (int)mPathWidth;

            // onPostExecute runs this callback on the main thread. It places the overlay using the
            // projection and camera captured before the task started.
            BitmapWorkerTask task = new BitmapWorkerTask(paintArray, width, height, padding, new BitmapWorkerTaskResponse() {
                @Override
                public void bitmapTaskFinishedFinish(Bitmap output) {
                    if (mColorPathOverlay != null) {
                        mColorPathOverlay.remove();
                    }

                    // calculate the size of the bitmap in meters for the geopoint overlay
                    LatLng nw = projection.fromScreenLocation(new Point(sw.x - padding, ne.y - padding));
                    LatLng neLatLng = projection.fromScreenLocation(new Point(sw.x + width + padding, ne.y - padding));
                    LatLng se = projection.fromScreenLocation(new Point(sw.x + width + padding, ne.y + height + padding));
                    Location ll1 = new Location("imageNw");
                    ll1.setLatitude(nw.latitude);
                    ll1.setLongitude(nw.longitude);
                    Location ll2 = new Location("imageNe");
                    ll2.setLatitude(neLatLng.latitude);
                    ll2.setLongitude(neLatLng.longitude);
                    Location ll3 = new Location("imageSe");
                    ll3.setLatitude(se.latitude);
                    ll3.setLongitude(se.longitude);
                    float lenNe = ll1.distanceTo(ll2);
                    float lenNs = ll2.distanceTo(ll3);

                    // The overlay is anchored on the centre of the bitmap area with the size just
                    // measured. Its bearing matches the camera so the bitmap lines up with the
                    // screen axes it was drawn in.
                    LatLng overlayCenter = projection.fromScreenLocation(new Point(sw.x + width / 2, ne.y + height / 2));
                    GroundOverlayOptions newarkMap = new GroundOverlayOptions()
                            .image(BitmapDescriptorFactory.fromBitmap(output))
                            .position(overlayCenter, lenNe, lenNs)
                            .bearing(camera.bearing)
                            .zIndex(0.0f);
                    mColorPathOverlay = mMap.addGroundOverlay(newarkMap);
                }});
            // The task starts only when buildColoredMapPath produced commands; otherwise no
            // colored overlay is drawn.
            if (paintArray != null) {
                task.execute();
            }

        } else {
            buildMapPath(mMapPathPoints);
        }

        if (mMapPathPoints != null && mMapPathPoints.size() > 0) {
            mStartMarker = addBitmapMaker(mMapPathPoints.get(0), R.drawable.zr7_map_marker_start);
        }

        // add a numbered marker at every whole distance unit
        double distanceInUnit = DistanceUtils.majorUnitToMeters(1.0, mDistanceUnitsAreKm);


        ArrayList<LatLng> positionArray = getPointsAtSpacing(mMapPath, (float) distanceInUnit);

        int markerCount = 1;

        if (positionArray != null) {
            for (LatLng markerPos : positionArray) {
                addNumberedMarker(markerPos, markerCount);
                markerCount++;
            }
        }

        // mMap.clear removed the chase markers, so every stored chase position is drawn again.
        synchronized (mChaseLocations) {
            for (LatLng latLng : mChaseLocations) {
                addChaseMarker(latLng);
            }
        }

        addAirdropMarkerToMapIfAvailable();

        if (mRunIsFinished) {
            // the end marker
            if (mMapPathPoints != null && mMapPathPoints.size() > 0) {
                addBitmapMaker(mMapPathPoints.get(mMapPathPoints.size() - 1), R.drawable.zr7_map_marker_end);
            }
        }
    }

    /**
     * Walks the map fragment's view tree and gives every SurfaceView a background of 0x00000000,
     * which is fully transparent.
     */
    private void setMapTransparent(@Nullable ViewGroup group) {
        if (group != null) {
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child instanceof ViewGroup) {
                    setMapTransparent((ViewGroup) child);
                } else if (child instanceof SurfaceView) {
                    child.setBackgroundColor(0x00000000);
                }
            }
        }
    }

    /**
     * Pushes the full point list into the polyline. It does nothing until buildMapPath has created
     * one.
     */
    private void updatePath() {
        if (mMapPath != null && mMapPathPoints != null) {
            mMapPath.setPoints(mMapPathPoints);
        }
    }

    /**
     * Appends the fix, extends the bounds, updates the polyline and forwards the fix to the
     * my-location layer. When auto-pan is on it animates to the fix at the default zoom, using
     * mMap unchecked, so it must follow initiateMap.
     */
    public void addPoint(@NonNull Location newLocation) {
        LatLng latLng = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
        mMapPathPoints.add(latLng);
        mMapBounds.include(latLng);
        updatePath();
        if (mapLocationListener != null){
            mapLocationListener.onLocationChanged(newLocation);
        }
        CameraUpdate cameraUpdate;
        if (autoPanToLocation) {
            if (mMapPathPoints.size() == 1) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, cDefaultCameraZoom);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, cDefaultCameraZoom);
            }
            mMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Frames the route. Empty bounds fall back to the last path point, or else to the last known
     * location of the best enabled provider. Bounds with a diagonal under 200 m get the fixed
     * zoom; larger ones are fitted with padding. Only the fitted cases with path points set
     * mCameraUpdated.
     */
    public void autoPositionCamera(boolean shouldAnimateCamera) {
        if (mMap == null || mMapBounds == null) {
            Log.e(TAG, "Error moving camera on map: \n\t map null? " + (mMap != null) + "\n\t map bounds builder null? " + (mMapBounds != null));
            return;
        }

        LatLngBounds mapBounds;
        try {
            mapBounds = mMapBounds.build();
        } catch (java.lang.IllegalStateException e) {
            // the bounds builder is empty -- center the map on the last path point, or else on the last known location
            if (mMapPathPoints != null && mMapPathPoints.size() > 0) {
                moveCameraToPosition(mMapPathPoints.get(mMapPathPoints.size() - 1),shouldAnimateCamera);
                mCameraUpdated = false;
                return;
            }

            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Passing true makes getBestProvider consider only enabled providers; it returns
                // null when none qualifies.
                String bestLoc = locationManager.getBestProvider(new Criteria(), true);
                Location loc = null;
                try {
                    loc = (bestLoc == null) ? null : locationManager.getLastKnownLocation(bestLoc);
                } catch (SecurityException se) {
                    Log.e(TAG, "Permission denied when getting location", se);
                    loc = null;
                }
                if (loc != null) {
                    LatLng lastKnownLocation = new LatLng(loc.getLatitude(), loc.getLongitude());
                    moveCameraToPosition(lastKnownLocation,shouldAnimateCamera);
                }
                mCameraUpdated = false;
                return;
            }
            mCameraUpdated = false;
            return;
        }

        float[] results = new float[1];
        // results[0] is the length of the bounds' diagonal in meters.
        Location.distanceBetween(mapBounds.southwest.latitude, mapBounds.southwest.longitude, mapBounds.northeast.latitude, mapBounds.northeast.longitude, results);

        if (results[0] < 200) {
            // if the diagonal corners of the bounds is < 200 meters -- we zoom in to a fixed (building level) zoom, instead of zooming in all the way
                CameraPosition cameraPosition = new
                    CameraPosition.Builder()
                    .target(mapBounds.getCenter())
                    .zoom(cDefaultCameraZoom)
                    .build();
            if (shouldAnimateCamera) {
                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else {
            // newLatLngBounds without a size throws IllegalStateException before the map view has
            // been laid out. The fallback supplies an explicit 300 by 300 pixel viewport.
            try {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, cCameraPadding));
            } catch (IllegalStateException e) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 300, 300, cCameraPadding));
            }
        }

        mCameraUpdated = (mMapPathPoints.size() > 0);
    }

    /**
     * Removes everything drawn on the map but keeps the stored points, chase positions, airdrop
     * position and bounds, so a later refresh can redraw them.
     */
    public void clear() {
        if (mMap != null) {
            mMap.clear();
        }

        if (mMarkerArray != null) {
            mMarkerArray.clear();
        }
        mStartMarker = null;
    }

    @Override
    public void deactivate() {
        mapLocationListener = null;
    }

    /**
     * Turns every map gesture off when disabled is true and back on when it is false.
     */
    public void disableTouch(boolean disabled) {
        if (mMap != null) {

            UiSettings uis = mMap.getUiSettings();
            uis.setAllGesturesEnabled(!disabled);
        }
    }

    /**
     * Finds the SupportMapFragment by id among the fragment's children and waits for the map
     * asynchronously. The map is configured, bounds are rebuilt from the current points, and the
     * airdrop marker and polyline are drawn. onComplete runs once per call, even when no map is
     * available.
     */
    public void initiateMap(@NonNull Fragment fragmentToRender, final boolean includeMyLocationElements, @NonNull final MapInitializedCallback onComplete) {
        final SupportMapFragment mapFrag = (SupportMapFragment)fragmentToRender.getChildFragmentManager().findFragmentById(mFragmentID);

        if (mapFrag != null) {

            mapFrag.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    mMap = map;
                    setMapTransparent((ViewGroup) mapFrag.getView());

                    if (mMap != null) {
                        mMap.animateCamera(CameraUpdateFactory.zoomTo(cDefaultCameraZoom));

                        UiSettings uis = mMap.getUiSettings();

                        uis.setZoomControlsEnabled(false);
                        uis.setMapToolbarEnabled(false);

                        // the my-location features are only enabled when fine location permission is granted
                        int checkSelfPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
                        if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                            // setMyLocationEnabled requires the fine location permission, which is
                            // why it sits inside the check.
                            mMap.setMyLocationEnabled(includeMyLocationElements);
                            uis.setMyLocationButtonEnabled(includeMyLocationElements);

                            // With this object as the location source, the my-location dot follows
                            // the fixes passed to addPoint.
                            mMap.setLocationSource(MissionMap.this);

                            mMap.setOnMyLocationButtonClickListener(
                                    new GoogleMap.OnMyLocationButtonClickListener() {
                                        @Override
                                        public boolean onMyLocationButtonClick() {
                                            autoPanToLocation = true;
                                            // return false so the default move to location still occurs
                                            return false;
                                        }
                                    }
                            );

                            // Only gesture-driven moves turn auto-pan off. The animateCamera calls
                            // in addPoint report a different reason, so they leave it on.
                            mMap.setOnCameraMoveStartedListener(
                                    new GoogleMap.OnCameraMoveStartedListener() {
                                        @Override
                                        public void onCameraMoveStarted(int reason) {
                                            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                                                autoPanToLocation = false;
                                            }
                                        }
                                    }
                            );
                        }

                        // A fresh builder is filled from the points gathered before the map was
                        // ready, including points given through setPoints, which does not add to
                        // the bounds.
                        mMapBounds = new LatLngBounds.Builder();
                        if (mMapPathPoints != null) {
                            for (LatLng location : mMapPathPoints) {
                                mMapBounds.include(location);
                            }
                        }

                        addAirdropMarkerToMapIfAvailable();

                        buildMapPath(mMapPathPoints);

                    } else {
                        Toast.makeText(mActivity, "Map not available", Toast.LENGTH_LONG).show();
                    }
                    onComplete.onMapInitialized();

                }
            });
        }
        else {
            Toast.makeText(mActivity, "Map not available", Toast.LENGTH_LONG).show();
            onComplete.onMapInitialized();
        }
    }

    /**
     * Removes the map fragment through the activity's fragment manager. Committing after the
     * activity state is saved throws IllegalStateException, which is caught and printed.
     */
    public void onDestroyView() {
        // remove the map fragment
        Fragment f = mActivity.getSupportFragmentManager().findFragmentById(mFragmentID);
        if (f != null) {
            try {
                mActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A split distance of -1 makes the full refresh rebuild every map element.
     */
    public void refreshMap(boolean includeAutoPosition) {
        refreshMap(mMapPathPoints, -1.f, includeAutoPosition);
    }

    /**
     * Only stored; the marker appears, and its position joins the bounds, at the next rebuild or
     * initiateMap.
     */
    public void setAirdropMarkerPosition(LatLng airdropPosition) {
        mAirdropMarkerPosition = airdropPosition;
    }

    /**
     * Replaces the stored chase positions without drawing them; they appear at the next rebuild.
     */
    public void setChaseLocations(@Nullable List<LatLng> chaseLocations) {
        synchronized (mChaseLocations) {
            mChaseLocations.clear();
            if (chaseLocations != null) {
                mChaseLocations.addAll(chaseLocations);
            }
        }
    }

    /**
     * Prepares the data for the speed-colored path. The fixes become the path points, a thinned
     * list of them becomes the speed points, and the speed mean and standard deviation are set.
     * Fewer than two locations are ignored, and the previous data stays.
     */
    public void setLocationsForColorPath(@Nullable List<Location> locations) {

        if (locations == null || locations.size() < 2) return;

        synchronized (mMapPathPoints) {

            mMapPathPoints.clear();
            int locationsCount = locations.size();
            // The first pass copies every fix into the path and totals the run distance in meters.
            double distance = 0;

            for (int i = 0; i < locationsCount; i++) {
                Location currentLocation = locations.get(i);

                if (i > 0) {
                    Location previousLocation = locations.get(i - 1);
                    distance += previousLocation.distanceTo(currentLocation);
                }

                mMapPathPoints.add(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
            }

            List<Location> smoothedLocations = new ArrayList<Location>(locationsCount / 2);
            // distance between smooth points is 1/10 of the run, or 500 meters.
            double distanceInterval = distance / 10;

            // limit the interval to 500 meters
            if (distanceInterval > 500) {
                distanceInterval = 500;
            }

            distance = 0;

            // A location is kept each time the accumulated distance exceeds the interval.
            // Subtracting the interval, rather than resetting to zero, carries the overshoot
            // forward. With a 300 m interval and 120 m steps, the running total goes 120, 240, 360
            // (kept, leaving 60), 180, 300 (not over), 420 (kept).
            for (int j = 0; j < locationsCount; j++) {
                Location currentLocation = locations.get(j);
                if (j > 0) {
                    Location previousLocation = locations.get(j - 1);
                    distance += currentLocation.distanceTo(previousLocation);
                }
                if (distance > distanceInterval) {
                    smoothedLocations.add(currentLocation);
                    distance -= distanceInterval;
                }
            }

            // The final fix is always added so the colored path reaches the finish, even if it was
            // already kept.
            smoothedLocations.add(locations.get(locationsCount - 1));

            locationsCount = smoothedLocations.size();

            mMapthPathSpeedPoints.clear();

            double totalSpeed = 0;
            float averageSpeed = 0;
            float lastAverageSpeed = 0;
            float deltaTime = 0;
            float deltaDistance = 0;
            float speed = 0;

            // Each smoothed point's speed is the distance to the next point divided by the time
            // between them, with milliseconds converted to seconds. For example, 300 m over 100 s
            // gives 3 m/s. A zero or negative time reuses the previous speed, and the last point
            // repeats the last speed.
            for (int i = 0; i < locationsCount; i++) {
                Location startLocation = smoothedLocations.get(i);

                if (startLocation == null) {
                    continue;
                }

                LatLng startPoint = new LatLng(startLocation.getLatitude(), startLocation.getLongitude());

                // the last point has no end point, so it reuses the last speed
                if (i + 1 >= locationsCount) {
                    speed = lastAverageSpeed;
                    mMapthPathSpeedPoints.add(new SpeedPoint(startPoint, speed));
                    totalSpeed += speed;
                } else {
                    Location endLocation = smoothedLocations.get(i + 1);
                    if (endLocation != null) {
                        deltaTime = (endLocation.getTime() - startLocation.getTime()) / 1000.f; // ms to seconds
                        if (deltaTime > 0) {
                            deltaDistance = startLocation.distanceTo(endLocation);
                            averageSpeed = deltaDistance / deltaTime;
                        } else {
                            averageSpeed = lastAverageSpeed;
                        }
                        lastAverageSpeed = averageSpeed;

                        mMapthPathSpeedPoints.add(new SpeedPoint(startPoint, averageSpeed));
                        totalSpeed += averageSpeed;
                    }
                }
            }

            // calculate the average
            if (locationsCount != 0) {
                mAveSpeed = (float) (totalSpeed / locationsCount);

                double totalVariance = 0;

                for (SpeedPoint speedPoint : mMapthPathSpeedPoints) {
                    // The spread is taken from each computed segment speed around
                    // mAveSpeed.
                    totalVariance += Math.pow(speedPoint.getSpeed() - mAveSpeed, 2);
                }

                mStdSpeed = (float) Math.sqrt(totalVariance / locationsCount);
            } else {
                mAveSpeed = 0;
                mStdSpeed = 0;
            }

            // This only refreshes the plain polyline; the colored overlay appears on the next full
            // rebuild.
            updatePath();
        }
    }

    /**
     * Replaces the path points and updates the polyline. mMapBounds is not changed.
     */
    public void setPoints(@NonNull List<LatLng> pathPoints) {
        synchronized (mMapPathPoints) {
            mMapPathPoints.clear();

            mMapPathPoints.addAll(pathPoints);
        }
        updatePath();
    }

    @Override
    public void takeSnapshot(@NonNull GoogleMap.SnapshotReadyCallback callback) {
        autoPositionCamera(false);
        if (mMap != null) {
            mMap.snapshot(callback);
        } else {
            callback.onSnapshotReady(null);
        }
    }

    /**
     * splitDistance is the distance covered in meters; the camera is framed with animation if
     * needed.
     */
    public void refreshMap(double splitDistance) {
        refreshMap(mMapPathPoints, splitDistance,true);
    }

    // a negative splitDistance rebuilds all map elements
    public void refreshMap(ArrayList<LatLng> locations, double splitDistance, boolean includeAutoPositionCamera) {
        // Does nothing before the map is ready and frames the camera until one framing succeeds.
        // For a non-negative distance it converts meters to whole major units and compares that
        // with the markers already drawn. Three or more missing markers trigger a full rebuild;
        // one or two are added in place.
        if (mMap == null) {
            return;
        }

        if (mMarkerArray == null) {
            mMarkerArray = new ArrayList<Marker>();
        }

        if (!mCameraUpdated) {
            autoPositionCamera(includeAutoPositionCamera);
        }

        if (splitDistance < 0) {
            rebuildMapElements();
            return;
        }

        // Adds the start marker the first time the path has points.
        if (mStartMarker == null && mMapPathPoints != null && mMapPathPoints.size() > 0) {
            mStartMarker = addBitmapMaker(mMapPathPoints.get(0), R.drawable.zr7_map_marker_start);
        }

        // Example in kilometres: 3500 m is 3.5 units, so wholeDist is 3. With one marker drawn,
        // two are needed, and markers 2 and 3 are added at 2000 m and 3000 m. With none drawn,
        // three are needed, which rebuilds everything.
        double adjustedDistance = DistanceUtils.metersToMajorUnit(splitDistance, mDistanceUnitsAreKm);
        int wholeDist = (int) Math.floor(adjustedDistance);

        int numSplits = mMarkerArray.size();
        int numSplitsNeeded = wholeDist - numSplits;

        // many missing markers rebuild everything, a few are added one by one
        if (numSplitsNeeded >= 3) {
            rebuildMapElements();
        } else {
            if (numSplitsNeeded > 0 && numSplitsNeeded < 3) {
                // Pre-increment makes the loop run from the first missing split number up to
                // wholeDist inclusive.
                while (++numSplits <= wholeDist) {
                    float splitDistanceInMeters = (float)DistanceUtils.majorUnitToMeters(numSplits, mDistanceUnitsAreKm);
                    addMarkerToRoute(splitDistanceInMeters, numSplits);
                }
            }
        }
    }

    /**
     * Notified once per initiateMap call, after map setup finishes or when no map could be
     * obtained.
     */
    public interface MapInitializedCallback {
        void onMapInitialized();
    }

    private interface BitmapWorkerTaskResponse {
        void bitmapTaskFinishedFinish(Bitmap output);
    }

    /**
     * Pairs a smoothed location with the speed in m/s from it to the next smoothed location.
     */
    private class SpeedPoint {
        private final Float speed;
        private final LatLng position;

        public SpeedPoint(LatLng point, Float speedInMetersPerSecond) {
            position = point;
            speed = speedInMetersPerSecond;
        }

        public LatLng getPosition() {
            return position;
        }

        public Float getSpeed() {
            return speed;
        }
    }

    /**
     * One colored segment in bitmap pixels. from and to set the gradient's axis and colors, and
     * pathPoints is the polyline that is actually stroked.
     */
    private class PaintCommand {

        Point from;
        Point to;
        int fromColor;
        int toColor;
        List<Point> pathPoints;

        public PaintCommand(Point f, Point t, int fromColor, int toColor, List<Point> path) {
            this.from = f;
            this.to = t;
            this.fromColor = fromColor;
            this.toColor = toColor;
            this.pathPoints = path;
        }
    }

    /**
     * Draws the colored path bitmap off the main thread and hands it to the callback on the main
     * thread. The fields hold the PaintCommand list and the bitmap geometry fixed when the task
     * was created.
     */
    private class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {

        final int width;
        final int height;
        final int padding;
        private final List<PaintCommand> pathPoints;
        private final BitmapWorkerTaskResponse callback;

        public BitmapWorkerTask(List<PaintCommand> pathPoints, int width, int height, int padding, BitmapWorkerTaskResponse callback) {
            this.pathPoints = pathPoints;
            this.callback = callback;
            this.width = width;
            this.height = height;
            this.padding = padding;
        }

        @Override
        protected Bitmap doInBackground(Void... unused) {
            // draw the colored path off the main thread
            return createColoredPathBitmap(pathPoints, width, height, padding);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Call the completion callback
            callback.bitmapTaskFinishedFinish(result);
        }
    }
}
