/*
 * Drives the mission detail screen. Once the root view is inflated, loadContent binds the heading,
 * the mission buttons, the settings buttons, the related-downloads button, the collected artefacts
 * and, when the model reports a details view, an expandable list of scene rows. The access
 * manager's unlock state feeds canPlay and canDownload, which gate the scene rows, the settings
 * and the related downloads. Subscriptions are kept in two holders: disposables for the library's
 * own observables and rxDisposables for RxJava ones. onViewDestroyed releases both, drops pending
 * layout posts and stops the refresh loop.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.ScriptedArtefactPickup
import com.dalralix.zombiesrunclient.ui.RelatedDownloadData
import com.dalralix.zombiesrunclient.managers.access.AccessManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.FirstMissionModal
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionDetailsRowScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionArtefactsViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionDetailsRowViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionHeadingViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.ChaseSettingButtonViewModelUtil
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.MissionScreenButtonsViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewBinder
import com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders.SettingsButtonViewModelUtil
import com.dalralix.zombiesrunclient.utils.ChangeReducer
import com.dalralix.zombiesrunclient.utils.RefreshSourceLoopHandler

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.BehaviorSubject

import java.lang.ref.WeakReference

/**
 * The superclass receives a key built from the model identifier. For example, identifier "m1"
 * gives "missionScreen_m1".
 */
class MissionScreenFragmentController(environment: Environment, private val mModel: MissionScreenModel) : FragmentController(environment, "missionScreen_" + mModel.identifier) {

    /**
     * Kept so onViewDestroyed can stop the loop. It stays null when loadContent runs without an
     * attached activity.
     */
    private var mLoopHandler: RefreshSourceLoopHandler? = null
    /**
     * Full height of the scenes group with every row laid out, which expandScenes animates to. It
     * is 0 until the posted measure in addSceneItems has run.
     */
    var scenesHeight: Int = 0
    /**
     * Main-looper handler for the measure step. onViewDestroyed clears it so a queued post never
     * touches a destroyed view.
     */
    private val transitionHandler = Handler(Looper.getMainLooper())

    /**
     * Each entry is disposed individually in onViewDestroyed, and then the list is emptied.
     */
    val disposables = ArrayList<Disposable>()

    /**
     * CompositeDisposable.clear disposes the members but leaves the container usable, so a
     * recreated view can add new subscriptions.
     */
    val rxDisposables = CompositeDisposable()

    /**
     * Artefact codes found in the mission's story scenes. Being a BehaviorSubject, it hands its
     * last list to the combineLatest in addCollectedArtefacts even if that subscribes later. Only
     * non-empty lists are ever pushed.
     */
    private val missionArtefacts = BehaviorSubject.create<List<String>>()
    /**
     * Published by the row mapper in addSceneItems. The visibility chain there filters out counts
     * of 0.
     */
    private val sceneCount = BehaviorSubject.create<Int>()

    /**
     * Starts false, so the scenes group stays hidden until a non-empty set of rows has been bound.
     */
    val anySceneUnlocked = BehaviorSubject.createDefault<Boolean>(false)

    /**
     * Starts false to match the collapsed layout. It changes only when an expand or collapse
     * animation ends or is cancelled, so a tap during an animation still sees the previous state.
     */
    val isExpanded = BehaviorSubject.createDefault<Boolean>(false)

    /**
     * True for UNLOCKED or UNLOCKED_WITH_ADS and false for any other state. distinctUntilChanged
     * drops repeats, such as a move between two locked states, so the combined flows below do not
     * recompute.
     */
    private val missionUnlockedFlow: Flowable<Boolean> by lazy {
        environment.accessManager.getAuthorisationState(mModel.missionSpecifier).map { state -> state == AccessManager.AUTH_STATE.UNLOCKED || state == AccessManager.AUTH_STATE.UNLOCKED_WITH_ADS }.distinctUntilChanged()
    }

    /**
     * True only when a download is needed and the mission is unlocked. For example, needsDownload
     * true with unlocked false gives false.
     */
    private val canDownload: Flowable<Boolean> by lazy {
        Flowable.combineLatest(
                mModel.needsDownload,
                missionUnlockedFlow,
                BiFunction<Boolean, Boolean, Boolean> { needsDownload, unlocked -> needsDownload && unlocked })
    }

    /**
     * Emits the unlocked value each time either input emits. needsDownload only paces it, but
     * combineLatest still waits until needsDownload has emitted once.
     */
    private val canPlay: Flowable<Boolean> by lazy {
        Flowable.combineLatest(
                mModel.needsDownload,
                missionUnlockedFlow,
                BiFunction<Boolean, Boolean, Boolean> { _, unlocked -> unlocked })
    }

    /**
     * The preheat is requested at construction and ended in onDestroy, so it spans the
     * controller's lifetime rather than the view's.
     */
    init {
        setToolbarActionOverride(true)
        environment.gpsPreheatManager.requestPreheat()
    }

    /**
     * Collected artefacts are the mission's artefact codes that the player has unlocked, kept in
     * mission order. For example, mission ["a","b","c"] with unlocked {"c","a"} gives ["a","c"].
     * Empty results are filtered out, so the binder is never called with nothing to show. The
     * observer further down is what fills missionArtefacts.
     */
    private fun addCollectedArtefacts(view: View, environment: Environment) {
        // A weak reference, so the subscription does not hold the view. Once the view is
        // collected, binding is skipped.
        val weakView = WeakReference(view)

        val unlockedArtefacts = environment.playerManager.itemUnlocks.unlockedArtefacts

        rxDisposables.add(Observable
                .combineLatest(missionArtefacts, unlockedArtefacts,
                        BiFunction<List<String>, Collection<String>, List<String>> { artefacts, unlocked ->
                            artefacts.filter { unlocked.contains(it) }
                        })
                .filter { collected -> collected.isNotEmpty() }
                .toFlowable(BackpressureStrategy.LATEST).distinctUntilChanged()
                .flatMap { collected ->
                    Flowable.just(collected.mapNotNull { environment.contentManager.artefactRepository.getArtefact(it) }.toSet())
                }
                .dropBreadcrumb()
                .subscribe { artefacts ->
                    weakView.get()?.let { artefactsView ->
                        MissionArtefactsViewBinder.bind(artefactsView, environment, artefacts)
                    }
                })

        disposables.add(mModel.missionDetails.addWeakObserverImmediate(view, object : Observer<Pair<View, MissionDetails>> {
            override fun observe(pair: Pair<View, MissionDetails>) {
                // Only StoryDetails contributes codes. For any other type, or null, a debug line
                // is logged and missionArtefacts is left as it was.
                val scenes = (pair.second as? StoryDetails)

                if (scenes != null) {
                    val missionArtefacts = ArrayList<String>()

                    // When scenes is null, the list stays empty and nothing is pushed.
                    scenes.scenes?.let { it ->
                        for (scene in it) {
                            for (pickup in scene.pickups) {
                                // Only ScriptedArtefactPickup pickups with a non-null code add an
                                // entry. Duplicate codes across scenes are all kept.
                                val code = (pickup as? ScriptedArtefactPickup)?.code

                                code?.let {
                                    missionArtefacts.add(code)
                                }

                            }
                        }
                    }

                    // Because an empty list is never pushed, a mission without artefacts never
                    // triggers the combineLatest, and the artefacts view keeps whatever it already
                    // showed.
                    if (!missionArtefacts.isEmpty()) {
                        this@MissionScreenFragmentController.missionArtefacts.onNext(missionArtefacts)
                    }
                } else {
                    Log.d("TEST", "MissionDetails are null")
                }
            }

        }))
    }

    /**
     * Runs from loadContent whenever the hasDetailsView observer receives true. It hides the group
     * first and then wires visibility, the header toggle and the rebuilding of rows, each of which
     * adds new subscriptions.
     */
    private fun addSceneItems(view: View, environment: Environment) {
        val scenesGroup = view.findViewById<LinearLayout>(R.id.mission_audio_controller)
        val missionDetails = mModel.missionDetails

        val scenePlaybackManager = environment.scenePlaybackManager
        val scenePlaybackState = scenePlaybackManager.playbackStateObservable
        val currentPlaybackScene = scenePlaybackManager.playingSceneObservable

        scenesGroup!!.visibility = View.GONE

        // Emits only after both inputs have a value, and counts of 0 never get through. For
        // example, count 3 with no scene unlocked gives GONE, and count 3 with a scene unlocked
        // gives VISIBLE. An error also hides the group.
        rxDisposables.add(Observable
                .combineLatest(sceneCount.filter { count -> count > 0 }, anySceneUnlocked.distinctUntilChanged(),
                        BiFunction<Int, Boolean, Int> { _, anyUnlocked ->
                            if (anyUnlocked) View.VISIBLE else View.GONE
                        })
                .dropBreadcrumb()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { visibility -> scenesGroup!!.visibility = visibility },
                        { scenesGroup!!.visibility = View.GONE }
                ))

        // A null isExpanded value counts as collapsed, so the first tap expands.
        view.findViewById<View>(R.id.mission_scenes_header)!!.setOnClickListener {
            if (isExpanded.value == true) {
                collapseScenes(scenesGroup)
            } else {
                expandScenes(scenesGroup)
            }
        }

        // Row models are rebuilt each time the mission details or canPlay change. When the mission
        // is not playable the list is empty: the rows are removed and anySceneUnlocked becomes
        // false, which hides the group.
        missionDetails
                .join(BridgingObservable.create(canPlay))
                .map(object : Mapper<Pair<MissionDetails, Boolean>, List<MissionDetailsRowScreenModel>> {
                    override fun map(value: Pair<MissionDetails, Boolean>): List<MissionDetailsRowScreenModel>? {
                        if (!value.second) {
                            // Explicitly not "playable" by this user
                            return emptyList()
                        }

                        val details = value.first

                        // Story rows take only the scene. Race and radio rows also take a 1-based
                        // position, so index 0 becomes 1. Null scenes publish a count of 0 and map
                        // to null, which the observer treats as an empty list.
                        return if (details is StoryDetails) {
                            val scenes = details.scenes
                            // The count is published as a side effect of mapping, before the rows
                            // exist, which feeds the visibility chain above.
                            sceneCount.onNext(scenes?.size ?: 0)

                            scenes?.let {
                                val list = ArrayList<MissionDetailsRowScreenModel>(scenes.size)

                                for (scene in scenes) {
                                    list.add(MissionDetailsRowScreenModel(
                                            scene,
                                            scenePlaybackState,
                                            currentPlaybackScene,
                                            BridgingObservable.create(canDownload),
                                            BridgingObservable.create(mModel.needsDownload)))
                                }

                                list
                            }
                        } else if (details is RaceDetails) {
                            val raceScenes = details.scenes
                            sceneCount.onNext(raceScenes?.size ?: 0)

                            raceScenes?.let {
                                val list = ArrayList<MissionDetailsRowScreenModel>(raceScenes.size)

                                raceScenes.forEachIndexed { index, raceScene ->
                                    list.add(MissionDetailsRowScreenModel(
                                            raceScene,
                                            index + 1,
                                            scenePlaybackState,
                                            currentPlaybackScene,
                                            BridgingObservable.create(canDownload),
                                            BridgingObservable.create(mModel.needsDownload)))
                                }

                                list
                            }
                        } else if (details is RadioDetails) {
                            val scenes = details.scenes
                            sceneCount.onNext(scenes?.size ?: 0)

                            scenes?.let {
                                val list = ArrayList<MissionDetailsRowScreenModel>(scenes.size)

                                scenes.forEachIndexed { index, scene ->
                                    list.add(MissionDetailsRowScreenModel(
                                            scene,
                                            index + 1,
                                            scenePlaybackState,
                                            currentPlaybackScene,
                                            BridgingObservable.create(canDownload),
                                            BridgingObservable.create(mModel.needsDownload)))
                                }

                                list
                            }
                        } else {
                            emptyList()
                        }
                    }
                })
                .addWeakObserverImmediate(scenesGroup, object : Observer<Pair<LinearLayout, List<MissionDetailsRowScreenModel>>> {
                    override fun observe(pair: Pair<LinearLayout, List<MissionDetailsRowScreenModel>>) {
                        // Clearing the rows first stops repeated emissions from stacking duplicate
                        // rows. Each row binding's disposable is appended to disposables and
                        // released with the rest in onViewDestroyed.
                        val rowsView = scenesGroup!!.findViewById<LinearLayout>(R.id.mission_scenes_list)
                        rowsView!!.removeAllViews()

                        val rows = pair.second.orEmpty()
                        for (row in rows) {
                            disposables.add(MissionDetailsRowViewBinder.bind(rowsView, row, environment))
                        }
                        // An empty list publishes false, which the visibility chain turns into
                        // GONE.
                        anySceneUnlocked.onNext(rows.isNotEmpty())

                        // Measure the fully expanded height, then show only the header
                        transitionHandler.post {
                            // The measure is posted so it runs after the current pass, once
                            // view.width is known. Exact width with unspecified height yields the
                            // height the content needs when fully shown.
                            scenesGroup!!.measure(
                                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            scenesHeight = scenesGroup!!.measuredHeight
                            scenesGroup!!.layoutParams.height = getScenesHeaderHeight(scenesGroup)
                            scenesGroup!!.requestLayout()
                        }
                    }
                })
    }

    /**
     * Animates from the current height down to the header height over 300 ms, writing
     * layoutParams.height on every frame. For example, 600 px falls to 130 px.
     */
    private fun collapseScenes(scenesGroup: View) {
        val icon = scenesGroup.findViewById<ImageView>(R.id.mission_scenes_header_icon)
        ValueAnimator.ofInt(scenesGroup.height, getScenesHeaderHeight(scenesGroup)).setDuration(300).apply {
            addUpdateListener { animator ->
                scenesGroup.layoutParams.height = animator.animatedValue as Int
                scenesGroup.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)

                    // Android calls onAnimationEnd after onAnimationCancel, so both handlers may
                    // run. They set the same state and icon, so the result is the same.
                    isExpanded.onNext(false)
                    icon!!.setImageResource(R.drawable.zr4_ic_expand_more)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    isExpanded.onNext(false)
                    icon!!.setImageResource(R.drawable.zr4_ic_expand_more)
                }
            })
            start()
        }
    }

    /**
     * A tap opens the related-downloads screen for the latest mission specifier. The button is
     * hidden when the mission is not playable. Otherwise it is shown only when the related
     * missions needing download report available downloads.
     */
    private fun displayRelatedDownloadsButton(buttonGroup: View, environment: Environment) {
        val weakButtonGroup = WeakReference(buttonGroup)

        buttonGroup.setOnClickListener {
            environment.goToFragment(
                    RelatedDownloadsFragmentController(
                            environment,
                            it.context.getString(R.string.related_download_screen_title),
                            BridgingObservable.create(mModel.missionSpecifier.onBackpressureLatest())),
                    false)
        }

        addDisposable(
                canPlay.switchMap {
                    if (!it) {
                        return@switchMap Flowable.just<Int>(View.GONE)
                    } else {
                        return@switchMap RelatedDownloadData.getRelatedMissionsNeedingDownload(
                                environment,
                                BridgingObservable.create(mModel.missionSpecifier))
                                .flatMap { related -> related.areDownloadsAvailableObs() }
                                .map { available -> if (available) View.VISIBLE else View.GONE }
                                .toRxNullFiltered()
                    }
                }
                        .dropBreadcrumb()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { visibility -> weakButtonGroup.get()?.visibility = visibility })
    }

    /**
     * Mirrors collapseScenes, but targets scenesHeight, which is set by the posted measure in
     * addSceneItems and is 0 before that post runs.
     */
    private fun expandScenes(scenesGroup: View) {
        val icon = scenesGroup.findViewById<ImageView>(R.id.mission_scenes_header_icon)
        ValueAnimator.ofInt(scenesGroup.height, scenesHeight).setDuration(300).apply {
            addUpdateListener { animator ->
                scenesGroup.layoutParams.height = animator.animatedValue as Int
                scenesGroup.requestLayout()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)

                    isExpanded.onNext(true)
                    icon!!.setImageResource(R.drawable.zr4_ic_expand_less)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    isExpanded.onNext(true)
                    icon!!.setImageResource(R.drawable.zr4_ic_expand_less)
                }
            })
            start()
        }
    }

    /**
     * Collapsed height is the header's height plus the divider's height plus the double_padding
     * dimension. For example, 96 + 2 + 32 = 130 px. These are laid-out heights, so they read 0
     * before layout.
     */
    fun getScenesHeaderHeight(v: View): Int {
        val header = v.findViewById<View>(R.id.mission_scenes_header)
        val divider = v.findViewById<View>(R.id.mission_scenes_divider)

        return header!!.height + divider!!.height + v.resources.getDimensionPixelSize(R.dimen.double_padding)
    }

    override fun getFragment(): DelegatedFragment {
        // The fragment built by the superclass gets the overlay toolbar mode.
        return super.getFragment().apply {
            setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        }
    }

    override fun getScreenName(context: Context): String {
        // The mission identifier fills the placeholder in the localised screen-name format.
        return String.format(context.getString(R.string.screenname_mission_detail), mModel.identifier)
    }

    override fun loadContent(fragment: DelegatedFragment,
                             ret: View,
                             context: Context,
                             environment: Environment) {
        // Wraps the model's mission specifier Flowable as a library observable, for the
        // library-side mapping below.
        val bridgingObservable = BridgingObservable.create(mModel.missionSpecifier)

        // For each specifier, this reads the player's progress snapshot for that mission and boxes
        // its start decision. flatten exposes the value for the latest specifier.
        val lastDecisionSource = com.dalralix.coreutils.observable.Observable.flatten(bridgingObservable.map(
                object : Mapper<MissionSpecifier, com.dalralix.coreutils.observable.Observable<Box<String>>> {
                    override fun map(value: MissionSpecifier): com.dalralix.coreutils.observable.Observable<Box<String>> {
                        return com.dalralix.coreutils.observable.Observable(Box(environment.playerManager.playerProgressController.getMissionProgressSnapshot(value.mission.identifier).startDecision))
                    }
                }))
        // Seeded with an empty box, then given the decision current at this moment, or an empty
        // box if there is none. Nothing here links it to later values of lastDecisionSource. The
        // heading and button binders share this one source.
        val decisionSource = Source<Box<String>>(Box(null)).apply {
            put(lastDecisionSource.current ?: Box(null))
        }

        // The header shows the number as "3 runs" (MissionHeadingViewBinder).
        mModel.numberOfRuns = mModel.missionSpecifier
                .map { specifier -> environment.playerManager.playerProgressController.getMissionProgressSnapshot(specifier.mission.identifier).timesCompleted }
        // A full-colour banner gets no tint, shown as an empty box. Otherwise the tint is the
        // window background colour.
        val tintValue = mModel.hasFullColorBanner.map { fullColor ->
            if (fullColor) Box<Int>(null) else Box<Int>(R.color.window_background)
        }

        // The banner background is transparent for a full-colour banner and main red otherwise.
        val backgroundColorResId = mModel.hasFullColorBanner.map { fullColor ->
            if (fullColor) android.R.color.transparent else R.color.color_main_red
        }

        rxDisposables.add(
                MissionHeadingViewBinder.bind(
                        ret,
                        mModel,
                        decisionSource,
                        environment.playerManager,
                        tintValue,
                        backgroundColorResId))

        // The buttons are bound only while the fragment has an activity. The loop handler is
        // stored for onViewDestroyed and started only after the binder has taken its observable.
        fragment.activity?.let { activity ->
            val loopHandler = RefreshSourceLoopHandler()
            mLoopHandler = loopHandler
            disposables.add(
                    MissionScreenButtonsViewBinder.bind(
                        activity,
                        environment,
                        ret,
                        mModel,
                        decisionSource.observable,
                        loopHandler.observable
            ))
            loopHandler.start()
        }

        addCollectedArtefacts(ret, environment)

        displayRelatedDownloadsButton(ret.findViewById(R.id.mission_details_related_download)!!, environment)

        // Settings are available only when no download is needed. Repeated equal values are
        // dropped before the inversion.
        val settingsAvailable = mModel.needsDownload.distinctUntilChanged().map { needsDownload -> !needsDownload }

        // Relays the first-mission modal's result to the settings binder. As a BehaviorProcessor,
        // it still gives the last result to a subscriber that arrives later.
        val processor = BehaviorProcessor.create<DialogResult>()

        // The first take(1) considers only the first showFirstMissionModal value. If it is true,
        // the modal is shown and its first result is forwarded. If it is false, the empty flow
        // completes and nothing reaches the processor.
        @Suppress("RemoveExplicitTypeArguments")
        addDisposable(
                mModel.showFirstMissionModal
                    .take(1)
                    .flatMap { showModal ->
                        if (showModal) {
                            FirstMissionModal.show(fragment, context)
                        } else {
                            Flowable.empty()
                        }
                    }
                    .take(1)
                    .dropBreadcrumb()
                    .subscribe { result -> processor.onNext(result) }
        )


        // Four buttons, in order: tracking, chase, music and duration. Each receives
        // settingsAvailable and missionUnlockedFlow, and duration also receives the model's
        // duration.
        val settingsButtonModels = listOf(
                    SettingsButtonViewModelUtil.trackingSettingsButtonModel(
                            environment,
                            ret.context,
                            settingsAvailable,
                            missionUnlockedFlow),
                    ChaseSettingButtonViewModelUtil.chaseSettingsButtonModel(
                            environment,
                            ret.context,
                            mModel.missionSpecifier,
                            settingsAvailable,
                            missionUnlockedFlow),
                    SettingsButtonViewModelUtil.musicSettingsButtonModel(
                            environment,
                            ret.context,
                            mModel.missionSpecifier,
                            settingsAvailable,
                            missionUnlockedFlow),
                    SettingsButtonViewModelUtil.durationSettingsButtonModel(
                            environment,
                            ret.context,
                            mModel.missionSpecifier,
                            mModel.duration,
                            settingsAvailable,
                            missionUnlockedFlow))

        addDisposable(
                SettingsButtonViewBinder.bindButtons(
                    fragment.activity as Activity,
                    ret,
                    settingsButtonModels,
                    processor))



        // hasDetailsView is reduced with ChangeReducer, starting from its current value. When
        // true, the scenes section is built on the emitted view. When false, the audio controller
        // is hidden.
        disposables.add(mModel.hasDetailsView.reduce(mModel.hasDetailsView.current, ChangeReducer()).addWeakObserverImmediate(ret, object : Observer<Pair<View, Boolean>> {
            override fun observe(pair: Pair<View, Boolean>) {
                if (pair.second) {
                    addSceneItems(pair.first, environment)
                } else {
                    val audioView = ret.findViewById<View>(R.id.mission_audio_controller)
                    audioView!!.visibility = View.GONE
                }
            }
        }))
    }

    override fun onDestroy() {
        (mEnvironment.get() as? Environment)?.gpsPreheatManager?.endPreheat()
        super.onDestroy()
    }

    override fun onViewDestroyed() {
        // Pending measure posts are dropped first, so none run against a view being torn down.
        // Next both subscription holders are released, then the refresh loop is stopped, and the
        // list is emptied so a later loadContent starts fresh.
        transitionHandler.removeCallbacksAndMessages(null)
        for (disposable in disposables) {
            disposable.dispose()
        }

        rxDisposables.clear()

        mLoopHandler?.stop()
        disposables.clear()
        super.onViewDestroyed()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_mission_screen
    }

    companion object {

        internal var TAG = "MissionScreenFC"
    }
}
