/*
 * Builds the start area of an unlocked mission screen as a reactive view. Observables for the
 * mission, the story decision, the run settings and the model are combined into a button mode and
 * a set of invalidations. Each combined value is then mapped to a freshly inflated button view,
 * and any invalidation takes precedence over the button mode. bind() subscribes a container to
 * that view stream. Tapping start runs StartMissionRunnable, which chains dialogs and permission
 * checks through continuation Runnables and ends by reading one mission specifier and handing a
 * GameConfiguration to the game manager.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Sink
import com.dalralix.coreutils.observable.Source
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.react.dropBreadcrumb
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.data.GameConfiguration
import com.dalralix.zombiesrunclient.managers.GoogleFitManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.RelatedDownloadData
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TrackingSettingsFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.utils.URLUtil

import io.reactivex.functions.Consumer

/**
 * Takes the hosting Activity, which the permission checks cast to PermissionReceiverRegister and
 * so must implement it. It also takes the environment that supplies the managers, the container
 * whose LinearLayout params may be reweighted, the screen model and the observable for the chosen
 * story decision.
 */
class UnlockedMissionButtonViewBinder(
        context: Activity,
        environment: Environment,
        containerView: ViewGroup,
        model: MissionScreenModel,
        decision: Observable<Box<String>>,
        relatedDownloads: Observable<RelatedDownloadData>

) : ViewBinder {

    /**
     * ButtonModeMapper picks one value from the restart override, the mission specifier and the
     * decision. Each value selects one view builder in the init mapper, and the two two-button
     * modes also reweight the container.
     */
    enum class BUTTON_MODE {
        START, RESTART, PREREQUISITE_BLOCK, DECISION_BLOCK, RESUME_RESTART, CONFIRM_RESTART;
    }

    /**
     * Airdrop state produced per mission in getInvalidations; any value other than NONE replaces
     * the start button with an explanatory label.
     */
    enum class AIRDROP_INVALID_REASON {
        NONE, NO_TARGET, INVALID_TARGET
    }

    /**
     * Interval workout state; any value other than NONE blocks starting, and INVALID_WORKOUT
     * additionally gets a tap dialog with the description resource.
     */
    enum class INTERVAL_INVALID_REASON {
        NONE, NO_WORKOUT, INVALID_WORKOUT
    }

    /**
     * The tracking change a mission needs before it may start, as produced by trackingMapper; NONE
     * means nothing has to change.
     */
    enum class TRACKING_REQUIREMENT {
        NONE, ENABLE_ANY, ENABLE_ANY_OR_CHANGE_TO_TIMED, ENABLE_GPS
    }

    /**
     * View stream built once in init and subscribed to by bind().
     */
    private val mViewObs: Observable<View>

    /**
     * Restart override flag, false at first. The restart buttons put true and the cancel button
     * puts false. Because it is the first input of getButtonMode, every change recomputes the
     * button mode and with it the shown view.
     */
    private val mOverrideRestartSource: Source<Boolean> = Source<Boolean>(false)

    /**
     * Subscription made by the latest bind() call, disposed before a new one is created.
     */
    private var mDisposable: Disposable? = null


    /**
     * Snapshot of the three blocking conditions plus the Box with the string resource that
     * explains an invalid interval workout; InvalidationsMapper builds it from the streams joined
     * in getInvalidations.
     */
    class Invalidations(internal val airdrop: AIRDROP_INVALID_REASON,
                                 internal val interval: INTERVAL_INVALID_REASON,
                                 internal val intervalDescription: Box<Int>,
                                 internal val tracking: TRACKING_REQUIREMENT) {

        /**
         * True as soon as any of the three reasons differs from NONE; the description box takes no
         * part. For example airdrop NONE, interval NO_WORKOUT and tracking NONE give true.
         */
        fun fail(): Boolean {

            if (DLOG) {
                Log.d(TAG, toString())
            }

            return airdrop != AIRDROP_INVALID_REASON.NONE || interval != INTERVAL_INVALID_REASON.NONE || tracking != TRACKING_REQUIREMENT.NONE
        }

        /**
         * Used only by the debug log in fail(); the description box is left out.
         */
        override fun toString(): String {
            return ("<Invalidations state:\n"
                    +  "airdrop: " + airdrop
                    + "\ninterval: " + interval
                    + "\ntracking: " + tracking
                    + "\n"
                    + ">")
        }
    }

    /**
     * Invalidations and button mode are built as separate streams and joined, so a change to
     * either one rebuilds the view.
     */
    init {
        val invalidObs = getInvalidations(environment, model)
        val buttonModeObs = getButtonMode(environment, BridgingObservable.create(model.missionSpecifier), decision)

        // Each emitted (mode, invalidations) pair produces a newly inflated view; no view is
        // reused between emissions.
        mViewObs = buttonModeObs.join(invalidObs).map(object :Mapper<Pair<BUTTON_MODE, Invalidations>, View> {
            override fun map(buttonModeInvalidPair: Pair<BUTTON_MODE, Invalidations>): View? {
                val invalidations = buttonModeInvalidPair.second

                // Blocking problems win over every button mode, including resume and restart
                // confirmation.
                if (invalidations.fail())
                    return getInvalidationsView(context, containerView, invalidations)

                // Read before the when so the two-button branches can keep width and height while
                // changing the weight; the cast requires the container to sit in a LinearLayout.
                val params = containerView.layoutParams as LinearLayout.LayoutParams

                when (buttonModeInvalidPair.first) {
                    // START and RESUME_RESTART build the runnable with restart false; only
                    // CONFIRM_RESTART passes true into the GameConfiguration.
                    BUTTON_MODE.START -> return getStartActionButtonView(context, containerView, StartMissionRunnable(context, environment, model, false, decision))
                    // This button starts nothing itself; it only puts true into the override so
                    // the mode is recomputed.
                    BUTTON_MODE.RESTART -> return getRestartActionButtonView(context, containerView, mOverrideRestartSource.sink)
                    // Gets its own bridged specifier observable, from which the prerequisite
                    // message is derived.
                    BUTTON_MODE.PREREQUISITE_BLOCK -> return getPrerequisiteBlockActionButtonView(context, environment, containerView, BridgingObservable.create(model.missionSpecifier))
                    BUTTON_MODE.DECISION_BLOCK -> return getDecisionBlockActionButtonView(context, containerView)
                    BUTTON_MODE.RESUME_RESTART -> {

                        // Replaces the params with weight 2, keeping the previous width and
                        // height.
                        containerView.layoutParams = LinearLayout.LayoutParams(params.width, params.height, 2f)
                        return getStartResumeActionButtonView(context, containerView, mOverrideRestartSource.sink, StartMissionRunnable(context, environment, model, false, decision))
                    }
                    BUTTON_MODE.CONFIRM_RESTART -> {
                        containerView.layoutParams = LinearLayout.LayoutParams(params.width, params.height, 2f)
                        // The restart button of this layout runs the chain with restart true.
                        return getConfirmRestartActionButtonView(context, containerView, mOverrideRestartSource.sink, StartMissionRunnable(context, environment, model, true, decision))
                    }
                }

                return null
            }

        })
    }

    /**
     * Joins the override with (specifier, decision), so ButtonModeMapper receives a nested pair of
     * (Boolean, (MissionSpecifier, Box<String>)) together with the player manager.
     */
    private fun getButtonMode(environment: Environment, missionSpecifierObs: Observable<MissionSpecifier>, decision: Observable<Box<String>>): Observable<BUTTON_MODE> {
        val playerManager = environment.playerManager

        return mOverrideRestartSource.getObservable().join(missionSpecifierObs.join(decision)).map(ButtonModeMapper(playerManager))
    }


    /**
     * Precondition: invalidations.fail() is true. Airdrop is checked first, then interval, then
     * tracking, and only the first problem is shown; an airdrop NO_TARGET together with tracking
     * ENABLE_GPS shows only the airdrop label.
     */
    private fun getInvalidationsView(context: Context, containerView: ViewGroup, invalidations: Invalidations): View {

        if (invalidations.airdrop != AIRDROP_INVALID_REASON.NONE) {
            if (DLOG) Log.d(TAG, "> airdrop invalid " + invalidations.airdrop)
            return getAirdropErrorActionButtonView(context, containerView, invalidations.airdrop)
        }


        if (invalidations.interval != INTERVAL_INVALID_REASON.NONE) {
            if (DLOG) Log.d(TAG, "> interval invalid " + invalidations.interval)
            return getIntervalErrorActionButtonView(context, containerView, invalidations.interval, invalidations.intervalDescription)
        }

        if (invalidations.tracking != TRACKING_REQUIREMENT.NONE) {
            if (DLOG) Log.d(TAG, "> tracking invalid " + invalidations.tracking)
            return getTrackingErrorActionButtonView(context, containerView, invalidations.tracking)
        }

        // Reached only when all three reasons are NONE, that is when the precondition was not met.
        throw RuntimeException("error in Invalidations.fail()")
    }

    /**
     * May be called again with another container; the earlier subscription is disposed first so
     * that two containers are not fed at once.
     */
    override fun bind(container: ViewGroup) {
        mDisposable?.dispose()

        // replaces the container's content with each new button view
        mDisposable = mViewObs.addObserverImmediate { view ->
            container.removeAllViews()
            // A null view leaves the container empty after the removal.
            if (view != null) {
                container.addView(view)
            }
        }
    }

    protected fun finalize() {

        mDisposable?.dispose()

        throw NotImplementedError("An operation is not implemented: " + "finalize() IS NEVER CALLED")
    }

    /**
     * Chooses the interval description stream per mission. Interval missions use the model's
     * description, and other missions get a fixed Box(0) observable, so the flatten and join in
     * getInvalidations always have a value to combine.
     */
    private class IntervalInvalidDescriptionObs(private val model: MissionScreenModel) : Mapper<Boolean, Observable<Box<Int>>> {

        override fun map(isInterval: Boolean): Observable<Box<Int>> {

            if (isInterval) {
                return model.intervalInvalidDescription
            }

            return Source(Box(0)).getObservable()
        }
    }

    // players without a completed mission also get the battery prompts before starting
    private class CheckRunnable(private val startMissionRunnable: StartMissionRunnable) : Runnable {

        /**
         * Each step receives the next as its continuation, so the order is Android battery
         * optimisation, device battery settings, phone permission and then mStartRunnable. A step
         * that shows a dialog runs the rest only from one of the dialog's buttons.
         */
        override fun run() {
            startMissionRunnable.checkAndroidOptimzation(Runnable {
                startMissionRunnable.checkBatterySettings(Runnable {
                    startMissionRunnable.checkPhonePermission(startMissionRunnable.mStartRunnable)
                })
            })
        }
    }

    /**
     * Wrapped in front of the chain when Google Fit is signed in, so the activity recognition
     * check runs first and continueRunnable after it.
     */
    private class GoogleFitRunnable(private val googleFitManager: GoogleFitManager, private val continueRunnable: Runnable) : Runnable {

        override fun run() {
            googleFitManager.checkActivityRecognitionPermission(continueRunnable)
        }
    }

    /**
     * Enable action of the Android battery optimisation dialog.
     */
    private class CheckAndroidOptimizationRunnable(private val startMissionRunnable: StartMissionRunnable, private val continueRunnable: Runnable) : Runnable {

        /**
         * Opens the system request to exempt this package from battery optimisation and continues
         * the chain immediately, without waiting for the answer on that screen.
         */
        override fun run() {
            val activity = startMissionRunnable.activity
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
            activity.startActivity(intent)
            continueRunnable.run()
        }
    }

    /**
     * Start flow for one button. run() only begins the checks, and each check may stop at a dialog
     * and later resume through the Runnable it was given. mStartRunnable sits at the end of the
     * chain, reads the mission and prepares the game. restart is passed unchanged into
     * GameConfiguration.
     */
    class StartMissionRunnable(val activity: Activity, private val environment: Environment, private val model: MissionScreenModel, private val restart: Boolean, private val decision: Observable<Box<String>>) : Runnable {

        /**
         * Final link of every check chain, kept as a field so CheckRunnable and
         * checkGPSPermissionIfNeeded can append it.
         */
        internal val mStartRunnable: Runnable = object : Runnable {
            override fun run() {
                start()
            }
        }

        /**
         * Runs on every tap. With GPS tracking it first lets DialogHelper show a GPS alert and
         * stops if one was shown, so the user has to tap again afterwards. With tracking off and
         * the warning not ignored, it asks the user first. Otherwise it goes straight to
         * checkGPSPermissionIfNeeded.
         */
        private fun beginChecks() {
            if (DLOG) Log.d(TAG, "beginChecks()")

            val runSettings = environment.playerManager.runSettings

            if (runSettings.isTrackingEnabled && runSettings.trackingMode == RunSettings.TRACKING_MODE.GPS) {

                if (DLOG) Log.d(TAG, "> need GPS")

                if (DialogHelper.showGpsAlertIfNeeded(activity)) {

                    return
                }
            }


            if (!runSettings.isTrackingEnabled) {
                //SHOW TRACK  DIALOG
                val context = activity
                val interfaceSettings = environment.playerManager.interfaceSettingsController
                if (!interfaceSettings.ignoreTrackingWarningCurrent) {
                    DialogHelper.showCancellableConfirmationAlert(context,
                            R.string.alert_no_tracking_title,
                            R.string.alert_no_tracking_body,
                            DialogHelper.LabelledButton(context.resources.getString(R.string.label_enable),
                                    Runnable {
                                        // Enable turns tracking on and opens the tracking settings
                                        // screen instead of starting; when fragmentSetter is null,
                                        // only the setting changes.
                                        environment.playerManager.runSettingsController.setTrackingEnabled(true)
                                        val fragmentSetter = environment.fragmentSetter
                                        val controller = TrackingSettingsFragmentController(environment, context)
                                        fragmentSetter?.setCurrentFragment(controller.getFragment(), false)
                                    }),
                            DialogHelper.LabelledButton(context.resources.getString(R.string.label_ignore),
                                    Runnable {
                                        // Ignore stores the choice, so later taps skip this
                                        // dialog, and then continues the chain with the same run
                                        // settings.
                                        interfaceSettings.setIgnoreTrackingWarning(true)
                                        checkGPSPermissionIfNeeded(runSettings)
                                    }))

                    // Until a dialog button is tapped, the chain stops here.
                    return

                }
            }

            checkGPSPermissionIfNeeded(runSettings)
        }

        /**
         * Shows the Android battery optimisation prompt at most once, tracked by a flag in private
         * preferences, and calls continueRunnable directly whenever no dialog is shown.
         */
        fun checkAndroidOptimzation(continueRunnable: Runnable) {

            val sharedPreferences = activity.getSharedPreferences("BATTERY_OPTIM_PREFERENCES", Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean("HAS_ASKED_FOR_ANDROID_BATTERY_OPTIM", false)) {

                continueRunnable.run()
                return
            }

            // Starts true so that below API 23 no dialog is shown.
            var ignoredByPlatform = true

            if (Build.VERSION.SDK_INT >= 23) {
                val packageManager = activity.packageManager
                val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + activity.packageName))
                // If no activity resolves the request intent, the platform offers no exemption
                // screen, and the prompt is skipped.
                ignoredByPlatform = intent.resolveActivity(packageManager) == null
                val powerManager = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
                // A missing PowerManager counts as already ignoring, which also skips the prompt.
                val ignoringByPlatform = powerManager?.isIgnoringBatteryOptimizations(activity.packageName) ?: true


                // Either reason skips the prompt. For example, on API 30 with a resolvable intent
                // and isIgnoringBatteryOptimizations false, both values are false,
                // ignoredByPlatform stays false and the dialog appears.
                if (ignoredByPlatform || ignoringByPlatform) {
                    ignoredByPlatform = true
                }
            }

            if (Build.VERSION.SDK_INT >= 23 && !ignoredByPlatform) {

                // The flag is saved before the dialog shows, so the prompt is not repeated
                // whichever way the dialog ends.
                sharedPreferences.edit().putBoolean("HAS_ASKED_FOR_ANDROID_BATTERY_OPTIM", true).apply()



                // The ignore button continues directly; the enable button goes through
                // CheckAndroidOptimizationRunnable.
                DialogHelper.showConfirmationAlert(activity, activity.getString(R.string.permission_android_battery_title), activity.getString(R.string.permission_android_battery_message), true,
                        DialogHelper.LabelledButton(activity.getString(R.string.permission_ignore_button), continueRunnable),
                        DialogHelper.LabelledButton(activity.getString(R.string.permission_android_battery_enable_button), CheckAndroidOptimizationRunnable(this, continueRunnable)))
            } else {
                continueRunnable.run()
            }
        }

        /**
         * Second battery prompt, for the listed device makers, with its own flag in the same
         * preferences file; it is skipped when that flag is set or below API 23.
         */
        fun checkBatterySettings(continueRunnable: Runnable) {

            val sharedPreferences = activity.getSharedPreferences("BATTERY_OPTIM_PREFERENCES", Context.MODE_PRIVATE)
            if (sharedPreferences.getBoolean("HAS_ASKED_FOR_EXTRA_BATTERY_OPTIM", false) || Build.VERSION.SDK_INT < 23) {

                continueRunnable.run()
                return
            }


            val brand = Build.BRAND
            val manufacturer = Build.MANUFACTURER

            // Lowercased so that, for example, a Build.BRAND of Samsung matches samsung;
            // Array.contains compares whole strings, so samsung-x would not match.
            val brandLC = brand.lowercase()
            val manufacturerLC = manufacturer.lowercase()
            val needsBatterySettings = arrayOf<String>("nokia", "oneplus", "huawei", "xiaomi", "meizu", "sony", "samsung")

            // Either the brand or the manufacturer being listed is enough to show the prompt.
            if (!needsBatterySettings.contains(brandLC) && !needsBatterySettings.contains(manufacturerLC)) {

                continueRunnable.run()
            } else {


                // Saved before the dialog shows, as in checkAndroidOptimzation.
                sharedPreferences.edit().putBoolean("HAS_ASKED_FOR_EXTRA_BATTERY_OPTIM", true).apply()

                DialogHelper.showConfirmationAlert(activity,
                        activity.getString(R.string.permission_device_battery_title),
                        activity.getString(R.string.permission_device_battery_message),
                        true,
                        DialogHelper.LabelledButton(activity.getString(R.string.permission_device_battery_enable_button), object : Runnable {
                            override fun run() {

                                // Opens the URL held in the permission_device_battery_url
                                // resource.
                                URLUtil.goToUrl(activity, activity.getString(R.string.permission_device_battery_url))
                            }
                        }),
                        DialogHelper.LabelledButton(activity.getString(R.string.permission_ignore_button), continueRunnable))
                return
            }
        }

        /**
         * Builds the continuation chain from its end backwards and then runs it, behind a location
         * permission request when GPS mode is on. Players with a recorded last completed mission
         * get only the phone check before start, while others get CheckRunnable. With Google Fit
         * signed in, the activity recognition check is wrapped around whichever was chosen, so it
         * runs first.
         */
        private fun checkGPSPermissionIfNeeded(runSettings: RunSettings) {
            if (DLOG) Log.d(TAG, "checkGPSPermissionIfNeeded()")

            var runnable: Runnable
            val progressController = environment.playerManager.playerProgressController
            val gfm = environment.googleFitManager

            val lastCompletedMission = progressController.lastCompletedMission

            val completedMission = lastCompletedMission.current

            // Needs both a non-null Box and a non-null value inside it.
            if (completedMission != null && completedMission.valueNotNull()) {

                runnable = object : Runnable {
                    override fun run() {
                        checkPhonePermission(mStartRunnable)
                    }
                }
            } else {

                runnable = CheckRunnable(this)
            }

            if (gfm != null && gfm.isSignedInNow) {

                runnable = GoogleFitRunnable(gfm, runnable)
            }

            if (runSettings.trackingMode == RunSettings.TRACKING_MODE.GPS) {

                if (DLOG) Log.d(TAG, "> GPS tracking enabled; requesting permission")

                val permissions: Array<String>
                // On Android Q, background location is a separate permission, so both are
                // requested together; later versions ignore that combined request.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                    permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                } else {
                    permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
                }

                // Uses request code 2. The result callback, which ignores its arguments, and the
                // last argument are the same continuation runnable.
                PermissionHelper.permissionCheck(activity, activity as PermissionReceiverRegister, { _, _ -> runnable.run() }, permissions, 2, R.string.permission_title_gps_request, R.string.permission_message_gps_request, runnable)

            } else {
                // Without GPS mode no location permission is requested and the chain runs at once.
                runnable.run()
            }
        }

        /**
         * Requests READ_PHONE_STATE with request code 3, handing continueRunnable both to the
         * callback and as the last argument, as the GPS request does.
         */
        fun checkPhonePermission(continueRunnable: Runnable) {
            if (DLOG) Log.d(TAG, "checkPhonePermission()")

            PermissionHelper.permissionCheck(activity, activity as PermissionReceiverRegister,
                    { _, _ -> continueRunnable.run() }, Manifest.permission.READ_PHONE_STATE, 3, R.string.permission_title_phone_request, R.string.permission_message_phone_request, continueRunnable)

        }


        /**
         * Takes only the first mission specifier, so later model updates cannot start a second
         * game from this call; it returns the Rx Disposable of that one-shot subscription.
         */
        private fun start(): io.reactivex.disposables.Disposable {
            if (DLOG) Log.d(TAG, "start()")

            return model.missionSpecifier.take(1).dropBreadcrumb().subscribe(object : Consumer<MissionSpecifier> {
                override fun accept(specifier: MissionSpecifier) {
                    if (DLOG) Log.d(TAG, "got specifier!")


                    // Stays null when there is no Box or the Box is empty.
                    var decisionKey: String? = null
                    val decisionBox = decision.current
                    if (decisionBox != null) {
                        decisionKey = decisionBox.value
                    }

                    val allDecisions = model.decisions.current
                    if (allDecisions != null) {
                        val ids = MapperUtils.map(allDecisions, Mapper { arg -> arg.identifier })

                        // Blocks the start when the mission offers decisions and none of them is
                        // chosen. For example, ids [a, b] with key c show the decision alert and
                        // return without preparing a game. With an empty id list, the key is not
                        // checked.
                        if (ids.size > 0 && (decisionKey == null || !ids.contains(decisionKey))) {
                            if (DLOG) Log.d(TAG, "> no decision")

                            DialogHelper.showAcknowlegementAlert(activity,
                                    R.string.alert_story_decision_title,
                                    R.string.alert_story_decision_body,
                                    null)
                            return
                        }

                        // Records the chosen decision for this mission before the game is
                        // prepared; this happens only when the model's decision list is present.
                        if (decisionKey != null) {
                            val mission = specifier.mission
                            environment.playerManager.playerProgressController.setMissionStartDecision(mission.identifier, decisionKey)

                        }
                    }

                    var fillRate: Double? = environment.applicationManager.appBehavioursManager.adFillRate
                    // A missing ad fill rate is treated as 1.0.
                    if (fillRate == null) fillRate = 1.0

                    val runSettings = environment.playerManager.runSettings

                    // -1 marks a disabled countdown in the configuration; with the countdown
                    // enabled at 10 seconds, 10 is passed.
                    val countdownSeconds = if (runSettings.countdownEnabled)
                        runSettings.countdownSeconds
                    else
                        -1

                    val configuration = GameConfiguration(specifier,
                            restart,
                            environment.membershipManager.membershipLevelCurrent,
                            fillRate,
                            countdownSeconds)

                    if (DLOG) Log.d(TAG, "> preparing game")

                    // From here the game manager takes over, with the built configuration and the
                    // activity.
                    environment.gameManager.prepareGame(configuration, activity)
                }
            })
        }

        /**
         * Entry point for button taps; all work starts in beginChecks.
         */
        override fun run() {
            beginChecks()
        }
    }

    companion object {
        internal val TAG = UnlockedMissionButtonViewBinder::class.java.simpleName
        /**
         * With false, every DLOG-guarded log call in this file is skipped.
         */
        internal val DLOG = false

        /**
         * Maps the joined moderator, tracking-enabled, tracking-mode and distance-runs values to a
         * TRACKING_REQUIREMENT.
         */
        private val trackingMapper = TrackingRequirementMapper

        /**
         * Non-clickable label for an airdrop problem; NONE is rejected because only a failing
         * reason is expected here.
         */
        private fun getAirdropErrorActionButtonView(context: Context, container: ViewGroup, airdropValidation: AIRDROP_INVALID_REASON): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            button.setOnClickListener(null)

            val message: String

            when (airdropValidation) {
                UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.INVALID_TARGET -> message = context.getString(R.string.mission_screen_invalid_airdrop)
                UnlockedMissionButtonViewBinder.AIRDROP_INVALID_REASON.NO_TARGET -> message = context.getString(R.string.mission_screen_airdrop_no_target)
                else -> throw RuntimeException("unexpected airdrop error message " + airdropValidation)
            }

            button.text = message

            return view
        }

        /**
         * Joins whether a target is set with whether it is valid, as a (set, valid) pair, and maps
         * that pair to one reason.
         */
        internal fun getAirdropInvalidReason(model: MissionScreenModel): Observable<AIRDROP_INVALID_REASON> {

            val validTarget = model.validAirdropTarget
            val targetIsSet = model.isAirdropTargetSet

            if (DLOG) {
                Log.i(TAG, "airdrop mission type")

                Log.d(TAG, "> current value validTarget:   " + validTarget.current!!)
                Log.d(TAG, "> current value targetIsSet:   " + targetIsSet.current!!)
            }

            return targetIsSet.join(validTarget).map(AirdropInvalidReasonMapper())
        }

        /**
         * Two-button layout shown when a restart must be confirmed. Cancel puts false back into
         * the override, and restart runs the restart-true runnable through the same checks as a
         * normal start.
         */
        private fun getConfirmRestartActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Sink<Boolean>, restartMissionRunnable: StartMissionRunnable): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_confirm_restart_buttons, container, false)

            DrawableCompatTint.setTint(view.findViewById<View>(R.id.mission_screen_cancel_button)!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            DrawableCompatTint.setTint(view.findViewById<View>(R.id.mission_screen_restart_button)!!, ContextCompat.getColor(context, R.color.zr7_blue))

            view.findViewById<View>(R.id.mission_screen_cancel_button)!!.setOnClickListener { confirmOverrideSink.put(false) }

            view.findViewById<View>(R.id.mission_screen_restart_button)!!.setOnClickListener { restartMissionRunnable.run() }



            return view
        }

        /**
         * Shown while a story decision is required; tapping only explains the block and does not
         * choose a decision.
         */
        private fun getDecisionBlockActionButtonView(context: Context, container: ViewGroup): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            button.setText(R.string.mission_screen_decision)

            button.setOnClickListener {
                AlertDialog.Builder(context)
                        .setTitle(R.string.alert_story_decision_title)
                        .setMessage(R.string.alert_story_decision_body)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }

            return view
        }

        /**
         * reasonDescriptionResourceObservable is a Box holding a string resource id, read when the
         * button is tapped.
         */
        private fun getIntervalErrorActionButtonView(context: Context, containerView: ViewGroup, intervalValidation: INTERVAL_INVALID_REASON, reasonDescriptionResourceObservable: Box<Int>): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, containerView, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            button.setOnClickListener(null)

            val message: String

            when (intervalValidation) {
                UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.INVALID_WORKOUT -> {
                    message =
                            context.getString(R.string.mission_screen_interval_invalid_workout)

                    button.setOnClickListener {
                        // An empty box makes the tap do nothing.
                        if (reasonDescriptionResourceObservable.valueNotNull()) {
                            AlertDialog.Builder(context)
                                    .setTitle(R.string.mission_screen_interval_invalid_workout)
                                    .setMessage(reasonDescriptionResourceObservable.value!!)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                        }
                    }
                }
                UnlockedMissionButtonViewBinder.INTERVAL_INVALID_REASON.NO_WORKOUT -> message = context.getString(R.string.mission_screen_interval_no_workout)
                else -> throw RuntimeException("unexpected interval error message " + intervalValidation)
            }

            button.text = message

            return view
        }

        /**
         * Joins (isIntervalWorkoutSet, isIntervalWorkoutValid) into one pair and maps it through
         * IntervalInvalidReasonMapper.
         */
        internal fun getIntervalInvalidReason(model: MissionScreenModel): Observable<INTERVAL_INVALID_REASON> {

            return model.isIntervalWorkoutSet.join(model.isIntervalWorkoutValid).map(IntervalInvalidReasonMapper)
        }

        /**
         * Each mapper returns an observable per specifier, and flatten turns those into a single
         * stream that follows the current mission.
         */
        private fun getInvalidations(environment: Environment, model: MissionScreenModel): Observable<Invalidations> {

            val missionSpecifierObs = BridgingObservable.create(model.missionSpecifier)

            //moderatorObs
            val moderatorObs = missionSpecifierObs.map(MissionModeratorMapper)

            val settingsController = environment.playerManager.runSettingsController
            val trackingEnabledObs = settingsController.trackingEnabled
            val trackingModeObs = settingsController.trackingMode

            val distanceRunsObs = environment.playerManager.gameSettingsController.prefersDistanceBasedRuns


            val airdropInvalidationReasonObs = Observable.flatten(missionSpecifierObs.map(AirdropValidRunMapper(model)))


            val isIntervalObs = missionSpecifierObs.map(IsIntervalMapper)

            val combinedSettingsObs = isIntervalObs

            val okIntervalWorkoutPairObs = Observable.flatten<INTERVAL_INVALID_REASON>(
                    combinedSettingsObs.map(IntervalValidRunMapper(model)))

            val intervalInvalidDescriptionObs = Observable.flatten<Box<Int>>(
                    combinedSettingsObs.map(IntervalInvalidDescriptionObs(model)))


            val intervalInvalidReasonObs = okIntervalWorkoutPairObs.join(intervalInvalidDescriptionObs)


            // The value fed to InvalidationsMapper has the shape ((airdrop reason, (interval
            // reason, description box)), tracking requirement).
            return airdropInvalidationReasonObs.join(intervalInvalidReasonObs).join(moderatorObs.join(trackingEnabledObs).join(trackingModeObs.join(distanceRunsObs)).map(trackingMapper)).map(InvalidationsMapper)
        }

        /**
         * Prerequisite label; the dialog text is derived from the specifier's failed expressions
         * via FailedExpressionsMapper and PrerequisiteMessageMapper.
         */
        private fun getPrerequisiteBlockActionButtonView(context: Context, environment: Environment, container: ViewGroup, missionSpecifier: Observable<MissionSpecifier>): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            val failedExpressions = missionSpecifier.map(FailedExpressionsMapper(environment))

            val message = failedExpressions.map(PrerequisiteMessageMapper(context))

            button.setText(R.string.mission_screen_prerequisites)
            button.setOnClickListener {
                // The message is read from the mapped observable when the button is tapped.
                AlertDialog.Builder(context)
                        .setMessage(message.current)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }

            return view
        }

        /**
         * Tapping only puts true into the override; no game is started from this view.
         */
        private fun getRestartActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Sink<Boolean>): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            button.setOnClickListener { confirmOverrideSink.put(true) }

            button.text = context.getString(R.string.mission_screen_restart)

            return view
        }

        /**
         * A tap runs the full StartMissionRunnable check chain with restart false.
         */
        private fun getStartActionButtonView(context: Context, container: ViewGroup, runnable: StartMissionRunnable): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr8_blue))

            button.setOnClickListener { runnable.run() }

            return view
        }

        /**
         * Resume runs the restart-false start chain, while restart puts true into the override so
         * the mode is recomputed.
         */
        private fun getStartResumeActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Sink<Boolean>, resumeMissionRunnable: StartMissionRunnable): View {

            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_restart_resume_buttons, container, false)

            DrawableCompatTint.setTint(view.findViewById<View>(R.id.mission_screen_restart_button)!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            DrawableCompatTint.setTint(view.findViewById<View>(R.id.mission_screen_resume_button)!!, ContextCompat.getColor(context, R.color.zr7_blue))


            view.findViewById<View>(R.id.mission_screen_restart_button)!!.setOnClickListener { confirmOverrideSink.put(true) }

            view.findViewById<View>(R.id.mission_screen_resume_button)!!.setOnClickListener { resumeMissionRunnable.run() }

            return view
        }

        /**
         * Label for a tracking requirement; only ENABLE_ANY_OR_CHANGE_TO_TIMED gets a tap dialog,
         * and ENABLE_ANY and ENABLE_GPS stay plain labels.
         */
        private fun getTrackingErrorActionButtonView(context: Context, container: ViewGroup, requirement: TRACKING_REQUIREMENT): View {
            val view = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)
            val button = view.findViewById<View>(R.id.mission_screen_action_button) as Button

            DrawableCompatTint.setTint(button, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            button.setOnClickListener(null)

            val message: String

            when (requirement) {
                UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_ANY -> {
                    message = context.getString(R.string.mission_screen_requires_tracking)
                }
                UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_ANY_OR_CHANGE_TO_TIMED -> {
                    message = context.getString(R.string.mission_screen_requires_tracking)

                    button.setOnClickListener {
                        AlertDialog.Builder(context)
                                .setTitle(R.string.alert_no_tracking_title)
                                .setMessage(R.string.mission_screen_requires_tracking)
                                .setPositiveButton(android.R.string.ok, null)
                                .show()
                    }
                }
                UnlockedMissionButtonViewBinder.TRACKING_REQUIREMENT.ENABLE_GPS -> {
                    message = context.getString(R.string.mission_screen_requires_gps)
                }
                else -> throw RuntimeException("unexpected tracking error message " + requirement)
            }

            button.text = message

            return view
        }
    }
}
