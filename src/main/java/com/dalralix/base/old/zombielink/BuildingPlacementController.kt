/*
 * Drives a drag-to-place gesture for one structure at a time. setPlacementHandler arms a handler.
 * onStartPlacing then publishes a marker whose position flow onMovePlacement keeps updating.
 * onEndPlacing converts the drop point to grid cells, builds if the structure fits and then clears
 * the handler; on any end that doesn't throw it also clears the marker. A coordinate converter
 * must be set before onEndPlacing while a handler is present, or it throws.
 */
package com.dalralix.base.old.zombielink

import android.graphics.PointF
import android.util.Log

import kotlin.math.floor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class BuildingPlacementController {
    private val placementHandlerSource : MutableStateFlow<StructurePlacementHandler?> = MutableStateFlow(null)
    private val placementMarkerInfo : MutableStateFlow<PlacementMarkerInfo?> = MutableStateFlow(null)

    /**
     * Backs the marker's position flow; it is null outside a drag, so onMovePlacement calls then
     * do nothing.
     */
    private var screenPosition : MutableStateFlow<FloatArray>? = null

    fun setPlacementHandler(structurePlacementHandler: StructurePlacementHandler?) {
        placementHandlerSource.update { structurePlacementHandler }
    }

    fun getPlacementHandler() : Flow<StructurePlacementHandler?> = placementHandlerSource.asStateFlow()

    fun getPlacementMarkerInfo() : Flow<PlacementMarkerInfo?> = placementMarkerInfo.asStateFlow()

    private var coordinateConverter: BaseCoordinateProvider? = null

    fun onStartPlacing(screenPosition: FloatArray) {
        placementHandlerSource.value?.let {
            this.screenPosition = MutableStateFlow(screenPosition)
            // The marker holds this same flow, so later moves reposition it without publishing a
            // new marker.
            placementMarkerInfo.update { _ -> PlacementMarkerInfo(it.structure, this.screenPosition!!) }
        } ?: Log.e(TAG, "no placement handler - this shouldn't be allowed to happen!")
    }

    fun onEndPlacing(screenPosition: FloatArray) {
        placementHandlerSource.value?.let {
            val converter = coordinateConverter
            if (converter == null) throw RuntimeException("no coordinate converter set! Call setCoordinateConverter first!")
            val basePoint = PointF(screenPosition[0], screenPosition[1])
            converter.convertFromScreenCoordsToBaseGrid(basePoint)
            val currentPlacement = it
                .place(floor(basePoint.x.toDouble()).toInt(), floor(basePoint.y.toDouble()).toInt())
            // Null means the structure doesn't fit; the handler stays set so another drop can be
            // tried.
            if (currentPlacement != null) {
                currentPlacement.build()
                placementHandlerSource.update { null }
            }
        } ?: Log.e(TAG, "no placement information - this shouldn't be allowed to happen!")
        // Reached whether or not a build happened, ending the drag either way.
        placementMarkerInfo.update { null }
        this.screenPosition = null
    }

    fun onMovePlacement(screenPosition: FloatArray) {
        this.screenPosition?.update { screenPosition }
    }

    fun setCoordinateConverter(coordinateConverter: BaseCoordinateProvider?) {
        this.coordinateConverter = coordinateConverter
    }

    companion object {
        private const val TAG = "BuildingPlacementController"
        private const val DLOG = false
    }
}
