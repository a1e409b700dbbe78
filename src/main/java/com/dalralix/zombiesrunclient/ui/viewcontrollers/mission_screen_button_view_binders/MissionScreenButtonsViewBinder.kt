/*
 * Chooses which action button appears on a mission screen and rebuilds it whenever the mission's
 * access state or download need changes. bindActionButtonView combines three streams: the mission
 * specifier, its authorisation state from the access manager, and the model's needsDownload flag.
 * On each emission it builds a fresh ViewBinder for the current case. It then hands each binder,
 * paired with a view group, to that binder's bind method. bind only wraps that subscription, and
 * getRemainingTimeString produces the countdown label for missions that unlock later.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers.mission_screen_button_view_binders

import android.app.Activity
import android.util.Pair
import android.view.View
import android.view.ViewGroup

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.access.AccessManager
import com.dalralix.zombiesrunclient.ui.RelatedDownloadData
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier

import io.reactivex.Flowable
import io.reactivex.functions.Function3

import java.util.Date

import org.joda.time.Duration
import org.joda.time.format.PeriodFormatterBuilder

object MissionScreenButtonsViewBinder {
    val TAG: String = MissionScreenButtonsViewBinder::class.java.simpleName

    @Suppress("RedundantLambdaArrow")
    fun bind(
            context: Activity, environment: Environment,
            view: View, model: MissionScreenModel,
            decision: Observable<Box<String>>,
            refreshObservable: Observable<Boolean>
    ): Disposable {
        // The returned Disposable only forwards to this one subscription, so disposing it stops
        // all button rebinding for the screen.
        val actionButtonDisposable = bindActionButtonView(context, environment, view, model, decision, refreshObservable)

        return object : Disposable {
            override fun dispose() {
                actionButtonDisposable.dispose()
            }
        }
    }

    fun bindActionButtonView(
            context: Activity, environment: Environment,
            view: View, model: MissionScreenModel, decision: Observable<Box<String>>,
            refreshObservable: Observable<Boolean>
    ): Disposable {
        // Built once per bind call and passed only to the unlocked binder, so every unlocked
        // binder created later shares this same stream.
        val relatedMissionSpecifiersObs = RelatedDownloadData.getRelatedMissionsNeedingDownload(
                environment,
                BridgingObservable.create(model.missionSpecifier)
        )

        // Every binder below draws into this frame.
        val containerView = view.findViewById<ViewGroup>(R.id.mission_screen_action_button_frame)

        // combineLatest emits nothing until all three sources have emitted at least once, then
        // emits a brand-new binder on every later change to any of them.
        val viewBinderFlowable = Flowable.combineLatest(
                model.missionSpecifier,
                environment.accessManager.getAuthorisationState(model.missionSpecifier),
                model.needsDownload,
                Function3<MissionSpecifier, AccessManager.AUTH_STATE, Boolean, ViewBinder> { missionSpecifier, authState, needsDownload ->
                    when (authState) {
                        // The two plainly locked states differ only in their string and the final
                        // flag, and neither gets a live label stream.
                        AccessManager.AUTH_STATE.LOCKED_NO_RESOLUTION -> LockedMissionButtonViewBinder(
                                context, environment, containerView!!,
                                R.string.mission_screen_locked, null, false
                        )
                        AccessManager.AUTH_STATE.LOCKED_UPGRADABLE -> LockedMissionButtonViewBinder(
                                context, environment, containerView!!,
                                R.string.mission_screen_locked_upgrade, null, true
                        )
                        AccessManager.AUTH_STATE.LOCKED_UNLOCKABLE_LATER -> {
                            val unlockDateFormat = context.getString(R.string.mission_screen_unlock_later)
                            // The label is recomputed whenever the join of refreshObservable and
                            // nextUnlockDate emits. The date arrives boxed in the pair's second
                            // element and may be null.
                            val labelObservable = refreshObservable.join(
                                    environment.accessManager.nextUnlockDate
                            ).map { pair ->
                                val unlockDate = pair.second.value

                                // A missing unlock date falls back to fixed text instead of a
                                // countdown.
                                if (unlockDate != null) {
                                    getRemainingTimeString(unlockDateFormat, unlockDate)
                                } else {
                                    "this shouldn't be locked"
                                }
                            }

                            LockedMissionButtonViewBinder(
                                    context, environment, containerView!!,
                                    R.string.mission_screen_locked_upgrade, labelObservable, true
                            )
                        }
                        AccessManager.AUTH_STATE.LOCKED_UNLOCKABLE -> UnlockableMissionButtonViewBinder(
                                context, environment, containerView!!, missionSpecifier.mission
                        )


                        // Both unlocked states are handled alike, and needsDownload alone picks
                        // between the download button and the normal unlocked button.
                        AccessManager.AUTH_STATE.UNLOCKED, AccessManager.AUTH_STATE.UNLOCKED_WITH_ADS -> {
                            return@Function3 if (needsDownload) {
                                DownloadMissionButtonViewBinder(
                                        context, environment, containerView,
                                        model.downloadProgress, missionSpecifier.mission
                                )
                            } else {
                                UnlockedMissionButtonViewBinder(
                                        context, environment, containerView!!,
                                        model, decision, relatedMissionSpecifiersObs
                                )
                            }
                        }
                    }
                }

        )

        // The observer gets the view group and binder as a pair and binds the binder into that
        // view group. The returned Disposable ends this subscription.
        return BridgingObservable.create(viewBinderFlowable).addWeakObserverImmediate(containerView,
                { pair: Pair<ViewGroup, ViewBinder> ->
                    pair.second.bind(pair.first)
                }
        )
    }

    /**
     * Formats the time from now until unlockDate into unlockDateFormat. For example, 53.5 hours
     * normalise to 2 days, 5 hours and 30 minutes, which the first formatter prints as "2 days, 5
     * hours".
     */
    internal fun getRemainingTimeString(unlockDateFormat: String?, unlockDate: Date): String {
        val duration = Duration(Date().time, unlockDate.time)
        val formatter = PeriodFormatterBuilder()
                .appendDays().appendSuffix(" day", " days")
                .appendSeparator(", ")
                .appendHours().appendSuffix(" hour", " hours")
                .toFormatter()

        val remainingTime = formatter.print(duration.toPeriod().normalizedStandard())
        val hoursFormatter = PeriodFormatterBuilder()
                .appendHours().appendSuffix(" hour", " hours")
                .appendSeparator(", ")
                .appendMinutes().appendSuffix(" minute", " mins")
                .toFormatter()

        val minutesFormatter = PeriodFormatterBuilder()
                .appendMinutes().appendSuffix(" minute", " mins")
                .appendSeparator(", ")
                .appendSeconds().appendSuffix(" second", " seconds")
                .toFormatter()

        // If the day/hour text came out empty, a fallback formatter is tried. It uses hours and
        // minutes when the unnormalised period's hour field is positive, and minutes and seconds
        // otherwise.
        val remainingTimeFixed = if (remainingTime.isEmpty() && duration.toPeriod().hours > 0) {
            hoursFormatter.print(duration.toPeriod().normalizedStandard())
        } else if (remainingTime.isEmpty()) {
            minutesFormatter.print(duration.toPeriod().normalizedStandard())
        } else {
            remainingTime
        }

        // Last resort so the label never shows an empty time.
        val remainingTimeEnsured = if (remainingTimeFixed.isEmpty()) {
            "a moment"
        } else {
            remainingTimeFixed
        }
        // unlockDateFormat must be non-null here and receives the time text as its only format
        // argument.
        return String.format(unlockDateFormat!!, remainingTimeEnsured)
    }
}
