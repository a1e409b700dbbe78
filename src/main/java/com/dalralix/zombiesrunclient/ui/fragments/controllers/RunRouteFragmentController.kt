/*
 * Drives the run route screen. On load it builds a MissionMap and turns the run record's pause and
 * chase records into event snapshots. It then hands the shared route stream and a derived
 * map-visibility stream to MapViewController.bindToRunRoute. The resulting subscription is kept in
 * mDisposables, which onViewDestroyed clears along with the map, so each loadContent pairs with
 * one teardown.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.MapperUtils
import com.dalralix.gameengine.dimensioned_number.Unit
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.data.events.ChaseEvent
import com.dalralix.zombiesrunclient.data.events.PauseEvent
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ChaseEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.PauseEventRecord
import com.dalralix.zombiesrunclient.processed_data.ProcessedRunRoute
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MapViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionMap
import com.dalralix.zombiesrunclient.utils.DistanceUtils
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.maps.MapHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList

class RunRouteFragmentController(environment: Environment, runController: RunController) : FragmentController(environment, "run_route") {
    private var missionMap: MissionMap? = null
    private val runController: RunController
    /**
     * Holds the map binding subscription. It is cleared rather than disposed, so a later
     * loadContent can add to it again.
     */
    private val mDisposables: CompositeDisposable = CompositeDisposable()
    protected override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_run_route)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_run_route_screen
    }

    protected override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        title = context.getString(R.string.run_route_title)
        // getActivity() is asserted non-null, so this must run while the fragment is attached.
        val map = MissionMap(fragment.getActivity()!!, R.id.map, environment, true)
        missionMap = map
        // The record's pause list is first copied into a new ArrayList, so the mapping works on a
        // snapshot taken at load time.
        val pauseEvents: List<PauseEvent> = MapperUtils.map(ArrayList<PauseEventRecord>(runController.runRecord.getPauseEvents()), PauseRunEventSnapshotMapper)
        // ReplayingShare lets the map binding and the visibility chain share one upstream
        // subscription, and it gives a late subscriber the last route at once. Results arrive on
        // the main thread because the next steps touch views.
        val route = runController.route.compose(ReplayingShare.instance()).observeOn(AndroidSchedulers.mainThread())
        // Emits whether a processed route exists and the map can be shown
        val mapIsShowing = route.map { boxed ->
            val value = boxed.getValue()
            if (value != null && value.locations != null) {
                val unit: Unit = DistanceUtils.convertRunDistanceSettingToUnit(environment.getPlayerManager().runSettings.distanceUnit)
                Box(ProcessedRunRoute(value, pauseEvents, unit))
            } else {
                emptyBox<ProcessedRunRoute>()
            }
        }.map { routeBox ->
            val activityView: FragmentActivity? = fragment.getActivity()
            if (activityView != null) {
                activityView.invalidateOptionsMenu()
            }
            routeBox.valueNotNull() && activityView != null && MapHelper.readyToGo(activityView)
        }
        val chaseEvents: List<ChaseEvent> = MapperUtils.map(ArrayList<ChaseEventRecord>(runController.runRecord.getChaseEvents()), ChaseRunEventSnapshotMapper)
        mDisposables.add(MapViewController.bindToRunRoute(fragment, route, chaseEvents, map, mapIsShowing, true))
    }

    override fun onViewDestroyed() {
        missionMap?.onDestroyView()
        missionMap = null
        // Clearing disposes the map binding, so no further route emissions reach the destroyed
        // view.
        mDisposables.clear()
        super.onViewDestroyed()
    }

    init {
        this.runController = runController
        setToolbarActionOverride(true)
    }
}
