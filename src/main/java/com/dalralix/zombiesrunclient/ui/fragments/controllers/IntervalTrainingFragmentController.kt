/*
 * Runs the interval training screen, which lists the player's saved interval workouts, lets them
 * select, edit, delete or add a workout, and drives the mission buttons for the interval mission.
 * loadContent does the wiring: it loads default workouts when the list is empty, builds a
 * sectioned list whose workout rows are rebuilt on each membership level change, and feeds
 * selection and validation streams into the screen model that MissionScreenButtonsViewBinder
 * observes. The add menu item and each row's edit button both open
 * IntervalTrainingDetailsFragmentController with a map of allowed durations per pace type.
 * Subscriptions and the refresh loop created there are released in onViewDestroyed.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Observer
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingInstructionScene
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.managers.access.AccessManager
import com.dalralix.zombiesrunclient.playerdata.PlayerDefaultData
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingSettingsController
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkout
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingWorkoutController
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingActivity
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.IntervalWorkoutButtonListener
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenButtonModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.MissionScreenButtonsViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewModelUtil
import com.dalralix.zombiesrunclient.ui.views.generators.IntervalRowViewGenerator
import com.dalralix.zombiesrunclient.utils.ChangeReducer
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.RefreshSourceLoopHandler
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Holds the mission category that loadContent passes to MissionScreenModelImpl.create.
 */
class IntervalTrainingFragmentController(environment: Environment, private val mMissionCategory: MissionCategory) :
    FragmentController(environment, "interval_training") {
    /**
     * Created only when the fragment has an activity in loadContent, and stopped in
     * onViewDestroyed.
     */
    private var loopHandler: RefreshSourceLoopHandler? = null
    /**
     * Kept so onViewDestroyed can call onDestroy on the adapter it created.
     */
    private var sectionedListAdapter: SectionedListAdapter? = null
    /**
     * Only the mission buttons binding goes in this list; the other subscriptions go through
     * addDisposable.
     */
    private val disposables = ArrayList<Disposable>()
    /**
     * Builds the workout row adapter over the controller's workouts, wiring delete and edit
     * buttons and row selection; enabled is passed to the row generator and comes from the
     * membership level.
     */
    private fun getWorkoutListAdapter(
        context: Context, controller: IntervalTrainingSettingsController,
        intervalData: Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>>,
        listView: ListView, enabled: Boolean
    ): ListAdapter {
        val rowAdapter: RowAdapter<IntervalTrainingWorkoutController> =
            RowAdapter<IntervalTrainingWorkoutController>(context, controller.getWorkouts())
        rowAdapter.setRowViewGenerator(IntervalRowViewGenerator(
            context, object : IntervalWorkoutButtonListener {
                override fun onDeletePressed(workoutController: IntervalTrainingWorkoutController) {
                    // The runnable removes the workout only after the user confirms; the title is
                    // the workout's current name, or null if it has none.
                    showConfirmDeleteAlert(context, {
                        if (DLOG) {
                            Log.d(TAG, "delete runnable fired")
                        }
                        controller.removeWorkout(workoutController)
                    }, (workoutController.workout.current as IntervalTrainingWorkout?)?.name, listView)
                }

                override fun onEditPressed(workoutController: IntervalTrainingWorkoutController) {
                    if (DLOG) Log.d(TAG, "IntervalRow - onEditPressed()")
                    if (DLOG) Log.d(TAG, "go to details view for workout " + workoutController.id)
                    showDetailsScreen(workoutController, intervalData, false)
                }
            }, enabled
        ))
        rowAdapter.setSelectionListener(object :
            ItemSelectionHandler<IntervalTrainingWorkoutController> {
            override fun onSelected(item: IntervalTrainingWorkoutController?) {
                // Selecting a row calls select on its controller, which the selectedWorkout
                // streams in loadContent then report.
                item?.select()
            }
        })
        return rowAdapter
    }

    /**
     * Asks for confirmation, then runs deleteRunnable and clears the list's checked state;
     * cancelling does nothing.
     */
    fun showConfirmDeleteAlert(
        context: Context,
        deleteRunnable: Runnable,
        title: String?,
        listView: ListView
    ) {
        var confirmTitle = context.getString(R.string.interval_workout_delete_dialog_title_prefix)
        // With a title of "Hills" the text is the prefix followed by " Hills?"; with a null title
        // only the prefix is shown.
        if (title != null) confirmTitle += " $title?"
        val confirmBody = context.getString(R.string.interval_workout_delete_dialog_message)
        DialogHelper.showCancellableConfirmationAlert(context, confirmTitle, confirmBody, {
            deleteRunnable.run()
            listView.clearChoices()
        }, { })
    }

    /**
     * Opens the details screen only when an environment is still available; isFirstWorkout is
     * false from the edit button and true from the add menu item.
     */
    fun showDetailsScreen(
        controller: IntervalTrainingWorkoutController,
        observable: Observable<HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>>,
        isFirstWorkout: Boolean
    ) {
        val environment = getEnvironment()
        if (environment != null) {
            environment.goToFragment(
                IntervalTrainingDetailsFragmentController(environment, controller, observable, isFirstWorkout),
                false
            )
        }
    }

    override fun getFragment(): DelegatedFragment {
        val result = super.getFragment()
        result.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        // Without this the options menu callbacks below would not be used for this fragment.
        result.setHasOptionsMenu(true)
        return result
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_interval_training)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_interval_training
    }

    /**
     * Order matters: default workouts are loaded before the adapters read them, and the header
     * adapter is inserted at index 0, which the checked-position code later offsets by one.
     */
    override fun loadContent(fragment: DelegatedFragment, root: View, context: Context, environment: Environment) {
        title = context.getString(R.string.interval_screen_title)
        val contentManager = environment.contentManager
        val intervalSettingsManager = environment.playerManager.intervalTrainingSettingsController
        val intervalWorkouts = intervalSettingsManager.getWorkouts()
        val listView = root.findViewById<ListView>(R.id.intervals_list)
        val intervalMission = contentManager.missionRepository.get5kInclusiveMissionObservable(
            cIntervalMissionId,
            contentManager
        )
        val intervalWorkout =
            contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(
                cIntervalWrappingId
            )

        val model = MissionScreenModelImpl.create(
            environment,
            cIntervalWrappingId,
            intervalWorkout,
            null,
            null,
            mMissionCategory
        )
        // Buttons are fully interactive only while the mission's authorisation state is UNLOCKED
        // or UNLOCKED_WITH_ADS; distinctUntilChanged passes on only changes to that flag.
        val buttonsFullyInteractive = environment.accessManager.getAuthorisationState(model.missionSpecifier)
            .map {
                it == AccessManager.AUTH_STATE.UNLOCKED
                        || it == AccessManager.AUTH_STATE.UNLOCKED_WITH_ADS
            }
            .distinctUntilChanged()
        // Settings buttons are usable only when the mission does not need downloading.
        val canUseSettingsButton = model.needsDownload
            .distinctUntilChanged()
            .map { !it }
        SettingsButtonViewBinder.bindButtons(
            fragment.activity as Activity,
            root,
            listOf<MissionScreenButtonModel>(
                SettingsButtonViewModelUtil.trackingSettingsButtonModel(
                    environment, root.context,
                    canUseSettingsButton, buttonsFullyInteractive
                ),
                SettingsButtonViewModelUtil.musicSettingsButtonModel(
                    environment, root.context,
                    model.missionSpecifier, canUseSettingsButton, buttonsFullyInteractive
                )
            ),
            null
        ).let { addDisposable(it) }

        // distinct sorted instruction durations for each pace type
        val paceDurations =
            intervalMission.map { mission ->
                val details = mission.missionDetails as IntervalDetails
                val durationsMap = HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>()
                for (type in IntervalDetails.IntervalTrainingActivityType.valuesAsList) {
                    val durations = ArrayList(
                        (details.getInstructionsForPace(type) ?: emptyList<ZombieScene>())
                            .map { scene -> (scene as IntervalTrainingInstructionScene).activityDuration.toInt() }
                            .distinct()
                    )
                    Collections.sort(durations)
                    durationsMap[type] = durations
                }
                durationsMap
            }

        // An empty player list is filled with defaults here, before the adapters read the
        // workouts.
        if (intervalWorkouts.snapshot.isEmpty()) {
            PlayerDefaultData.loadDefaultWorkouts(intervalSettingsManager)
        }

        // create a data source for list adapter
        val adapters = environment.membershipManager.membershipLevelFlow
            .map { level ->
                mutableListOf<ListAdapter>(
                    getWorkoutListAdapter(
                        context, intervalSettingsManager, paceDurations,
                        listView, level.isLevelGreaterOrEqualTo(MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE)
                    )
                )
            }
            .map { adapters ->
                // add a header view at start of list with localized text from resources
                val headerAdapter = LayoutSingleRowAdapter<Void?>(
                    context, R.layout.zr7_list_item_section_header,
                    object : ViewDataBinder<Void?> {
                        override fun bind(v: View, data: Void?) {
                            val headerTitle = v.findViewById<TextView?>(R.id.list_header_title)
                            headerTitle?.setText(R.string.interval_screen_caption)
                        }
                    }
                )
                // Putting the header first is why workout positions in the list are one more than
                // their index in the workout list.
                adapters.add(0, headerAdapter)

                adapters
            }
        sectionedListAdapter = SectionedListAdapter(adapters)
        listView.adapter = sectionedListAdapter
        // The sectioned adapter also handles item clicks, passing them on to the row adapter's
        // selection listener.
        listView.onItemClickListener = (sectionedListAdapter as SectionedListAdapter)

        // mark the selected workout as checked in the list view
        val selectedObservable = intervalSettingsManager.selectedWorkout
            .map { if (!it.valueNotNull()) null else it.value }
            .reduce(Box(null), Box.BoxedChangeReducer<IntervalTrainingWorkoutController?>())
        // Whenever the workouts or the debounced selection change, finds the list position of the
        // selected workout by id and checks that row on the main thread; with the second workout
        // (index 1) selected the position is 2.
        addDisposable(
            Flowable.combineLatest(
                intervalWorkouts.valuesObservable.toRxNullFiltered(),
                intervalSettingsManager.selectedWorkoutDebounced,
                BiFunction<List<IntervalTrainingWorkoutController>, Box<IntervalTrainingWorkoutController>, Int>
                { values: List<IntervalTrainingWorkoutController>, selectedItem: Box<IntervalTrainingWorkoutController> ->
                    val selectedValue = selectedItem.value
                    // Stays -1 when nothing is selected or the selected id is not in the list.
                    var selectedIndx = -1
                    if (selectedValue != null) {
                        var index = 0
                        for (workout in values) {
                            if (workout.id == selectedValue.id) {
                                // list position is offset by one for the header row
                                selectedIndx = index + 1
                            }
                            index++
                        }
                    }
                    selectedIndx
                }
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ selectedId: Int -> listView.setItemChecked(selectedId, true) })
        )

        // tell the screen model whether a workout is selected
        model.setIntervalWorkoutIsSet(
            selectedObservable
                .map { item: Box<IntervalTrainingWorkoutController?> ->
                    if (DLOG) Log.d(TAG, "selected workout updated; is selected? " + item.valueNotNull())
                    item.valueNotNull()
                }
                .reduce(false, ChangeReducer<Boolean>())
        )
        // Maps the selection to a Box around the selected workout's observable, or an empty Box
        // when none is selected.
        val intervalWorkoutsForValidation: Observable<Box<Observable<IntervalTrainingWorkout>>> =
            selectedObservable.map {
                    item ->
                val controller = item.value
                if (controller != null) Box(controller.workout) else emptyBox<Observable<IntervalTrainingWorkout>>()
            }
        // For a selected workout, each change to its activities yields Box(string resource id)
        // from getValidationError; with no selection the result is a Box(null).
        val validationError = intervalWorkoutsForValidation
            .map { op ->
                val workout: Observable<IntervalTrainingWorkout>? = op.value
                workout?.map { item ->
                    Box<Int>(getValidationError(item.activities))
                } ?: Observable(Box<Int>(null))
            }
        // Flattening the nested observable lets the model follow the current selection's
        // validation result as the selection changes.
        model.intervalInvalidDescription = Observable.flatten(validationError)
        val ctx = fragment.activity
        if (ctx != null) {
            // The loop handler's observable is handed to the button binder before start is called.
            loopHandler = RefreshSourceLoopHandler()
            disposables.add(
                MissionScreenButtonsViewBinder.bind(
                    ctx,
                    environment,
                    root,
                    model,
                    Observable(Box(null)),
                    loopHandler!!.observable
                )
            )
            loopHandler!!.start()
        }
    }

    /**
     * Inflates the add-workout menu and keeps the add item enabled only at PREVIOUS_APP_PURCHASE
     * membership level or above.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater): Boolean {
        inflater.inflate(R.menu.zr7_interval_training, menu)
        val environment = getEnvironment()
        if (environment != null) {
            // A weak reference keeps this subscription from holding the menu; once it is gone the
            // update is skipped.
            val menuRef = WeakReference(menu)
            val addWorkoutEnabled = environment.membershipManager.membershipLevelFlow
                .subscribe({ level: MembershipManager.MembershipLevel ->
                    val enabled = level.isLevelGreaterOrEqualTo(MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE)
                    val menuItem = menuRef.get()
                    if (menuItem != null) {
                        val addItem = menuItem.findItem(R.id.interval_workout_add)
                        addItem?.setEnabled(enabled)
                    }
                })
            addDisposable(addWorkoutEnabled)
        }
        return true
    }

    /**
     * Only the add item is handled; any other item returns false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.interval_workout_add -> {
                val contentManager: ContentManager? = getEnvironment()?.contentManager
                // Without a content manager nothing is added and the item is reported as
                // unhandled.
                if (contentManager == null) return false
                val intervalMission = contentManager.missionRepository.get5kInclusiveMissionObservable(
                    cIntervalMissionId,
                    contentManager
                )
                // Builds the same per-pace duration map as loadContent, so the details screen can
                // offer the allowed durations.
                val paceDurations =
                    intervalMission.map { mission ->
                        val details = mission.missionDetails as IntervalDetails
                        val durationsMap = HashMap<IntervalDetails.IntervalTrainingActivityType, List<Int>>()
                        for (type in IntervalDetails.IntervalTrainingActivityType.valuesAsList) {
                            val durations = ArrayList(
                                (details.getInstructionsForPace(type) ?: emptyList<ZombieScene>())
                                    .map { scene -> (scene as IntervalTrainingInstructionScene).activityDuration.toInt() }
                                    .distinct()
                            )
                            Collections.sort(durations)
                            durationsMap[type] = durations
                        }
                        durationsMap
                    }
                // Adds a new workout and opens its details once its controller is delivered,
                // marked as a first workout.
                getEnvironment()?.playerManager
                    ?.intervalTrainingSettingsController?.addNewWorkout(null)
                    ?.observeOnce(object : Observer<IntervalTrainingWorkoutController>
                    {
                        override fun observe(controller: IntervalTrainingWorkoutController)
                        {
                            showDetailsScreen(controller, paceDurations, true)
                        }
                    })
                return true
            }
        }
        return false
    }

    /**
     * Stops the refresh loop before the rest of teardown, then disposes the bindings and destroys
     * the list adapter.
     */
    override fun onViewDestroyed() {
        if (loopHandler != null) loopHandler!!.stop()
        super.onViewDestroyed()
        for (disposable in disposables) {
            disposable.dispose()
        }
        if (sectionedListAdapter != null) sectionedListAdapter!!.onDestroy()
    }

    companion object {
        /**
         * With DLOG false, every debug log in this class is skipped.
         */
        val DLOG = false
        var TAG = "IntervalTrainingFC"
        /**
         * The same id is used for both the mission lookup and the mission wrapping lookup.
         */
        private val cIntervalMissionId = "I"
        private val cIntervalWrappingId = "I"

        // consecutive activities must differ in pace, and the workout must both speed up and slow down
        fun getValidationError(activities: List<IntervalTrainingActivity>?): Int? {
            if (activities == null) return null
            if (activities.size < 3) return R.string.interval_workout_invalid_desc_count
            var foundFaster = false
            var foundSlower = false
            // mapPairs is given an identity mapper, so pairs holds the activity pairs themselves
            // for comparing speed indices.
            val pairs = MapperUtils.mapPairs(activities) { pair: Pair<IntervalTrainingActivity, IntervalTrainingActivity> ->
                pair
            }
            for (pair in pairs) {
                val prevValue = pair.first.type.getSpeedIndex()
                val nextValue = pair.second.type.getSpeedIndex()
                // Any pair with equal speed indices ends the check at once with the duplicates
                // error.
                if (nextValue == prevValue) return R.string.interval_workout_invalid_desc_duplicates
                // With speed indices 0, 2, 1, the first pair sets foundFaster and the second sets
                // foundSlower, so the result is null.
                if (nextValue > prevValue) {
                    foundFaster = true
                } else if (nextValue < prevValue) {
                    foundSlower = true
                }
            }
            if (!foundFaster) return R.string.interval_workout_invalid_desc_warmup
            return if (!foundSlower) R.string.interval_workout_invalid_desc_warmup else null
        }
    }
}
