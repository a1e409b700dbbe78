/*
 * Drives the run-review screen, shown either right after a run or when a logged run is reopened.
 * It builds a route map, a banner, run details and an event list that carries a stats card, an
 * optional advert card, and race and training-plan cards, all fed from RxJava streams of the
 * RunController's run and route. Edit state lives in the mIsEditing subject: menu actions flip it,
 * the stats card is rebuilt from it through combineLatest, and "done" pushes the edited metrics
 * through the latest RunMetricsUpdater received in init. Map visibility is derived from the
 * processed route and drives both the map containers and the choice between white and default menu
 * variants. Subscriptions are collected in rxDisposables and released, together with the map view
 * and any scene playback, in onViewDestroyed. Companion helpers fill up to six stat slots in a
 * fixed order, hide unused slots and dividers, and build the ad, race and training-plan adapters.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.content.Scene
import com.dalralix.gameengine.data.EditableRunMetrics
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.RunMetricsSnapshot
import com.dalralix.gameengine.data.RunSummary
import com.dalralix.gameengine.data.events.EventTime
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.react.Breadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content.race.Race
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot
import com.dalralix.zombiesrunclient.managers.InterstitialManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.SelectedMissionPrerequisitesEvaluator
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.settings.ShareSettingsController
import com.dalralix.zombiesrunclient.ui.adapters.CardAdapterData
import com.dalralix.zombiesrunclient.ui.adapters.MembershipPromptAdapter
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.viewcontrollers.DistanceViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.EventViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MapViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionMap
import com.dalralix.zombiesrunclient.ui.viewcontrollers.PaceViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.RunDurationViewController
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.RunShareItem
import com.dalralix.zombiesrunclient.utils.ShareImageCallback
import com.dalralix.zombiesrunclient.utils.maps.MapHelper
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.Date
import java.util.Stack

class RunReviewFragmentController @JvmOverloads constructor(environment: Environment,
                                  private val mRunController: RunController,
                                  val isPostRun: Boolean,
                                  postMissionScene: Scene? = null,
                                  private val mAdvert: Ad? = null,
                                  internal val mBackAction: Runnable? = null)
    : FragmentController(environment, "run_complete") {

    /**
     * Edit-mode flag, starting false. The stats card reads it as a stream and rebuilds on each
     * change, while onCreateOptionsMenu reads its current value synchronously.
     */
    internal val mIsEditing = BehaviorSubject.createDefault(false)
    private val mDisposables = ArrayList<Disposable>()

    /**
     * Holds each Rx subscription made by this controller, including the one from init.
     * onViewDestroyed clears it, which disposes them all but leaves the container usable.
     */
    private val rxDisposables = CompositeDisposable()

    init {
        // Keeps only the most recently emitted updater. "Done" in the menu uses whatever is held
        // at that moment and skips saving while none has arrived.
        rxDisposables.add(mRunController.runMetricsUpdaterObservable.subscribe { mRunMetricsUpdater = it })

        val scenePlaybackManager = environment.scenePlaybackManager
        // Playback started here is stopped in onViewDestroyed.
        postMissionScene?.let { scenePlaybackManager.startPlaying(it) }

        setToolbarActionOverride(true)
    }

    // shares the run card, asking whether to include the route map when needed
    internal fun addShareClickListener(shareButton: View, environment: Environment, shareItem: RunShareItem, missionPlayerCode: String) {
        // apply makes the button's context the receiver, so the callback and the click listener
        // are both built with that same context.
        shareButton.context.apply {
            val shareCallback = ShareReadyCallback(this, shareItem, environment, missionPlayerCode)
            shareButton.setOnClickListener(ShareIntentOnClickListener(this, environment, shareItem, shareCallback))
        }
    }

    /**
     * Set in loadContent and released in onViewDestroyed; it is null until the view has been
     * loaded.
     */
    internal var mMissionMap: MissionMap? = null

    /**
     * Every call re-applies the overlay toolbar, the hidden navigation bar and the options-menu
     * flag to the fragment returned by the superclass.
     */
    override fun getFragment(): DelegatedFragment = super.getFragment().apply {
        setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY_LIGHT)
        setShowNavigationBar(false)
        setHasOptionsMenu(true)
    }

    /**
     * Non-null once loadContent has run. onCreateOptionsMenu uses its presence to tell whether map
     * visibility is known yet.
     */
    private var mMapIsShowing: Observable<Boolean>? = null
    /**
     * Last computed visibility. It is written as a side effect inside the mapIsShowing stream, so
     * it only holds the latest value some subscriber has pulled through.
     */
    internal var mapIsShowingCurrent = false

    /**
     * Both branches format the same first mission identifier; only the format resource differs,
     * chosen by isPostRun.
     */
    override fun getScreenName(context: Context): String {
        val summary = mRunController.runRecord.summaryRecord
        val firstMissionScreenName = summary.firstMissionIdentifier

        if (isPostRun) {
            val formatString = context.getString(R.string.screenname_active_run_log)
            return String.format(formatString, firstMissionScreenName)
        } else {
            val formatString = context.getString(R.string.screenname_run_log)
            return String.format(formatString, firstMissionScreenName)
        }
    }

    override fun getRootLayoutId(): Int =
        R.layout.zr7_run_review_screen

    /**
     * Wires all screen content. It must run before onCreateOptionsMenu can pick the map-aware
     * menu, because mMapIsShowing is set here. Casting view.context to FragmentActivity throws if
     * the view was inflated with another kind of context.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val contentManager = environment.contentManager
        val playerManager = environment.playerManager

        val activity = view.context as FragmentActivity

        // Route updates are moved to the main thread, so the processing, menu invalidation and
        // view work downstream all run there.
        val runRoute = mRunController.route.observeOn(AndroidSchedulers.mainThread())
        // A null pause record still becomes a snapshot with null times, so the list keeps one
        // entry per recorded pause, in the same order.
        val pauseEventSnapshots = mRunController.runRecord.pauseEvents.map { it?.let { PauseRunEventSnapshot(
                EventTime(Date(it.dateStart), it.gameTimeStart),
                EventTime(Date(it.dateEnd), it.gameTimeEnd)
        )} ?: PauseRunEventSnapshot(null, null) }
        // A fresh processor per route emission combines that route with the fixed list of pause
        // snapshots.
        val routePauseEvents = runRoute.map {
            RunReviewRouteProcessor(
                    playerManager,
                    pauseEventSnapshots
            ).apply(it)
        }


        // the map is shown once a processed route exists and maps are available
        val mapIsShowing = routePauseEvents.map {
            // need to reload options menu
            fragment.activity?.invalidateOptionsMenu()

            // The map counts as showing only when processing produced a value and MapHelper
            // reports maps ready for this activity. map runs its function once per subscription,
            // so this side effect and the menu invalidation above repeat for each subscriber to
            // mapIsShowing.
            val boolVal = it.valueNotNull() && MapHelper.readyToGo(activity)
            mapIsShowingCurrent = boolVal
            boolVal
        }
        mMapIsShowing = mapIsShowing

        // tapping the map opens the full route screen
        view.findViewById<View>(R.id.map_click_mask)!!.setOnClickListener {
            // Opens the full-route screen for the same run controller.
            environment.goToFragment(RunRouteFragmentController(
                    environment,
                    mRunController
            ), false)
        }

        // chase events as snapshots with event times for the map
        val chaseEventSnapshot = mRunController.runRecord.chaseEvents.map {
            // A null chase record maps to a placeholder with no times, not escaped and zero
            // distance. A missing distance on a real record also becomes 0.0.
            it?.let {
                ChaseRunEventSnapshot(
                        EventTime(Date(it.dateStart), it.gameTimeStart),
                        EventTime(Date(it.dateEnd), it.gameTimeEnd),
                        it.escaped,
                        null,
                        it.distanceTravelled?.toDouble() ?: 0.0
                )
            } ?: ChaseRunEventSnapshot(null, null, false, null, 0.0)
        }

        // The map is bound into the review_screen_map container and kept in mMissionMap so
        // onViewDestroyed can release it.
        val missionMap = MissionMap(activity, R.id.review_screen_map, environment, true)
        mMissionMap = missionMap
        rxDisposables.add(
                MapViewController.bindToRunRoute(
                        fragment,
                        runRoute,
                        chaseEventSnapshot,
                        missionMap,
                        mapIsShowing,
                        false))

        // distinctUntilChanged means the containers are only toggled when visibility flips, not on
        // every route emission.
        rxDisposables.add(
                mapIsShowing.distinctUntilChanged().subscribe { mapVisible ->
                    val mapContainer = view.findViewById<View>(R.id.review_screen_map)
                    val noMapAvailableMessage = view.findViewById<View>(R.id.map_no_data_message)
                    val mapClickMask = view.findViewById<View>(R.id.map_click_mask)
                    // The map and its click mask are shown together, so taps open the route screen
                    // only while a map is visible; otherwise the no-data message takes their
                    // place.
                    if (mapVisible) {
                        mapContainer!!.visibility = View.VISIBLE
                        mapClickMask!!.visibility = View.VISIBLE
                        noMapAvailableMessage!!.visibility = View.GONE
                    } else {
                        mapContainer!!.visibility = View.GONE
                        mapClickMask!!.visibility = View.GONE
                        noMapAvailableMessage!!.visibility = View.VISIBLE
                    }
                }
        )

        // Each run emission loads its mission content, then the details consumer binds the result
        // on the main thread.
        rxDisposables.add(
                mRunController.run
                        .flatMap(RunReviewMissionLoader(contentManager))
                        .compose(Breadcrumb())
                        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RunReviewDetailsConsumer(this, view, environment))
        )

        // banner background colour
        val bannerOverlay = view.findViewById<ImageView>(R.id.review_screen_banner)
        // Fixed red background, whatever the run data.
        bannerOverlay!!.setBackgroundColor(ContextCompat.getColor(bannerOverlay!!.context, R.color.color_main_red))

        // LATEST backpressure keeps only the newest run when the loaders fall behind, so the
        // banner does not work through a queue of stale runs.
        rxDisposables.add(
                mRunController.run.toFlowable(BackpressureStrategy.LATEST)
                        .flatMap(RunReviewWrappingLoader(environment))
                        .flatMap(RunReviewBannerHandleFunction)
                        .compose(Breadcrumb())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(RunReviewBannerConsumer(view))
        )


        // run events list
        val events = ObservableList.wrap(BridgingObservable.create(mRunController.run
                .observeOn(AndroidSchedulers.mainThread())
                .map(RunReviewEventsFunction())))

        // Rebuilt on every run or edit-flag change: the stats card comes first, then the advert
        // card whenever getAdAdapter returns one. getAdAdapter is called again on each emission,
        // so a new ad adapter is created each time.
        val prePaceSplitAdapter = getStatsAdapter(context, playerManager, mRunController, mIsEditing)
                .map { statsAdapter ->
                    // stats card followed by the advert card, if any
                    val elements = mutableListOf<ListAdapter>()
                    elements.add(statsAdapter)

                    val advertAdapter = getAdAdapter(context, environment, mAdvert)
                    advertAdapter?.let { elements.add(it) }

                    elements.toList()
                }

        // The training-plan adapter stream uses the app's own observable type; this converts it to
        // an Rx Observable so it can join combineLatest.
        val trainingPlanAdapterObs = getTrainingPlanAdapter(context, environment, mRunController)
        .toRxNullFiltered().toObservable()

        // combineLatest emits nothing until both the run and the training-plan stream have emitted
        // once. After that, each new value from either source rebuilds the list with the race card
        // first and the training-plan card second.
        val additionalRows = Observable.combineLatest(
                mRunController.run,
                trainingPlanAdapterObs,
                BiFunction<RoutelessRun, Box<ListAdapter>, List<ListAdapter>> { run, trainingPlanAdapter ->
                    val elements = mutableListOf<ListAdapter>()

                    // Race eligibility is re-evaluated on every emission, so the race card can
                    // appear or vanish as the run or the purchases change.
                    getRaceAdapter(context, mRunController, getRaceIfValid(context, run))?.let { raceAdapter -> elements.add(raceAdapter)}

                    trainingPlanAdapter.value?.let { elements.add(it) }

                    elements
                }
        )


        val mainListView = view.findViewById<ListView>(R.id.run_review_event_list)
        mainListView!!.isFocusable = false
        // Hands the event list, both card streams and the processed route to the shared list
        // binder.
        EventViewController.bindToList(mainListView, events, environment, prePaceSplitAdapter, additionalRows, routePauseEvents)

        // A null back action is passed on unchanged.
        fragment.setOnBackAction(mBackAction)

        // The non-subscriber interstitial flow only runs right after a run, never when a logged
        // run is reopened.
        if (isPostRun) {
            rxDisposables.add(
                    environment.playerManager.interstitialManager
                            .showNonSubscriberInterstialFlow(environment, activity, InterstitialManager.IntersitialLists.RUN_COMPLETE.value)
                            .subscribe(RunReviewMembershipConsumer(context, environment))
            )
        }
    }

    /**
     * Emits a new stats adapter whenever the run or the edit flag changes, so toggling edit mode
     * rebuilds the stats card through RunReviewStatsAdapterFunction with the current flag.
     */
    private fun getStatsAdapter(context: Context, playerManager: PlayerManager, runController: RunController, editingData: Observable<Boolean>): Observable<ListAdapter> {
        return Observable.combineLatest(runController.run, editingData,
                RunReviewStatsAdapterFunction(this, context, playerManager))
    }

    /**
     * Returns the first purchased race, in purchase-list order, whose prerequisites are non-empty
     * and satisfied for the run's first mission; races with no prerequisites are never picked. A
     * missing environment, run, summary, mission identifier or purchase list gives null, and a
     * purchased entry the repository can't resolve is skipped.
     */
    private fun getRaceIfValid(context: Context, run: RoutelessRun?): Race? {
        getEnvironment()?.let { environment ->
            run?.summary?.firstMissionIdentifier?.let { missionIdentifier ->
                // return first race to have all prerequisites satisfied
                val prerequisiteEvaluator = SelectedMissionPrerequisitesEvaluator(context, missionIdentifier)

                val contentManager = environment.contentManager
                val playerManager = environment.playerManager

                // current is a synchronous snapshot, so a race bought after this call only counts
                // on the next evaluation.
                val purchasedRaces = playerManager.zombieLinkController.purchasedRaceEntriesBridged.current

                // takeIf yields null when DLOG is false, so the logging block and its string
                // building are skipped.
                DLOG.takeIf{it}?.apply {
                    Log.d(TAG, "getRaceIfValid() for mission ${missionIdentifier} from purchased races $purchasedRaces")
                }

                purchasedRaces?.forEach { ri ->
                    contentManager.raceRepository.getRace(ri)?.let {raceCandidate->
                        val prerequisites = raceCandidate.getPrerequisites()
                        DLOG.takeIf{it}?.apply {
                            Log.d(TAG, "> found race $raceCandidate")
                        }
                        if (!prerequisites.isEmpty() && prerequisiteEvaluator.isSatisfied(prerequisites)) {
                            DLOG.takeIf{it}?.apply {
                                Log.d(TAG, "> passed prerequisite check")
                            }
                            // This non-local return leaves forEach and ends the whole search with
                            // this race.
                            return raceCandidate
                        } else {
                            DLOG.takeIf{it}?.apply {
                                Log.d(TAG, "> failed prerequisite check:")
                                if (prerequisites.isEmpty()) {
                                    Log.d(TAG, "> prereqs are empty")
                                } else {
                                    Log.d(TAG, "> ${prerequisiteEvaluator.resultOf(prerequisites)}")
                                }
                            }
                        }
                    }
                }

            }
        }

        return null
    }

    /**
     * The white menu and white back arrow are used only once map visibility is known and the map
     * is hidden. Before loadContent, or while the map shows, the default menu is inflated and the
     * indicator is reset with 0. In both cases edit mode selects the edit-mode variant.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        mMapIsShowing?.let {
            if (!mapIsShowingCurrent) {
                if (mIsEditing.value == true) {
                    inflater.inflate(R.menu.zr7_run_review_menu_edit_mode_white, menu)
                } else {
                    inflater.inflate(R.menu.zr7_run_review_menu_white, menu)
                }
                getFragment().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_48dp)
                return true
            }
        }

        if (mIsEditing.value == true) {
            inflater.inflate(R.menu.zr7_run_review_menu_edit_mode, menu)
        } else {
            inflater.inflate(R.menu.zr7_run_review_menu, menu)
        }

        getFragment().setHomeAsUpIndicator(0)
        return true
    }

    /**
     * Returns true for every item, including ids not handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (DLOG) {
            Log.i(TAG, "onOptionItemSelected() ${item.title}")
        }

        val id = item.itemId
        if (id == R.id.action_edit) {
            if (DLOG) {
                Log.i(TAG, "> edit selected")
            }
            // Pushing true makes getStatsAdapter re-emit, which rebuilds the stats card for
            // editing.
            mIsEditing.onNext(true)
        } else if (id == R.id.action_done) {
            if (DLOG) {
                Log.i(TAG, "> done selected")
            }
            // Saves only when an updater has arrived. The flag drops to false either way, so edit
            // mode always ends.
            mRunMetricsUpdater?.let { saveCurrentChanges(it) }
            mIsEditing.onNext(false)
        } else if (id == R.id.action_cancel) {
            if (DLOG) {
                Log.i(TAG, "> cancel selected")
            }
            // Cancel leaves edit mode without calling saveCurrentChanges.
            mIsEditing.onNext(false)
        } else if (id == R.id.action_delete) {
            if (DLOG) {
                Log.i(TAG, "> delete selected")
            }
            // The !! throws if the environment is gone. A null activity makes onDeleteRun return
            // without showing a dialog.
            onDeleteRun(getFragment().activity, getEnvironment()!!.playerManager, mRunController, mBackAction)
        }
        return true
    }

    /**
     * After the default back handling, asks the wear manager, when present, to clear the run task.
     * The returned stream is subscribed with no callbacks, only to start it.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        getFragment().context?.apply {
            getEnvironment()?.wearManager?.let{ manager ->
                manager.sendRunClearTask(this)?.apply {
                    this.subscribe()
                }
            }
        }
    }

    /**
     * Editable metrics that saveCurrentChanges snapshots; while this is null, saving does nothing.
     */
    internal var mEditMetrics: EditableRunMetrics? = null
    internal var mRunMetricsUpdater: RunController.RunMetricsUpdater? = null

    /**
     * Disposables for edit-view observers, the kind of list bindEditableMetricViews appends to.
     * disposeEditViewDisposableList empties it.
     */
    internal val mEditViewDisposables = ArrayList<Disposable>()

    /**
     * Disposes each entry and then clears the list, so a second call finds nothing left to
     * dispose.
     */
    internal fun disposeEditViewDisposableList() {
        for (disposable in mEditViewDisposables) {
            disposable.dispose()
        }
        mEditViewDisposables.clear()
    }

    /**
     * Freezes the editable metrics into a RunMetricsSnapshot and hands it to the given updater. It
     * does nothing when mEditMetrics is null.
     */
    internal fun saveCurrentChanges(metricsUpdater: RunController.RunMetricsUpdater) {
        if (DLOG) {
            Log.i(TAG, "saveCurrentChanges()")
        }
        mEditMetrics?.apply {
            val runMetricSnapshot = RunMetricsSnapshot(this)
            metricsUpdater.updateRunRecordMetrics(runMetricSnapshot, true)

            if (DLOG) {
                Log.i(TAG, "> saved changes")
            }
        }
    }

    /**
     * Teardown order: reset the up indicator, destroy the map view, dispose the plain and
     * edit-view subscriptions, clear the Rx subscriptions, stop scene playback, then run the
     * superclass teardown.
     */
    override fun onViewDestroyed() {
        val fragment = getFragment()
        fragment.setHomeAsUpIndicator(0)

        mMissionMap?.onDestroyView()

        for (disposable in mDisposables) {
            disposable.dispose()
        }
        disposeEditViewDisposableList()
        rxDisposables.clear()

        getEnvironment()?.scenePlaybackManager?.stop()
        super.onViewDestroyed()
    }

    /**
     * Holder for one training-plan row: title and caption text, a live enabled flag and the action
     * to run when the row is selected.
     */
    class TrainingPlanSectionRowModel(
            internal val title: String,
            internal val caption: String,
            internal val isEnabled: com.dalralix.coreutils.observable.Observable<Boolean>,
            internal val selectionHandler: Runnable
    )

    /**
     * Back action used in edit mode, which asks the user how to leave through a three-button
     * dialog. As an inner class it exposes the owning controller to the listeners it creates.
     */
    inner class EditModeBackAction(private val context: Context) : Runnable {
        internal val controller: RunReviewFragmentController get() = this@RunReviewFragmentController

        override fun run() {
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setTitle(context.getString(R.string.runlog_alert_title))
            val message = context.getString(R.string.runlog_alert_message)

            alertBuilder.setMessage(message)
            alertBuilder.setIcon(android.R.drawable.ic_dialog_alert)
            // The positive, negative and neutral buttons route to the save-and-exit,
            // exit-edit-mode and dismiss listeners; all three listeners except the dismiss one
            // receive this action.
            alertBuilder.setPositiveButton(context.getString(R.string.runlog_alert_positive), SaveAndExitClickListener(this))
            alertBuilder.setNegativeButton(context.getString(R.string.runlog_alert_negative), ExitEditModeClickListener(this))
            alertBuilder.setNeutralButton(context.getString(R.string.runlog_alert_cancel), DismissClickListener)

            // Tapping outside the dialog or pressing back closes it without calling any of the
            // three button listeners.
            alertBuilder.setCancelable(true)

            alertBuilder.create().show()
        }
    }

    /**
     * Decides whether the shared run card includes the route map. Map availability decides first,
     * then the saved route-share mode, and a dialog when neither settles it.
     */
    class ShareIntentOnClickListener(internal var context: Context,
                                     internal var environment: Environment,
                                     internal var shareItem: RunShareItem,
                                     internal var callback: ShareImageCallback) : View.OnClickListener {

        override fun onClick(v: View) {
            val onShareWithMap = Runnable {
                shareItem.prepare(context, true, callback)
            }
            val onShareWithoutMap = Runnable {
                shareItem.prepare(context, false, callback)
            }

            // A run with no showable map is always shared without one, whatever mode is saved.
            if (!shareItem.canShowMap()) {
                onShareWithoutMap.run()
                return
            }

            val shareSettings = environment.playerManager.shareSettingsController

            when (shareSettings.routeShareModeCurrent) {
                ShareSettingsRecord.RouteShareMode.ALWAYS -> {
                    onShareWithMap.run()
                }
                ShareSettingsRecord.RouteShareMode.NEVER -> {
                    onShareWithoutMap.run()
                }
                else -> {
                    // Any mode other than ALWAYS or NEVER leads to asking the user.
                    showShareRouteDialog(context, shareSettings, onShareWithMap, onShareWithoutMap)
                }
            }
        }

        /**
         * The remember flag starts false and is flipped by the checkbox listener. Both button
         * listeners receive it together with the settings controller and the matching share
         * action.
         */
        private fun showShareRouteDialog(context: Context, controller: ShareSettingsController, withMap: Runnable, withoutMap: Runnable) {
            if (DLOG) {
                Log.i(TAG, "showStopRunningDialog()")
            }
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setTitle(context.getString(R.string.share_dialog_title))
            alertBuilder.setMessage(context.getString(R.string.share_dialog_message))

            val remember = Source(false)

            val view = LayoutInflater.from(context).inflate(R.layout.zr4_dialog_share, null)
            val rememberChoice = view.findViewById<CheckBox>(R.id.share_checkbox)

            rememberChoice!!.setOnClickListener(RememberCheckListener(remember))

            alertBuilder.setView(view)

            alertBuilder.setIcon(android.R.drawable.ic_menu_share)
            alertBuilder.setPositiveButton(context.getString(R.string.share_dialog_positive_action),
                    PositiveShareClickListener(remember, controller, withMap))
            alertBuilder.setNegativeButton(context.getString(R.string.share_dialog_negative_action),
                    NegativeShareClickListener(remember, controller, withoutMap))

            alertBuilder.setCancelable(true)

            alertBuilder.create().show()
        }
    }

    companion object {

        /**
         * Constant switch for all debug logging in this controller; with false, every guarded log
         * call is skipped.
         */
        internal val DLOG = false
        internal var TAG = "RunReviewFragCtrlr"

        /**
         * Fills the stat slots top-down with read-only values: distance, duration, supplies only
         * when above zero, successful chases only when above zero, pace, then steps. The stack is
         * pushed from six down to one so the first pop yields slot one. There are at most six
         * pops, matching the six pushes.
         */
        internal fun bindMetricViews(parentView: View, playerManager: PlayerManager, runMetics: RunMetricsSnapshot, runSummary: RunSummary) {
            val orderedTextViewStack = Stack<ViewGroup>()
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_six))
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_five))
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_four))
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_three))
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_two))
            orderedTextViewStack.push(parentView.findViewById(R.id.run_review_stat_one))

            // Any unit other than IMPERIAL counts as kilometres.
            val useKm = playerManager.runSettings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL

            // distance
            var item = orderedTextViewStack.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_distance_label)
            var valueView = item.findViewById<TextView>(R.id.value)

            // A missing distance reads as 0.0 metres, and the pace below uses the same value.
            val distanceMeters = runMetics.distance?.siValue ?: 0.0
            val distanceText = NumberFormatter.metersAsMajorUnit(distanceMeters, useKm)
            valueView!!.text = distanceText
            valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_distance))
            var unit = item.findViewById<TextView>(R.id.unit)

            val distanceUnit = if (useKm) {
                parentView.resources.getString(R.string.run_distance_label_km)
            } else {
                parentView.resources.getString(R.string.run_distance_label_mi)
            }

            unit!!.text = distanceUnit
            unit!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_distance))

            unit!!.visibility = View.VISIBLE

            // The distance slot is made read-only here, since this binder serves the non-editing
            // card.
            DistanceViewController.makeDistanceUnEditable(item)


            // duration
            item = orderedTextViewStack.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_duration_label)
            valueView = item.findViewById(R.id.value)

            val valuePeriod = runMetics.unpausedDuration
            valueView!!.text = NumberFormatter.secondsToFormattedTime(valuePeriod)
            valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_duration))

            RunDurationViewController.makeUnEditable(item)


            // supplies
            if (runSummary.supplies > 0) {
                item = orderedTextViewStack.pop()
                item.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_supplies_label)
                valueView = item.findViewById<TextView>(R.id.value)

                val valueNum = runSummary.supplies
                valueView!!.text = valueNum.toString()
                valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_supplies))
            }


            // zombies chased
            if (runSummary.successfulChases > 0) {
                item = orderedTextViewStack.pop()
                item.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_zombies_label)
                valueView = item.findViewById<TextView>(R.id.value)

                val chasedNum = runSummary.successfulChases
                valueView!!.text = chasedNum.toString()
                valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_chases))
            }


            // pace
            item = orderedTextViewStack.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_pace_label)
            valueView = item.findViewById<TextView>(R.id.value)

            // Speed is distance in metres divided by the unpaused duration. The pace from
            // getPaceFromSpeed is multiplied by 60 before secondsToPaceTime formats it.
            val speed = distanceMeters / valuePeriod
            val pace = PaceViewController.getPaceFromSpeed(speed, useKm) * 60.0
            valueView!!.text = NumberFormatter.secondsToPaceTime(pace)
            valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_pace))
            unit = item.findViewById(R.id.unit)
            val paceUnit = if (useKm) {
                parentView.resources.getString(R.string.run_review_pace_unit_km)
            } else {
                parentView.resources.getString(R.string.run_review_pace_unit_mi)
            }

            unit!!.text = paceUnit
            unit!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_pace))

            unit!!.visibility = View.VISIBLE


            // steps
            val stepCount = runMetics.steps?.siValue ?: 0.0
            val hasStepCount = stepCount > 0
            item = orderedTextViewStack.pop()
            if (hasStepCount) {
                item.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_steps_label)
                valueView = item.findViewById<TextView>(R.id.value)

                valueView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_steps))
                valueView!!.text = (runMetics.steps?.siValue?.toInt() ?: 0).toString()
            } else {
                item.visibility = View.GONE
            }
            // Made read-only even when hidden, so a slot that was editable earlier loses its
            // handlers.
            DistanceViewController.makeStepsUnEditable(item)


            // hide dividers
            val layoutsLeftCount = orderedTextViewStack.size

            if (layoutsLeftCount > 0) {
                val line = parentView.findViewById<View>(R.id.divider_three)
                line!!.visibility = View.GONE
            }
            if (layoutsLeftCount > 1 || !hasStepCount && layoutsLeftCount > 0) {
                val line = parentView.findViewById<View>(R.id.divider_two)
                line!!.visibility = View.GONE
            }
            if (layoutsLeftCount > 3 || !hasStepCount && layoutsLeftCount > 2) {
                val line = parentView.findViewById<View>(R.id.divider_one)
                line!!.visibility = View.GONE
            }

            // hide unwanted items in stack
            while (!orderedTextViewStack.empty()) {
                val toHide = orderedTextViewStack.pop()
                toHide.visibility = View.GONE
            }
        }


        /**
         * Editable counterpart of bindMetricViews. Distance, duration, pace and steps stay bound
         * to the live EditableRunMetrics values, and every observer registration is appended to
         * disposables, which the caller must dispose when the edit views go away. Steps are always
         * shown here, so the divider rules below have no steps case.
         */
        internal fun bindEditableMetricViews(parentView: View, playerManager: PlayerManager, runMetrics: EditableRunMetrics, runSummary: RunSummary, disposables: MutableList<Disposable>) {

            val orderedViewGroups = Stack<ViewGroup>()
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_six))
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_five))
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_four))
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_three))
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_two))
            orderedViewGroups.push(parentView.findViewById(R.id.run_review_stat_one))

            val useKm = playerManager.runSettings.distanceUnit != RunSettings.UNIT_STANDARD.IMPERIAL

            // distance
            var item = orderedViewGroups.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_distance_label)
            var valueTextView = parentView.findViewById<TextView>(R.id.value)
            val distance = runMetrics.distance

            // value
            disposables.add(distance.addObserverImmediate(DistanceValueObserver(valueTextView!!, useKm)))
            valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_distance))

            // unit
            val unitTextView = parentView.findViewById<TextView>(R.id.unit)

            val distanceUnit: String = if (useKm) {
                parentView.resources.getString(R.string.run_distance_label_km)
            } else {
                parentView.resources.getString(R.string.run_distance_label_mi)
            }

            unitTextView!!.text = distanceUnit
            unitTextView!!.visibility = View.VISIBLE

            unitTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_distance))


            // handler
            DistanceViewController.makeDistanceEditable(item, playerManager, runMetrics)


            // duration
            val duration = runMetrics.duration

            item = orderedViewGroups.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_duration_label)
            valueTextView = item.findViewById(R.id.value)

            disposables.add(duration.addObserverImmediate(DurationValueObserver(valueTextView!!)))

            valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_duration))
            // Duration editing writes into the same live metrics, so the duration and pace
            // observers refresh on their own.
            RunDurationViewController.makeEditable(item, runMetrics)


            // supplies
            val suppliesCollected = runSummary.supplies
            if (suppliesCollected > 0) {
                item = orderedViewGroups.pop()
                item.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_supplies_label)
                valueTextView = item.findViewById<TextView>(R.id.value)
                valueTextView!!.text = suppliesCollected.toString()
                valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_supplies))
            }


            // chases
            val successfulChases = runSummary.successfulChases
            if (successfulChases > 0) {
                item = orderedViewGroups.pop()
                item.visibility = View.VISIBLE
                item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_zombies_label)
                valueTextView = item.findViewById<TextView>(R.id.value)
                valueTextView!!.text = successfulChases.toString()
                valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_chases))
            }


            // pace
            item = orderedViewGroups.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_pace_label)
            valueTextView = item.findViewById<TextView>(R.id.value)
            // join ties duration and distance together, so pace is recomputed when either one is
            // edited.
            disposables.add(duration.join(distance).addObserverImmediate(PaceValueObserver(useKm, valueTextView!!)))
            val paceUnitMeasure = item.findViewById<TextView>(R.id.unit)

            val paceUnit: String = if (useKm) {
                parentView.resources.getString(R.string.run_review_pace_unit_km)
            } else {
                parentView.resources.getString(R.string.run_review_pace_unit_mi)
            }

            paceUnitMeasure!!.text = paceUnit
            paceUnitMeasure!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_pace))
            paceUnitMeasure!!.visibility = View.VISIBLE
            valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_pace))


            // steps
            item = orderedViewGroups.pop()
            item.visibility = View.VISIBLE
            item.findViewById<TextView>(R.id.value_title)!!.setText(R.string.run_review_steps_label)
            valueTextView = item.findViewById<TextView>(R.id.value)
            // The steps text follows the live value; the editing handlers are attached just below.
            disposables.add(runMetrics.steps.addObserverImmediate(StepsValueObserver(valueTextView!!)))
            valueTextView!!.setTextColor(ContextCompat.getColor(parentView.context, R.color.zr7_run_stats_steps))
            DistanceViewController.makeStepsEditable(item, runMetrics)


            // hide dividers
            val layoutsLeftCount = orderedViewGroups.size

            if (layoutsLeftCount > 0) {
                val line = parentView.findViewById<View>(R.id.divider_three)
                line!!.visibility = View.GONE
            }
            if (layoutsLeftCount > 1) {
                val line = parentView.findViewById<View>(R.id.divider_two)
                line!!.visibility = View.GONE
            }
            if (layoutsLeftCount > 3) {
                val line = parentView.findViewById<View>(R.id.divider_one)
                line!!.visibility = View.GONE
            }

            // hide unwanted items in stack
            while (!orderedViewGroups.empty()) {
                val toHide = orderedViewGroups.pop()
                toHide.visibility = View.GONE
            }

        }

        /**
         * Returns null when there is no advert, or when its post-run mode is null or NONE.
         * Otherwise it sets the advert's display mode to condensed flat on the passed Ad itself.
         * LINK then builds a row that is clickable only when the advert has a URL; SUBSCRIBE
         * builds a membership prompt only for users without a current subscription.
         */
        private fun getAdAdapter(context: Context, environment: Environment, ad: Ad?): ListAdapter? {
            if (ad == null) {
                return null
            }

            val postRunMode = ad.postRunDisplayMode

            if ((postRunMode == null) || postRunMode == Ad.AD_POST_RUN_CARD_MODE.NONE) {
                return null
            } else {

                val resources = context.resources
                val icon = PlaceholderIconHandle(resources)

                ad.displayMode = CardAdapterData.DISPLAY_MODE.CONDENSED_FLAT

                return when (postRunMode) {
                    Ad.AD_POST_RUN_CARD_MODE.LINK -> {
                        val adapter = LayoutSingleRowAdapter(context, R.layout.zr8_add_list_item, AdRowBinder(ad, icon))

                        ad.url?.apply {
                            adapter.setSelectionListener(AdClickHandler(ad, context))
                        }
                        // Returns from the function directly instead of yielding a value from the
                        // when.
                        return adapter
                    }
                    Ad.AD_POST_RUN_CARD_MODE.SUBSCRIBE -> {

                        if (!environment.membershipManager.hasSubscriptionCurrent) {
                            MembershipPromptAdapter(context, environment, icon, MembershipPromptAdapter.DISPLAY_FLAT)
                        } else {
                            null
                        }
                    }
                    // Unreachable after the check above, but keeps the when exhaustive.
                    Ad.AD_POST_RUN_CARD_MODE.NONE -> null
                }
            }
        }

        /**
         * A null race gives no card. Otherwise it builds a single-row race card with its
         * preferences, which getOrCreateRacePreferences may create, a padded divider and row
         * dividers only on the last row.
         */
        private fun getRaceAdapter(context: Context, runController: RunController, race: Race?): ListAdapter?  {
            DLOG.takeIf{it}?.apply {
                Log.d(TAG, "getRaceAdapter() has race? ${race != null}")
            }

            race?.apply {
                val preferences = runController.getOrCreateRacePreferences()
                val raceRow = LayoutSingleRowAdapter(context, R.layout.zr7_race_card, RaceRowBinder(this, preferences))
                raceRow.setPadDivider(true)
                raceRow.showRowDividers(RowAdapter.RowDividersMode.ONLY_LAST_ROW)
                return raceRow
            }

            return null
        }

        /**
         * Maps the training-plan linker for this run to models and flattens the nested observable
         * into one stream. Each model then becomes a boxed adapter, and the box lets an absent
         * adapter still pass through as a value.
         */
        private fun getTrainingPlanAdapter(context: Context, environment: Environment, runController: RunController): com.dalralix.coreutils.observable.Observable<Box<ListAdapter>> {
            return com.dalralix.coreutils.observable.Observable.flatten(environment.trainingManager.getLinkerForRunController(runController)
            .map(TrainingPlanModelMapper(environment, context))).map(TrainingPlanAdapterMapper(context))
        }

        /**
         * Without an activity nothing is shown. Confirming runs DeleteRunAction with the back
         * action and activity; cancelling runs a no-op.
         */
        private fun onDeleteRun(activity: Activity?, playerManager: PlayerManager, runController: RunController, backAction: Runnable?) {
            activity ?: return
            val title = activity.getString(R.string.runlog_alert_delete_title)
            val message = activity.getString(R.string.runlog_alert_delete_message)
            val positiveLabel = activity.getString(R.string.runlog_alert_delete_positive)
            val negativeLabel = activity.getString(R.string.runlog_alert_cancel)

            DialogHelper.showConfirmationAlert(activity, title, message, true,
                    DialogHelper.LabelledButton(positiveLabel, DeleteRunAction(playerManager, runController, backAction, activity)),
                    DialogHelper.LabelledButton(negativeLabel, NoOpRunnable))

        }
    }

}
