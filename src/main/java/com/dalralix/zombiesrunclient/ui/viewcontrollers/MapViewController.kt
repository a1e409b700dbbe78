/*
 * Binds a mission map either to a live run or to a recorded route. bindToGameState shows or hides
 * the map frame, initializes the map, and subscribes to chase and location updates only once the
 * map is ready, handing those subscriptions back. bindToRunRoute combines route and visibility
 * streams, draws the path and chase start points on the main thread, then initializes a fixed map
 * view.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.view.View

import com.google.android.gms.maps.model.LatLng
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.gameengine.gamestate.GameState
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object MapViewController : ViewController() {

    private const val TAG = "MapViewController"
    private const val DLOG = false

    /**
     * Returns null when hidden; otherwise the list is empty on return and gains its two
     * subscriptions only when the map callback fires, so the caller must keep this same list to
     * dispose them.
     */
    fun bindToGameState(
        view: View,
        parentFragment: DelegatedFragment,
        gameState: GameState,
        missionMap: MissionMap,
        isMapVisible: Boolean,
        frameId: Int,
    ): List<Disposable>? {

        val viewReferences = ArrayList<Disposable>(2)

        val mapFrame = view.findViewById<View>(frameId)

        if (!isMapVisible) {
            mapFrame!!.visibility = View.GONE
            return null
        }

        mapFrame!!.visibility = View.VISIBLE

        missionMap.initiateMap(parentFragment, true, object : MissionMap.MapInitializedCallback {

            override fun onMapInitialized() {

                missionMap.refreshMap(true)

                viewReferences.add(
                    gameState.isInChase.addObserverImmediate { isInChase ->

                        if (isInChase) {
                            // When a chase starts, the marker goes at the latest known location;
                            // if none is known yet, no marker is placed.
                            val currentLocationBox = gameState.currentLocationObservable.current

                            currentLocationBox?.let {
                                missionMap.addChaseMarkerNow(
                                    LatLng(
                                        it.latitude,
                                        it.longitude
                                    )
                                )
                            }
                        }

                    })

                // Each new location extends the drawn path; the refresh uses distance travelled
                // only once that value is known.
                viewReferences.add(
                    gameState.currentLocationObservable.addObserverImmediate { newLocation ->
                        missionMap.addPoint(newLocation)

                        gameState.distanceTravelled.current?.let {
                            missionMap.refreshMap(it.currentValue)
                        }
                    })
            }
        })

        return viewReferences
    }

    fun bindToRunRoute(
        parentFragment: DelegatedFragment,
        locationList: Observable<Box<RunRoute>>,
        chaseEvents: List<ChaseEvent?>?,
        map: MissionMap,
        isMapVisible: Observable<Boolean>,
        allowUserInteraction: Boolean,
    ): io.reactivex.disposables.Disposable {

        // A missing route becomes an empty list. switchMap drops the previous route on each new
        // one and holds it until visibility emits true, so a route arriving while hidden is drawn
        // only when shown, and every later true redraws it.
        return locationList
            .map { box ->
                return@map box.value?.locations ?: listOf()
            }
            .switchMap { localLocations ->
                isMapVisible
                    .filter { isVisible -> isVisible }
                    .map { localLocations }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { localLocations ->

                map.setLocationsForColorPath(localLocations)

                // With no chase events the chase locations stay unset; events lacking a start time
                // or any later route point add nothing, so the list can be shorter than the
                // events.
                chaseEvents?.let { events ->
                    val chasePoints = ArrayList<LatLng>(events.size)

                    for (event in events) {
                        val startTime = event?.startTime ?: continue

                        // Mark the first route point recorded after the chase started
                        for (routeLocation in localLocations) {
                            // Strictly later: for a start of 1000 and points stamped 900, 1000 and
                            // 1200, the point at 1200 is marked.
                            if (routeLocation.time > startTime.date.time) {
                                chasePoints.add(
                                    LatLng(
                                        routeLocation.latitude,
                                        routeLocation.longitude
                                    )
                                )
                                break
                            }

                        }
                    }
                    map.setChaseLocations(chasePoints)

                }

                // Initialization repeats on every emission, after the path and chase points are
                // handed over; touch is disabled whenever interaction is not allowed.
                map.initiateMap(parentFragment, false, object : MissionMap.MapInitializedCallback {
                    override fun onMapInitialized() {
                        map.refreshMap(false)
                        map.autoPositionCamera(false)
                        map.disableTouch(!allowUserInteraction)
                    }
                })
            }
    }
}
