/*
 * Turns a drag gesture into a building. A caller first sets a placement handler, then calls
 * onStartPlacing, onMovePlacement and onEndPlacing in that order with screen points [x, y]. Start
 * publishes a marker whose position source the move calls update. End converts the last point to a
 * grid cell through the coordinate converter, which must already be set, and asks the handler to
 * place the structure there. Handler and marker are both observable Box sources, empty while
 * nothing is being placed.
 */
package com.dalralix.zombiesrunclient.base

import android.graphics.PointF
import android.util.Log
import com.dalralix.base.old.zombielink.BaseCoordinateProvider
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import kotlin.math.floor

/**
 * Follows a structure being dragged onto the base: the placement handler while placing, and the
 * marker that shows where the finger is. Ending the drag on a cell where the structure fits builds
 * it and ends placing; elsewhere the handler stays so placing can be tried again.
 */
class BuildingPlacementController {
    private val placementHandler = Source<Box<StructurePlacementHandler>>(Box(null))
    private val placementMarkerInfo = Source<Box<PlacementMarkerInfo>>(Box(null))
    private var screenPosition: Source<FloatArray>? = null
    private var coordinateConverter: BaseCoordinateProvider? = null

    fun setPlacementHandler(structurePlacementHandler: StructurePlacementHandler?) {
        placementHandler.put(Box(structurePlacementHandler))
    }

    fun getPlacementHandler(): Observable<Box<StructurePlacementHandler>> = placementHandler.observable

    fun getPlacementMarkerInfo(): Observable<Box<PlacementMarkerInfo>> = placementMarkerInfo.observable

    fun onStartPlacing(screenPosition: FloatArray) {
        // Without a handler it logs and returns before any position source is created, so no
        // marker appears.
        val handler = placementHandler.observable.current?.value ?: return Unit.also { Log.e(TAG, "no placement handler") }
        val position = Source(screenPosition)
        this.screenPosition = position
        placementMarkerInfo.put(Box(PlacementMarkerInfo(handler.structure, position.observable)))
    }

    fun onMovePlacement(screenPosition: FloatArray) {
        // Before onStartPlacing, or after onEndPlacing, there is no source, so the point is
        // dropped.
        this.screenPosition?.put(screenPosition)
    }

    fun onEndPlacing(screenPosition: FloatArray) {
        val handler = placementHandler.observable.current?.value
        if (handler != null) {
            // The converter is required only when a handler is set; with no handler the drag just
            // ends.
            val converter = coordinateConverter ?: throw RuntimeException("no coordinate converter set")
            val basePoint = PointF(screenPosition[0], screenPosition[1])
            // The point is converted in place. floor then picks the cell that contains it: (2.7,
            // -0.3) gives cell (2, -1), where toInt alone would give (2, 0).
            converter.convertFromScreenCoordsToBaseGrid(basePoint)
            // A null construction means the structure does not fit there, so the handler is kept
            // for another try.
            handler.place(floor(basePoint.x.toDouble()).toInt(), floor(basePoint.y.toDouble()).toInt())?.let {
                it.build()
                setPlacementHandler(null)
            }
        }
        // The marker and the position source are cleared whether or not the structure was built.
        placementMarkerInfo.put(Box(null))
        this.screenPosition = null
    }

    fun setCoordinateConverter(coordinateConverter: BaseCoordinateProvider?) {
        this.coordinateConverter = coordinateConverter
    }

    companion object {
        private const val TAG = "BuildingPlacementController"
    }
}
