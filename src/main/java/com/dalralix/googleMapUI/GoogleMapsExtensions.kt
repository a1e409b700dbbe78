/*
 * Extension functions on GoogleMap that position the camera over a path of points and place
 * markers with custom icons. updateCameraPosition asks GoogleMapsHelper for a MapCameraPosition.
 * It then either centres on that object's backup point at a fixed zoom, or fits the camera to its
 * bounds, using the two private move helpers. The marker functions render an icon into a Bitmap,
 * either by laying out and drawing a supplied View or by decoding and scaling a resource, and add
 * it as a non-draggable marker.
 */
package com.dalralix.googleMapUI

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

fun GoogleMap.updateCameraPosition(mMapPathPoints: List<LatLng>, animate: Boolean) {
    val cameraPosition = GoogleMapsHelper.getCameraPosition(mMapPathPoints)
    // Null bounds, as for an empty path, also count as too small, so the backup point is used; if
    // that is null too, the camera is not moved.
    if (cameraPosition.boundAreaIsTooSmall) {
        cameraPosition.backUpCenterPoint?.let { moveCameraToPosition(it, animate = animate) }
    } else {
        try {
            // The bounds branch always moves without animation, whatever animate says.
            cameraPosition.bounds?.let { moveCameraToBounds(it, animate = false) }
        } catch (_: IllegalStateException) {
            // Retry with an explicit size when the map has not been laid out yet
            cameraPosition.bounds?.let { moveCameraToBounds(it, width = 300, height = 300, animate = false) }
        }
    }
}

private fun GoogleMap.moveCameraToPosition(latLng: LatLng, zoom: Int = GoogleMapsHelper.cDefaultCameraZoom, animate: Boolean) {
    val position = CameraPosition.Builder()
        .target(latLng)
        .zoom(zoom.toFloat())
        .build()

    if(animate)
        animateCamera(CameraUpdateFactory.newCameraPosition(position))
    else
        moveCamera(CameraUpdateFactory.newCameraPosition(position))
}

private fun GoogleMap.moveCameraToBounds(bounds: LatLngBounds, padding: Int = GoogleMapsHelper.cCameraPadding, width: Int = 0, height: Int = 0, animate: Boolean) {
    val update:CameraUpdate
    // Both sizes at zero selects the variant that fits the bounds to the map's own size; any other
    // pair, such as 300 by 300, fits them to that explicit viewport instead.
    if(width == 0 && height == 0)
        update = CameraUpdateFactory.newLatLngBounds(bounds, padding)
    else
        update =  CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding)


    if(animate)
        animateCamera(update)
    else
        moveCamera(update)
}

fun GoogleMap.addNumberedMarker(point: LatLng, number: Int, @StringRes stringResource: Int, markerLayout: View) {
    // The layout must contain TextViews with both of these ids, or the non-null assertions throw.
    markerLayout.findViewById<TextView>(R.id.marker_text)!!.text = number.toString()
    markerLayout.findViewById<TextView>(R.id.marker_text_unit)!!.setText(stringResource)

    val measureSpec = View.MeasureSpec.makeMeasureSpec(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    // UNSPECIFIED lets the view take its natural content size; measure and layout must run before
    // draw, since a view that is not attached to a window otherwise has no size to draw into.
    markerLayout.measure(measureSpec, measureSpec)
    markerLayout.layout(0, 0, markerLayout.measuredWidth, markerLayout.measuredHeight)

    val bitmap = Bitmap.createBitmap(
        markerLayout.measuredWidth,
        markerLayout.measuredHeight,
        Bitmap.Config.ARGB_8888
    )
    markerLayout.draw(Canvas(bitmap))

    addMarker(
        MarkerOptions()
            .position(point)
            .draggable(false)
            .icon(
                BitmapDescriptorFactory.fromBitmap(bitmap)
            )
    )
}

fun GoogleMap.addBitmapMaker(activity: Activity, point: LatLng?, bitmapResourceId: Int): Marker? {
    if (point == null || bitmapResourceId == 0) return null
    val imgResizeHeight = 120
    val imgResizeWidth = 110
    // decodeResource returns null when the resource cannot be decoded as a bitmap, and the
    // function then returns null without adding a marker.
    val imageView = BitmapFactory.decodeResource(activity.resources, bitmapResourceId)
    // Scales to a fixed 110 by 120 pixels regardless of the source aspect ratio, without
    // filtering.
    val bitmapFinal =
        if (imageView != null) Bitmap.createScaledBitmap(
            imageView,
            imgResizeWidth,
            imgResizeHeight,
            false
        ) else null

    return bitmapFinal?.let {
        addMarker(
            MarkerOptions()
                .position(point)
                .draggable(false)
                .icon(
                    BitmapDescriptorFactory.fromBitmap(it)
                )
        )
    }
}
