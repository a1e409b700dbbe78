/*
 * Builds the action-button area of the mission screen for a playable mission, and swaps in a
 * freshly inflated button layout whenever the mission, the story decision, the restart override or
 * the mission's validity changes. The constructor wires one Rx stream: for each mission specifier
 * it combines the chosen button mode with the invalidation state and emits either an error button
 * or the button for that mode, with the training caption filled in. bind subscribes to that stream
 * and replaces the container's children with each emitted view. Start and resume clicks run
 * StartMissionRunnable, which walks tracking, location, phone and battery checks before building a
 * GameConfiguration and asking the game manager to prepare the game. Restart clicks only flip a
 * shared override subject, and that feeds back into the button mode.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable as CoreObservable
import com.dalralix.gameengine.data.Mission
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.gameengine.mission_moderators.MissionModerator
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.listview.ViewContainerBinder
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ZombiesRunMainActivity
import com.dalralix.zombiesrunclient.content.mission.mission_types.AirdropMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.IntervalMission
import com.dalralix.zombiesrunclient.data.GameConfiguration
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PrerequisiteExplainer
import com.dalralix.zombiesrunclient.playerdata.training_plan.GoalFormatter
import com.dalralix.zombiesrunclient.playerdata.training_plan.PlanAndWorkout
import com.dalralix.zombiesrunclient.ui.RelatedDownloadData
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.DrawableCompatTint
import com.dalralix.zombiesrunclient.utils.URLUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * The decision subject is read in two places: getButtonMode uses it to choose the mode, and
 * StartMissionRunnable uses it to validate and record the story choice when a run begins. Workout
 * only feeds the caption under the button and may be null.
 */
class UnlockedMissionButtonViewContainerBinder(context: Activity,
                                               environment: Environment,
                                               containerView: ViewGroup,
                                               model: MissionScreenModel,
                                               decision: BehaviorSubject<Box<String>>,
                                               workout: PlanAndWorkout?,
                                               relatedDownloads: CoreObservable<RelatedDownloadData>) : ViewContainerBinder {

    /**
     * round about way of allowing for multiple subscriptions
     * while keeping this binder agnostic of the container view
     * and internally disposable references
     */
    private val mViewObs: io.reactivex.Observable<View>

    /**
     * Each value has exactly one view factory in the when block in init. getButtonMode decides
     * which value wins when several conditions hold at once.
     */
    enum class BUTTON_MODE {
        START,
        RESTART,
        PREREQUISITE_BLOCK,
        DECISION_BLOCK,
        RESUME_RESTART,
        CONFIRM_RESTART
    }
    /**
     * Shared by the restart, resume/restart and confirm/cancel buttons. Restart pushes true and
     * cancel pushes false. Starting at false lets the combineLatest in getButtonMode emit straight
     * away. Because a BehaviorSubject replays its latest value to each new subscriber, a pending
     * confirm-restart state carries over when switchMap re-subscribes for a new mission specifier.
     */
    private val mOverrideRestartSource = BehaviorSubject.createDefault(false)

    init {
        // Built once, outside switchMap, so every mission specifier shares this stream. The stream
        // follows model.missionSpecifier on its own.
        val invalidations = getInvalidations(environment, model)

        // switchMap disposes the previous mission's combined stream whenever a new specifier
        // arrives, so views for an outdated mission stop being emitted.
        mViewObs = model.missionSpecifier.toObservable().switchMap { missionSpecifier ->
            val buttonModeObs = getButtonMode(environment, missionSpecifier, decision)
            val modelMission = missionSpecifier.mission
            // combineLatest waits until both the mode and an invalidations value have arrived,
            // then emits again on every change of either one. Each emission inflates a brand-new
            // view instead of updating the old one.
            Observable.combineLatest(buttonModeObs, invalidations.toRxNullFiltered().toObservable(), BiFunction<BUTTON_MODE, Invalidations, View> { buttonMode, invalidations ->
                if (invalidations.fail()) {
                    return@BiFunction getInvalidationsView(context, containerView, invalidations)
                }

                val result = when (buttonMode) {
                    // Passes restart=false, so a fresh start is requested.
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.START -> UnlockedMissionButtonViewContainerBinder.getStartActionButtonView(context, containerView, UnlockedMissionButtonViewContainerBinder.StartMissionRunnable(context, environment, model, modelMission, false, decision))
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.RESTART -> UnlockedMissionButtonViewContainerBinder.getRestartActionButtonView(
                        context, containerView, mOverrideRestartSource)
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.PREREQUISITE_BLOCK -> UnlockedMissionButtonViewContainerBinder.getPrerequisiteBlockActionButtonView(context, environment, containerView, missionSpecifier)
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.DECISION_BLOCK -> UnlockedMissionButtonViewContainerBinder.getDecisionBlockActionButtonView(context, containerView)
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.RESUME_RESTART -> {
                        // alter weights
                        val lp = containerView.layoutParams as LinearLayout.LayoutParams
                        // The two-button layouts get weight 2.0 so they take a larger share of the
                        // row. The new params copy only width and height from the old ones.
                        containerView.layoutParams = LinearLayout.LayoutParams(lp.width, lp.height, 2.0f)

                        UnlockedMissionButtonViewContainerBinder.getStartResumeActionButtonView(context, containerView, mOverrideRestartSource, UnlockedMissionButtonViewContainerBinder.StartMissionRunnable(context, environment, model, modelMission, false, decision))
                    }
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.CONFIRM_RESTART -> {
                        // alter weights
                        val lp = containerView.layoutParams as LinearLayout.LayoutParams
                        containerView.layoutParams = LinearLayout.LayoutParams(lp.width, lp.height, 2.0f)

                        // The only place restart=true is passed, so a real restart happens only
                        // after the confirm step.
                        UnlockedMissionButtonViewContainerBinder.getConfirmRestartActionButtonView(context, containerView, mOverrideRestartSource, UnlockedMissionButtonViewContainerBinder.StartMissionRunnable(context, environment, model, modelMission, true, decision))
                    }
                }

                // Read at emission time. Changing the distance unit alone does not rebuild the
                // caption; it updates on the next emission of mode or invalidations.
                val distanceUnitCurrent = environment.playerManager.runSettingsController.distanceUnitCurrent
                // Every unit other than IMPERIAL counts as metric for the goal text.
                setTrainingText(result, workout, distanceUnitCurrent != RunSettings.UNIT_STANDARD.IMPERIAL)

                result
            })
        }
    }
    /**
     * Holds the subscription from the most recent bind so the next bind can dispose it.
     */
    private var mDisposable: Disposable? = null

    override fun bind(container: ViewGroup) {
        // Ends the previous subscription before starting a new one, so at most one subscription
        // from this binder writes into a container. Each subscribe runs the whole pipeline again
        // and inflates its own views.
        mDisposable?.dispose()

        // The weak reference keeps the long-lived subscription from holding the container in
        // memory. Once the container is collected, emitted views are simply dropped.
        val containerRef = WeakReference(container)
        mDisposable = mViewObs.subscribe { v ->
            containerRef.get()?.let { ctr ->
                ctr.removeAllViews()
                ctr.addView(v)
            }
        }
    }

    protected fun finalize() {
        mDisposable?.dispose()
        throw NotImplementedError("An operation is not implemented: finalize() IS NEVER CALLED")
    }

    /**
     * Shows only the first failing reason, in the order airdrop, interval, tracking. Callers must
     * have checked fail(); if every reason is NONE, the else branch throws.
     */
    private fun getInvalidationsView(context: Context, containerView: ViewGroup, invalidations: UnlockedMissionButtonViewContainerBinder.Invalidations): View {
        return when {
            invalidations.airdrop != UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.NONE -> getAirdropErrorActionButtonView(context, containerView, invalidations.airdrop)
            invalidations.interval != UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.NONE -> getIntervalErrorActionButtonView(context, containerView, invalidations.interval, invalidations.intervalDescription)
            invalidations.tracking != UnlockedMissionButtonViewContainerBinder.TRACKING_REQUIREMENT.NONE -> getTrackingErrorActionButtonView(context, containerView, invalidations.tracking)
            else -> throw RuntimeException("error in Invalidations.fail()")
        }
    }

    // picks the button from prerequisites, the story decision, progress and the restart override
    private fun getButtonMode(environment: Environment,
                              missionSpecifier: MissionSpecifier,
                              decision: Observable<Box<String>>): Observable<BUTTON_MODE> {
        val playerManager = environment.playerManager
        val mission = missionSpecifier.mission

        // The mode is recomputed only when the override or the decision subject emits.
        // Prerequisites and progress are read fresh inside, but changes to them alone do not
        // trigger recomputation.
        return Observable.combineLatest(mOverrideRestartSource, decision, BiFunction<Boolean, Box<String>, BUTTON_MODE> { restart, storyDecision ->
            val value = storyDecision.value
            // A new moderator is created on every evaluation and is used for the prerequisites,
            // requiresDecision, canResume checks.
            val moderator = mission.createModerator()
            val isPrereqBlocked = !playerManager.prerequisitesEvaluator.isSatisfied(moderator.prerequisites)

            val missionProgressSnapshot = playerManager.playerProgressController.getMissionProgressSnapshot(mission.identifier)

            // Progress means at least one scene of this mission has been played.
            val hasProgressed = !missionProgressSnapshot.playedSceneIdentifiers.isEmpty()

            var isDecisionBlocked = false
            var decisionMatchesDecisionMade = true
            if (moderator.requiresDecision()) {
                val previousDecision = missionProgressSnapshot.startDecision
                // Example: current choice "a" with no stored choice matches; stored "a" matches;
                // stored "b" does not, which later turns resume into a plain restart. A null
                // current choice never matches.
                decisionMatchesDecisionMade = value != null && (previousDecision == null || value == previousDecision)
                // Only a mission that requires a decision can be decision-blocked; for others both
                // flags keep their defaults.
                isDecisionBlocked = value == null
            }

            when {
                // Precedence is prerequisites, then decision, then the restart override, then
                // progress. Example: a resumable mission with the override set shows
                // CONFIRM_RESTART, not RESUME_RESTART.
                isPrereqBlocked -> UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.PREREQUISITE_BLOCK
                isDecisionBlocked -> UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.DECISION_BLOCK
                restart -> UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.CONFIRM_RESTART
                // Resume is offered only when the moderator supports it and the story choice is
                // unchanged; otherwise the only option is a restart.
                hasProgressed -> if ((moderator.canResume() && decisionMatchesDecisionMade)) {
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.RESUME_RESTART
                } else {
                    UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.RESTART
                }
                else -> UnlockedMissionButtonViewContainerBinder.BUTTON_MODE.START
            }
        })
    }

    /**
     * Every tap runs the same chain of checks from the beginning. Some dialog branches stop the
     * chain without starting the mission, so the player has to tap again. The restart flag only
     * reaches the GameConfiguration built in start.
     */
    private class StartMissionRunnable(private val activity: Activity, private val environment: Environment, private val model: MissionScreenModel, private val mission: ZombieMission, private val restart: Boolean, private val decision: BehaviorSubject<Box<String>>) : Runnable {

        override fun run() {
            beginChecks()
        }

        private fun beginChecks() {
            val runSettings = environment.playerManager.runSettings
            // For GPS tracking, a true result from showGpsAlertIfNeeded ends this attempt; the
            // alert itself does not resume the chain.
            if (runSettings.isTrackingEnabled && runSettings.trackingMode == RunSettings.TRACKING_MODE.GPS) {
                if (DialogHelper.showGpsAlertIfNeeded(activity)) {
                    return
                }
            }

            // Warns about disabled tracking only once the player has stopped ignoring it, and
            // never for home workouts, which do not track anyway.
            if (!runSettings.isTrackingEnabled && !environment.playerManager.interfaceSettingsController.ignoreTrackingWarningCurrent && !mission.isHomeWorkout) {
                DialogHelper.showCancellableConfirmationAlert(
                    activity, R.string.alert_no_tracking_title, R.string.alert_no_tracking_body,
                    DialogHelper.LabelledButton(activity.resources.getString(R.string.global_enable)) {
                        // Enabling tracking opens the tracking sheet and ends this attempt; the
                        // mission does not start until the next tap.
                        environment.playerManager.runSettingsController.setTrackingEnabled(true)
                        TrackingButtonViewModelUtil.showBottomSheetDialog(environment, activity)
                    },
                    DialogHelper.LabelledButton(activity.resources.getString(R.string.global_ignore)) {
                        // The ignore choice is stored, so later taps skip this warning and go
                        // straight to the permission checks.
                        environment.playerManager.interfaceSettingsController.setIgnoreTrackingWarning(true)
                        checkGPSPermissionIfNeeded(runSettings)
                    }
                )
            } else {
                checkGPSPermissionIfNeeded(runSettings)
            }
        }

        /**
         * Builds the rest of the chain from the inside out, so each check receives what runs after
         * it. The order is location permission, then activity recognition (only with a signed-in
         * fitness account), then phone state, then the OS battery prompt, then the device battery
         * prompt, then start.
         */
        private fun checkGPSPermissionIfNeeded(runSettings: RunSettings) {
            val checkBatteryOptim: Runnable
            val lastCompletedMission = environment.playerManager.playerProgressController.lastCompletedMission.current
            // When this holds, both battery prompts are skipped and the chain goes from phone
            // permission straight to start.
            val hasFinishedStory = lastCompletedMission != null && lastCompletedMission.valueNotNull()
            checkBatteryOptim = if (hasFinishedStory) {
                Runnable { checkPhonePermission { start() } }
            } else {
                Runnable {
                    checkPhonePermission {
                        checkAndroidOptimzation {
                            checkBatterySettings { start() } }
                            }
                }
            }
            val gfitManager = environment.googleFitManager
            // Activity recognition is checked only for a signed-in fitness manager; otherwise the
            // chain goes straight to the battery branch.
            val checkGfitPermission = if (gfitManager != null && gfitManager.isSignedInNow) {
                Runnable { gfitManager.checkActivityRecognitionPermission(checkBatteryOptim) }
            } else {
                checkBatteryOptim
            }

            // Location permission is requested only for GPS runs outside the home. Every other
            // combination continues at once without asking.
            if (!mission.isHomeWorkout && runSettings.trackingMode == RunSettings.TRACKING_MODE.GPS) {
                val permissionGrantedRunnable = checkGfitPermission
                // A denied location permission opens the app's system settings page and does not
                // continue toward starting the mission.
                val permissionDeniedRunnable = Runnable {
                    try {
                        val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        val uri = Uri.fromParts("package", activity.packageName, null)
                        intent.data = uri
                        activity.startActivity(intent)
                    } catch (ignored: ActivityNotFoundException) {
                        // Fallback for devices with no settings screen. The activity must contain
                        // this root view, or the !! throws.
                        val v = activity.findViewById<View>(R.id.activity_zombies_run_main)
                        Snackbar.make(v!!, R.string.permission_location_activity_missing, Snackbar.LENGTH_SHORT).show()
                    }
                }

                // The cast requires the activity to implement PermissionReceiverRegister so it can
                // route permission results back here.
                PermissionHelper.checkLocationPermissions(activity, activity as PermissionReceiverRegister, permissionGrantedRunnable, permissionDeniedRunnable)
            } else {
                checkGfitPermission.run()
            }
        }

        private fun checkPhonePermission(continueRunnable: Runnable) {
            // Asks for READ_PHONE_STATE. continueRunnable is passed as the granted, ignored and
            // fallback action, so the chain goes on whether or not the player grants it. Only the
            // settings button leaves the chain.
            PermissionHelper.permissionCheck(activity, activity as PermissionReceiverRegister,
                      { permissions, grantResults ->
                          val gotoSettings = Runnable {
                              val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                              val uri = Uri.fromParts("package", activity.packageName, null)
                              intent.data = uri
                              activity.startActivity(intent)
                          }

                          PermissionHelper.onIgnorableRequestPermissionsResult(activity, grantResults,
                                      R.string.permission_title_phone_request, R.string.permission_message_phone_denied, R.string.global_settings,
                                      continueRunnable, gotoSettings, continueRunnable)
                      }, Manifest.permission.READ_PHONE_STATE, 3,
                      R.string.permission_title_phone_request,
                      R.string.permission_message_phone_request,
                      R.string.permission_title_phone_request,
                      R.string.permission_message_phone_request_failed_once,
                      continueRunnable)
        }

        private fun checkAndroidOptimzation(continueRunnable: Runnable) {
            // The flag lives in its own preferences file, so this OS-level prompt appears at most
            // once per install.
            val sharedPref = activity.getSharedPreferences("BATTERY_OPTIM_PREFERENCES", Context.MODE_PRIVATE)
            val hasChecked = sharedPref.getBoolean("HAS_ASKED_FOR_ANDROID_BATTERY_OPTIM", false)
            if (hasChecked) {
                continueRunnable.run()
                return
            }

            val pwrMgr = activity.getSystemService(Context.POWER_SERVICE) as? PowerManager
            val isDisabled = pwrMgr?.isIgnoringBatteryOptimizations(activity.packageName) ?: true // true when the app is already exempt from battery optimization

            // Nothing to ask when the app is already exempt; the flag stays unset, so the check
            // runs again next time.
            if (isDisabled) {
                continueRunnable.run()
                return
            }

            // The flag is saved before the dialog is shown, so even dismissing the dialog counts
            // as having asked.
            sharedPref.edit().putBoolean("HAS_ASKED_FOR_ANDROID_BATTERY_OPTIM", true).apply()

            val title = activity.getString(R.string.permission_android_battery_title)

            DialogHelper.showConfirmationAlert(activity,
                title, activity.getString(R.string.permission_android_battery_message), true,
                DialogHelper.LabelledButton(activity.getString(R.string.permission_ignore_button), continueRunnable),
                DialogHelper.LabelledButton(activity.getString(R.string.global_enable)) {
                    // launch the battery optimization request and continue once it returns
                    val zrActivity = activity as ZombiesRunMainActivity
                    // The callback clears itself after one run, so a later optimisation result
                    // cannot restart this chain.
                    zrActivity.setBatteryOptimizationCallback{
                        continueRunnable.run()
                        zrActivity.setBatteryOptimizationCallback(null)
                    }

                    // Needs the activity to be ZombiesRunMainActivity, which owns the launcher and
                    // reports the result through the callback set above.
                    zrActivity.batteryOptimLauncher.launch(Unit)
                })
        }
        private fun checkBatterySettings(continueRunnable: Runnable) {
            val sharedPref = activity.getSharedPreferences("BATTERY_OPTIM_PREFERENCES", Context.MODE_PRIVATE)
            // Uses a separate key from the OS prompt, so each of the two prompts is shown at most
            // once.
            val hasChecked = sharedPref.getBoolean("HAS_ASKED_FOR_EXTRA_BATTERY_OPTIM", false)
            if (hasChecked) {
                continueRunnable.run()
                return
            }
            // Lowercasing with Locale.ROOT keeps the match independent of the device language,
            // since some locales change how letters are lowercased.
            val brandName = Build.BRAND.lowercase(Locale.ROOT)
            val manName = Build.MANUFACTURER.lowercase(Locale.ROOT)

            val knownBadBrands = arrayOf("nokia", "oneplus", "huawei", "xiaomi", "meizu", "sony", "samsung")
            // Matches if either the brand or the manufacturer is in the list. Devices outside the
            // list skip the prompt without setting the flag.
            val isKnownBad = listOf(*knownBadBrands).contains(brandName) || listOf(*knownBadBrands).contains(manName)

            if (!isKnownBad) {
                continueRunnable.run()
                return
            }

            sharedPref.edit().putBoolean("HAS_ASKED_FOR_EXTRA_BATTERY_OPTIM", true).apply()

            val title = activity.getString(R.string.permission_device_battery_title)

            DialogHelper.showConfirmationAlert(activity,
                title, activity.getString(R.string.permission_device_battery_message), true,
                DialogHelper.LabelledButton(activity.getString(R.string.permission_device_battery_enable_button)) {
                    // This button only opens the help URL and does not continue the chain. Because
                    // the flag is already saved, the next tap goes straight to start.
                    URLUtil.goToUrl(activity, activity.getString(R.string.permission_device_battery_url))
                },
                DialogHelper.LabelledButton(activity.getString(R.string.permission_ignore_button), continueRunnable))
        }

        /**
         * Waits for the first pairing of the current mission specifier with a non-null list of
         * decision options, handles it on the main thread and then stops because of take(1).
         * Callers ignore the returned Disposable.
         */
        private fun start(): Disposable {
            return model.missionSpecifier.switchMap { missionSpecifier ->
                model.decisions.toRxNullFiltered().map { d ->
                    Pair(missionSpecifier, d)
                }
            }.take(1).observeOn(AndroidSchedulers.mainThread()).subscribe { pair ->
                val missionSpecifier = pair.first
                val decisions = pair.second
                val optionIds = decisions.map { it.identifier }
                val decisionValue = decision.value?.value

                // Blocks the start when the mission offers options and the selected value is
                // missing or not one of them. Example: options x and y with z selected shows the
                // alert and returns. With no options nothing is checked, but a non-null selection
                // is still recorded below.
                if (optionIds.isNotEmpty() && (decisionValue == null || !optionIds.contains(decisionValue))) {
                    DialogHelper.showAcknowlegementAlert(activity, R.string.alert_story_decision_title, R.string.alert_story_decision_body, null)
                    return@subscribe
                } else if (decisionValue != null) {
                    // The chosen decision is stored against the mission before the game starts,
                    // which later lets getButtonMode compare it with the current choice.
                    environment.playerManager.playerProgressController.setMissionStartDecision(missionSpecifier.mission.identifier, decisionValue)
                }

                // A missing ad fill rate counts as 1.0.
                val drawChance = (environment.applicationManager.appBehavioursManager.adFillRate ?: 1.0)
                val runSettings = environment.playerManager.runSettings
                // -1 means no countdown; otherwise the configured number of seconds is passed on.
                val countdown = if (runSettings.countdownEnabled) runSettings.countdownSeconds else -1
                val desc = GameConfiguration(missionSpecifier, restart, environment.membershipManager.membershipLevelCurrent, drawChance, countdown)

                environment.gameManager.prepareGame(desc, activity)
            }
        }
    }

    /**
     * Bundles the three validity reasons with the interval description resource. The description
     * is carried only so the error button can show it, and it plays no part in fail().
     */
    class Invalidations internal constructor(internal val airdrop: AIRDROP_INVALID_REASON, internal val interval: INTERVAL_INVALID_REASON, internal val intervalDescription: Box<Int?>, internal val tracking: TRACKING_REQUIREMENT) {

        /**
         * True when any reason is not NONE. Example: airdrop NONE, interval NO_WORKOUT, tracking
         * NONE gives true.
         */
        fun fail(): Boolean {
            return airdrop != AIRDROP_INVALID_REASON.NONE
                    || interval != INTERVAL_INVALID_REASON.NONE
                    || tracking != TRACKING_REQUIREMENT.NONE
        }

        override fun toString(): String {
            return "<Invalidations state:" + "\n" +
                    "airdrop: " + this.airdrop + "\n" +
                    "interval: " + this.interval + "\n" +
                    "tracking: " + this.tracking + "\n" + ">"
        }
    }

    /**
     * NONE means the airdrop target is usable. Not having a target is reported ahead of having an
     * invalid one.
     */
    enum class AIRDROP_INVALID_REASON {
        NONE,
        NO_TARGET,
        INVALID_TARGET
    }

    /**
     * NONE means the interval workout is usable. A missing workout is reported ahead of an invalid
     * one.
     */
    enum class INTERVAL_INVALID_REASON {
        NONE,
        NO_WORKOUT,
        INVALID_WORKOUT
    }

    /**
     * The requirement the player must still meet before the mission can start; NONE means nothing
     * is missing.
     */
    enum class TRACKING_REQUIREMENT {
        NONE,
        ENABLE_ANY,
        ENABLE_ANY_OR_CHANGE_TO_TIMED,
        ENABLE_GPS
    }

    companion object {
        private val TAG = "UnlockedMissionButtonViewContainerBinder"
        private const val DLOG = false

        /**
         * Input shape is ((moderator, trackingEnabled), (trackingMode, prefersDistanceBasedRuns)),
         * matching the join order in getInvalidations. The casts depend on that nesting.
         */
        private val trackingMapper = Mapper<Pair<Pair<MissionModerator<*>, Boolean>, Pair<RunSettings.TRACKING_MODE, Boolean>>, TRACKING_REQUIREMENT> {
            val req = ((it.first as Pair<*, *>).first as MissionModerator<*>).trackingRequirement
            val isTracking = (it.first as Pair<*, *>).second as Boolean

            when (req) {
                MissionModerator.TRACKING_REQUIREMENT.NONE -> TRACKING_REQUIREMENT.NONE
                MissionModerator.TRACKING_REQUIREMENT.LOCATION -> {
                    val mode = (it.second as Pair<*, *>).first as RunSettings.TRACKING_MODE
                    // DEBUG mode counts as GPS here. Example: tracking on in another mode gives
                    // ENABLE_GPS; tracking off gives ENABLE_GPS regardless of mode.
                    if (isTracking && (mode == RunSettings.TRACKING_MODE.GPS || mode == RunSettings.TRACKING_MODE.DEBUG)) {
                        TRACKING_REQUIREMENT.NONE
                    } else {
                        TRACKING_REQUIREMENT.ENABLE_GPS
                    }
                }
                MissionModerator.TRACKING_REQUIREMENT.ENABLED -> {
                    if (isTracking) {
                        TRACKING_REQUIREMENT.NONE
                    } else {
                        TRACKING_REQUIREMENT.ENABLE_ANY
                    }
                }
                MissionModerator.TRACKING_REQUIREMENT.ENABLED_IF_DISTANCE_BASED -> {
                    val prefsDistBased = (it.second as Pair<*, *>).second as Boolean
                    // Only players who prefer distance-based runs need tracking. Example:
                    // preference off gives NONE even with tracking off; preference on with
                    // tracking off gives ENABLE_ANY.
                    if (!prefsDistBased || isTracking) {
                        TRACKING_REQUIREMENT.NONE
                    } else {
                        TRACKING_REQUIREMENT.ENABLE_ANY
                    }
                }
                else -> TRACKING_REQUIREMENT.NONE
            }
        }
        /**
         * Joins every validity input into one observable of Invalidations. Any change to the
         * mission, tracking settings, the distance preference or the model's airdrop and interval
         * state emits a new value.
         */
        private fun getInvalidations(environment: Environment, model: MissionScreenModel) : CoreObservable<Invalidations> {
            val missionObs = BridgingObservable.create(model.missionSpecifier)

            val moderator = missionObs.map { mspec -> mspec.mission.createModerator() }
            val runSettings = environment.playerManager.runSettingsController
            val prefsController = environment.playerManager.gameSettingsController
            val trackingEnabled = runSettings.trackingEnabled
            // Pairs the moderator with trackingEnabled to form the first half of trackingMapper's
            // input.
            val isMissionDistanceBased = moderator.join(trackingEnabled)
            val isDistanceBased = runSettings.trackingMode.join(prefsController.prefersDistanceBasedRuns)
            val trackingInvalidations = isMissionDistanceBased.join(isDistanceBased).map(trackingMapper)

            // flatten follows whichever inner observable the current mission maps to. Non-airdrop
            // missions get a constant NONE, so only airdrop missions depend on the model's target
            // state.
            val airdropInvalidations = CoreObservable.flatten(missionObs.map { mspec ->
                val mission = mspec.mission
                if (mission is AirdropMission) {
                    UnlockedMissionButtonViewContainerBinder.getAirdropInvalidReason(model)
                } else {
                    CoreObservable(UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.NONE)
                }
            })
            val intervalMission = missionObs.map { mspec -> mspec.mission is IntervalMission }
            val intervalInvalidations = CoreObservable.flatten(intervalMission.map { im ->
                if (im) {
                    UnlockedMissionButtonViewContainerBinder.getIntervalInvalidReason(model)
                } else {
                    CoreObservable(UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.NONE)
                }
            })
            // Non-interval missions get an empty box, so no description is ever shown for them.
            val intervalDescriptions = CoreObservable.flatten(intervalMission.map { im ->
                if (im) {
                    model.intervalInvalidDescription
                } else {
                    CoreObservable(Box<Int>(null))
                }
            })

            // The result nests as ((airdrop, (interval, description)), tracking). The casts below
            // unpack in exactly that order, so changing the join order means changing the casts
            // too.
            return airdropInvalidations.join(intervalInvalidations.join(intervalDescriptions)).join(trackingInvalidations).map { inv ->
                val airdrop = (inv.first as Pair<*, *>).first as AIRDROP_INVALID_REASON
                val interval = ((inv.first as Pair<*, *>).second as Pair<*, *>).first as INTERVAL_INVALID_REASON
                val intervalDesc = ((inv.first as Pair<*, *>).second as Pair<*, *>).second as Box<Int?>
                val tracking = inv.second as TRACKING_REQUIREMENT

                UnlockedMissionButtonViewContainerBinder.Invalidations(airdrop, interval, intervalDesc, tracking)
            }
        }

        private fun getAirdropInvalidReason(model: MissionScreenModel): CoreObservable<AIRDROP_INVALID_REASON> {
            val targetValid = model.validAirdropTarget
            val targetSet = model.isAirdropTargetSet

            // A target that is not set takes priority: the pair (false, false) gives NO_TARGET,
            // not INVALID_TARGET.
            return targetSet.join(targetValid).map { state ->
                when {
                    !state.first -> UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.NO_TARGET
                    !state.second -> UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.INVALID_TARGET
                    else -> UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.NONE
                }
            }
        }

        private fun getIntervalInvalidReason(model: MissionScreenModel): CoreObservable<INTERVAL_INVALID_REASON> {
            // Same priority as for airdrops: a workout that is not set is reported before an
            // invalid one.
            return model.isIntervalWorkoutSet.join(model.isIntervalWorkoutValid).map { state ->
                when {
                    !state.first -> UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.NO_WORKOUT
                    !state.second -> UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.INVALID_WORKOUT
                    else -> UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.NONE
                }
            }
        }

        /**
         * Layouts without the caption view are left untouched. A null plan hides the caption. With
         * no goal only the plan title is shown; otherwise the title is combined with the goal
         * formatted in the given unit system.
         */
        private fun setTrainingText(view: View, planAndWorkout: PlanAndWorkout?, isMetric: Boolean) {
            val trainingText = view.findViewById<TextView?>(R.id.mission_screen_training_text)
            if (trainingText == null) {
                return
            } else if (planAndWorkout == null) {
                trainingText.visibility = View.GONE
            } else {
                val workout = planAndWorkout.workout
                val goal = workout?.goal
                val text: String?
                if (goal == null) {
                    text = planAndWorkout.plan.title
                } else {
                    text = view.context.getString(R.string.training_mission_button_caption_format, planAndWorkout.plan.title, GoalFormatter.format(goal, isMetric))
                }

                trainingText.text = text
                trainingText.visibility = View.VISIBLE
            }
        }

        private fun getStartActionButtonView(context: Context, container: ViewGroup, runnable: UnlockedMissionButtonViewContainerBinder.StartMissionRunnable): View {
            // Inflated without attaching, because bind adds it to the container itself.
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr8_blue))

            // The click runs the full StartMissionRunnable check chain, not an immediate start.
            actionButton!!.setOnClickListener { runnable.run() }

            return actionButtonView
        }

        private fun getPrerequisiteBlockActionButtonView(context: Context, environment: Environment, container: ViewGroup, missionSpecifier: MissionSpecifier): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))
            // The failed prerequisites and their explanation are worked out when the view is
            // built, so the dialog shows that snapshot rather than the state at click time.
            val failedPrereqs = environment.playerManager.prerequisitesEvaluator.resultOf(missionSpecifier.mission.prerequisites)

            val msg = PrerequisiteExplainer.explainFailed(context.getString(R.string.prereq_mission_required), failedPrereqs)
            actionButton!!.setText(R.string.mission_screen_prerequisites)
            actionButton!!.setOnClickListener {
                val title = context.getString(R.string.alert_story_prereq_title)
                DialogHelper.showAcknowlegementAlert(context, title, msg, null)
            }

            return actionButtonView
        }

        private fun getDecisionBlockActionButtonView(context: Context, container: ViewGroup): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            actionButton!!.setText(R.string.mission_screen_decision)
            // Tapping only explains that a story decision is needed; the mode leaves this state
            // once the decision subject emits a value.
            actionButton!!.setOnClickListener { DialogHelper.showAcknowlegementAlert(context, R.string.alert_story_decision_title, R.string.alert_story_decision_body, null) }

            return actionButtonView
        }

        private fun getRestartActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Subject<Boolean>): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            // Pushing true makes getButtonMode return CONFIRM_RESTART, so a new view with confirm
            // and cancel replaces this one.
            actionButton!!.setOnClickListener { confirmOverrideSink.onNext(true) }

            actionButton!!.text = context.getString(R.string.mission_screen_restart)

            return actionButtonView
        }

        private fun getStartResumeActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Subject<Boolean>, resumeMissionRunnable: UnlockedMissionButtonViewContainerBinder.StartMissionRunnable): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_restart_resume_buttons, container, false)

            val restartButton = actionButtonView.findViewById<View>(R.id.mission_screen_restart_button)

            DrawableCompatTint.setTint(restartButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            val resumeButton = actionButtonView.findViewById<View>(R.id.mission_screen_resume_button)

            DrawableCompatTint.setTint(resumeButton!!, ContextCompat.getColor(context, R.color.zr7_blue))

            // Restart only asks for confirmation through the override subject; the actual restart
            // comes from the confirm view.
            actionButtonView.findViewById<View>(R.id.mission_screen_restart_button)!!.setOnClickListener { confirmOverrideSink.onNext(true) }
            // Resume runs the runnable built with restart=false, so progress is kept.
            actionButtonView.findViewById<View>(R.id.mission_screen_resume_button)!!.setOnClickListener { resumeMissionRunnable.run() }

            return actionButtonView
        }

        private fun getConfirmRestartActionButtonView(context: Context, container: ViewGroup, confirmOverrideSink: Subject<Boolean>, restartMissionRunnable: UnlockedMissionButtonViewContainerBinder.StartMissionRunnable): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_confirm_restart_buttons, container, false)

            val cancelButton = actionButtonView.findViewById<View>(R.id.mission_screen_cancel_button)

            DrawableCompatTint.setTint(cancelButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            val restartButton = actionButtonView.findViewById<View>(R.id.mission_screen_restart_button)
            DrawableCompatTint.setTint(restartButton!!, ContextCompat.getColor(context, R.color.zr7_blue))

            // Cancel pushes false, so the mode drops back to what progress and the decision
            // select.
            actionButtonView.findViewById<View>(R.id.mission_screen_cancel_button)!!.setOnClickListener { confirmOverrideSink.onNext(false) }
            // Confirm runs the runnable built with restart=true.
            actionButtonView.findViewById<View>(R.id.mission_screen_restart_button)!!.setOnClickListener { restartMissionRunnable.run() }

            return actionButtonView
        }

        private fun getTrackingErrorActionButtonView(context: Context, container: ViewGroup, requirement: UnlockedMissionButtonViewContainerBinder.TRACKING_REQUIREMENT): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            // Clears any listener so most error states do nothing on tap; only the case below adds
            // one.
            actionButton!!.setOnClickListener(null)

            // Only the three requirement values are handled; NONE throws, since this view is
            // reached only after fail() found a tracking problem.
            when (requirement) {
                UnlockedMissionButtonViewContainerBinder.TRACKING_REQUIREMENT.ENABLE_ANY -> actionButton!!.text = context.getString(R.string.mission_screen_requires_tracking)
                UnlockedMissionButtonViewContainerBinder.TRACKING_REQUIREMENT.ENABLE_ANY_OR_CHANGE_TO_TIMED -> {
                    actionButton!!.text = context.getString(R.string.mission_screen_requires_tracking)
                    actionButton!!.setOnClickListener { DialogHelper.showAcknowlegementAlert(context, R.string.mission_screen_enable_tracking_alert_title, R.string.mission_screen_enable_tracking_alert_message, null) }
                }
                UnlockedMissionButtonViewContainerBinder.TRACKING_REQUIREMENT.ENABLE_GPS -> actionButton!!.text = context.getString(R.string.mission_screen_requires_gps)
                else -> throw RuntimeException("unexpected tracking error message " + requirement)
            }

            return actionButtonView
        }


        private fun getAirdropErrorActionButtonView(context: Context, container: ViewGroup, airdropValidation: UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON): View {
            val actionButtonView = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, container, false)

            val actionButton = actionButtonView.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            // The button does nothing on tap; its label alone tells the player what is missing.
            actionButton!!.setOnClickListener(null)

            when (airdropValidation) {
                UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.NO_TARGET -> actionButton!!.text = context.getString(R.string.mission_screen_airdrop_no_target)
                UnlockedMissionButtonViewContainerBinder.AIRDROP_INVALID_REASON.INVALID_TARGET -> actionButton!!.text = context.getString(R.string.mission_screen_invalid_airdrop)
                else -> throw RuntimeException("unexpected airdrop error message " + airdropValidation)
            }

            return actionButtonView
        }


        private fun getIntervalErrorActionButtonView(context: Context,
                                                     containerView: ViewGroup,
                                                     intervalValidation: UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON,
                                                     reasonDescriptionResourceObservable: Box<Int?>): View {
            val v = LayoutInflater.from(context).inflate(R.layout.zr7_mission_screen_start_button, containerView, false)

            val actionButton = v.findViewById<Button>(R.id.mission_screen_action_button)

            DrawableCompatTint.setTint(actionButton!!, ContextCompat.getColor(context, R.color.zr7_mission_alt_button))

            // The listener starts cleared, so only the invalid-workout case below reacts to a tap.
            actionButton!!.setOnClickListener(null)

            when (intervalValidation) {
                UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.NO_WORKOUT -> actionButton!!.text = context.getString(R.string.mission_screen_interval_no_workout)
                UnlockedMissionButtonViewContainerBinder.INTERVAL_INVALID_REASON.INVALID_WORKOUT -> {
                    actionButton!!.text = context.getString(R.string.mission_screen_interval_invalid_workout)
                    actionButton!!.setOnClickListener {
                        // The box is read at click time; when it is empty the tap does nothing.
                        val description = reasonDescriptionResourceObservable.value ?: return@setOnClickListener
                        DialogHelper.showAcknowlegementAlert(context, R.string.interval_workout_invalid_alert_title, description, null)
                    }
                }
                else -> throw RuntimeException("unexpected interval error message " + intervalValidation)
            }

            return v
        }
    }
}
