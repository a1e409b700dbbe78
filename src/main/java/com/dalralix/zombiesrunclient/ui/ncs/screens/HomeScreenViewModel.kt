/*
 * Runs the one-off startup flows of the home screen: automatic navigation to a mission on first
 * launch, an email-subscription prompt, an app-rating prompt or interstitial, and an in-app update
 * snackbar. The three Rx flows are each built as a chain, cut to at most one result, and
 * subscribed inside launch. Each keeps its Disposable in a field, so a repeat call disposes the
 * earlier subscription before making a new one. The email and rating flows wait for zpIsReady to
 * emit true, while the first-launch flow waits for ZombieLink syncing to stop. The update check
 * instead runs as a coroutine in viewModelScope.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.app.Activity
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.managers.InterstitialManager
import com.dalralix.zombiesrunclient.ui.dialogs.AppRatingDialogManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionScreenFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModelImpl
import com.dalralix.zombiesrunclient.utils.AppUpdater
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeScreenViewModel
    : NcsScreenViewModel(NcsDocument.ScreenType.home), KoinComponent {

    // Each of these three fields holds the subscription of the most recent call to one flow, and
    // is disposed before the next subscription replaces it.
    private var firstLaunchNavigationDisposable: Disposable? = null
    private var emailSubscribeDialogDisposable: Disposable? = null
    private var appRatingDisposable: Disposable? = null

    // Each time isSyncing reports false, this checks whether the player is on their first mission
    // and calls setIsFirstLaunch whatever the answer. Only a true answer builds a model for
    // "M-E01" and opens its mission screen. switchMapSingle drops a pending check if syncing emits
    // again.
    fun doFirstLaunchAutoNavigation() {
        val isFirstMissionActionObservable = environment.playerManager.zombieLinkController.isSyncing
            .filter { !it } // wait until syncing has finished
            .switchMapSingle { environment.playerManager.isFirstMission() }
            .doOnNext { environment.playerManager.setIsFirstLaunch() }
            .flatMapMaybe { isFirstMission ->
                if (isFirstMission) {
                    // firstElement keeps only the first set of main categories, so one check
                    // yields at most one screen model. "M-E01" is passed both as the identifier
                    // and to the wrapping lookup.
                    environment.contentManager.missionCategoriesRepository.mainMissionCategories.map { missionCategories ->
                        MissionScreenModelImpl.create(
                            environment = environment,
                            identifier = "M-E01",
                            wrapping = environment.contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(
                                "M-E01"
                            ),
                            listSection = null,
                            missionList = null,
                            category = PrimaryCategory(missionCategories.primaryCategoryData)
                        )
                    }.firstElement()
                } else {
                    // An empty Maybe completes without emitting, so no navigation happens.
                    Maybe.empty()
                }
            }

        // Disposing first keeps a second call from leaving two subscriptions that could each
        // navigate.
        firstLaunchNavigationDisposable?.dispose()
        launch {
            // Each emitted model is wrapped in a MissionScreenFragmentController and handed to
            // goToFragment.
            isFirstMissionActionObservable.subscribe { missionScreenModelImpl ->
                environment.goToFragment(
                    MissionScreenFragmentController(
                        environment, missionScreenModelImpl
                    ),
                    false
                )
            }.also { firstLaunchNavigationDisposable = it }
        }
    }

    // Waits for zpIsReady, then pairs the login state with the email subscription lists and uses
    // only the first pair. The first item is doAsk. The second is the default list, or null if no
    // list is marked default.
    fun showEmailSubscribeDialog(activity: Activity) {
        val zombieLinkController = environment.playerManager.zombieLinkController

        // doAsk needs all of these: logged in, at least one list, and no list subscribed. Because
        // && short-circuits, askForAfter(activity, 90, "KEY_LAST_ASKED", false) is only called
        // when the other three hold. For example, with two lists where one is subscribed,
        // askForAfter is never reached.
        val dialogObservable = zpIsReady.filter { it }.flatMap {
            Observable.combineLatest(
                zombieLinkController.state.toObservable(),
                zombieLinkController.emailSubscriptions.toObservable()
            ) { state, subscriptions ->
                Pair(
                    state == PlayerZombieLinkController.State.LOGGED_IN
                            && subscriptions.isNotEmpty()
                            && subscriptions.none { it.isSubscribed }
                            && askForAfter(
                        activity,
                        90,
                        "KEY_LAST_ASKED",
                        false
                    ),
                    subscriptions.find { it.isDefaultList })
            }
        }
            .firstElement()

        emailSubscribeDialogDisposable?.dispose()
        launch {
            // The result is moved to the main thread because the alert is built from the activity.
            dialogObservable.observeOn(AndroidSchedulers.mainThread()).subscribe({ (doAsk, ems) ->
                if (doAsk) {
                    DialogHelper.showCancellableConfirmationAlert(
                        activity,
                        R.string.zombielink_email_subscribe_nag_title,
                        R.string.zombielink_email_subscribe_nag_message,
                        DialogHelper.LabelledButton(
                            activity.getString(R.string.zombielink_email_subscribe_nag_sub),
                            Runnable {
                                // Both buttons call resetAsk with the same key that askForAfter
                                // reads.
                                resetAsk(activity, "KEY_LAST_ASKED")
                                // If there is no default list, the subscribe button only resets
                                // the key.
                                ems?.let {
                                    // The list is marked subscribed and saved before
                                    // playerNeedsSynching is called.
                                    ems.setIsSubscribed(true, true)
                                    zombieLinkController.saveEmailSubscription(ems)
                                    zombieLinkController.playerNeedsSynching()
                                }
                            }
                        ),
                        DialogHelper.LabelledButton(
                            activity.getString(R.string.zombielink_email_subscribe_nag_cancel),
                            Runnable { resetAsk(activity, "KEY_LAST_ASKED") }
                        )
                    )
                }
            }, { t ->
                Log.e(TAG, "Error creating email subscription ask dialog", t)
            }).also { emailSubscribeDialogDisposable = it }
        }

    }

    // Once zpIsReady is true, this reads the played-mission count and passes it to
    // AppRatingDialogManager. If the rating dialog was shown, the result is DISMISSED. Otherwise
    // the non-subscriber interstitial for the HOME_STARTUP list runs, and its result decides what
    // happens next.
    fun showAppRatinginterstitial(activity: Activity) {
        val observable =
            zpIsReady.filter { it == true }
                .flatMap {
                    // first(200) gives the first count, or 200 if the stream completes without
                    // emitting. The dialog is then shown on the main thread.
                    environment.playerManager.statisticsController.playedMissionCount
                        .first(200)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { numberOfPlayedMissions ->
                            AppRatingDialogManager(activity).show(
                                numberOfPlayedMissions
                            )
                        }
                        .flatMapObservable { didShowRatingDialog ->
                            if (didShowRatingDialog) {
                                // Reporting DISMISSED after a rating dialog skips the interstitial
                                // and never opens the membership screen.
                                Observable.just(DialogResult.DISMISSED)
                            } else {
                                // The interstitial result is moved to the main thread because a
                                // POSITIVE result leads to fragment navigation.
                                return@flatMapObservable environment.playerManager.interstitialManager
                                    .showNonSubscriberInterstialFlow(
                                        environment,
                                        activity,
                                        InterstitialManager.IntersitialLists.HOME_STARTUP.value
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                            }
                        }
                }
                .firstElement()

        // The previous subscription is disposed before a new one is stored, so repeat calls leave
        // only one flow active.
        appRatingDisposable?.dispose()
        launch {
            observable.subscribe { dialogResult ->
                when (dialogResult) {
                    // Only POSITIVE opens the membership screen, built with discountAvailable set
                    // to false.
                    DialogResult.POSITIVE -> {
                        // button was pressed and confirmed
                        MembershipScreenModel(
                            context = activity,
                            mebershipManager = environment.membershipManager,
                            discountAvailable = false
                        ).let { model ->
                            MembershipFragmentController(model, environment).let { fragmentController ->
                                environment.goToFragment(fragmentController, false)
                            }
                        }
                    }
                    else -> {
                        // nothing to do for other results
                    }
                }
            }.also { appRatingDisposable = it }
        }
    }

    // Collects only the first value of the update check. When it is true, an indefinite snackbar
    // is shown on the main activity view.
    fun checkForAppUpdate(activity: Activity) {
        viewModelScope.launch {
            // The same manager is passed to the check and later used by the snackbar action, so
            // completeUpdate acts on the instance that did the check.
            val appUpdateManager = AppUpdateManagerFactory.create(activity)
            AppUpdater().checkForUpdate(activity, appUpdateManager).take(1).collect { updateReady ->
                if(updateReady) {
                    val snackbar = Snackbar.make(
                        activity.findViewById(R.id.activity_zombies_run_main),
                        activity.getString(R.string.home_update_download_message),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    // Pressing the action calls completeUpdate.
                    snackbar.setAction(activity.getString(R.string.home_update_download_action)) {
                        appUpdateManager.completeUpdate()
                    }
                    snackbar.setActionTextColor(
                        Color.YELLOW
                    )
                    // With LENGTH_INDEFINITE, the snackbar stays until the action is pressed or it
                    // is dismissed.
                    snackbar.show()
                }
            }
        }
    }

    companion object {
        /**
         * Log tag used by the email dialog error handler.
         */
        const val TAG = "HomeViewModel"
    }

}
