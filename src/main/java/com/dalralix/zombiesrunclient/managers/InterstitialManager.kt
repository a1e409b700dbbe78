/*
 * Decides whether a non-subscriber should see an interstitial from a named list, and shows it as a
 * dialog. The flow reads the subscription state and the played mission count once each, then loads
 * the list from the content manager's repository. The evaluator picks the first satisfied entry,
 * which is shown through InterstitialDialogManager on the main thread, and that dialog's results
 * are passed along.
 */
package com.dalralix.zombiesrunclient.managers

import android.app.Activity
import android.util.Log

import com.dalralix.coreutils.Optional
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.interstitials.Interstitial
import com.dalralix.zombiesrunclient.playerdata.prerequisites.InterstitialPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.InterstitialDialogManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class InterstitialManager(val evaluator: InterstitialPrerequisiteEvaluator) {

    enum class IntersitialLists(val value: String) {
        HOME_STARTUP("home_startup"),
        RUN_COMPLETE("run_complete")
    }

    fun showDebugDialog(environment: Environment, activity: Activity, listName: String): Observable<DialogResult> {
        return Observable.empty<DialogResult>()
    }

    // Interstitials are evaluated one after another; only the first satisfied one is marked as shown
    fun showNonSubscriberInterstialFlow(environment: Environment,
                                        activity: Activity, listName: String): Observable<DialogResult> {
        // Subscribers, and players with five or fewer played missions, get an observable that
        // completes without a dialog; for example, a count of 5 stops here, while 6 moves on to
        // the list lookup.
        return environment
                .membershipManager
                .hasSubscription
                .take(1)
                .filter { !it }
                .flatMap { environment.playerManager.statisticsController.playedMissionCount }
                .take(1)
                .filter { it > 5 }
                .flatMap { environment.getContentManager().interstitialRepository.getInterstitials(listName) }
                .toObservable()
                .flatMapMaybe { interstitialList ->
                    Single.concat(interstitialList.interstitials.map { interstitial: Interstitial ->
                        evaluator.isSatisfied(interstitial)
                                .flatMap { isSatisfied: Boolean ->

                                    Log.d("Interstital", "Evaluation Result (${interstitial.identifier}):" + isSatisfied)

                                    if (isSatisfied)
                                        evaluator.markAsShown(interstitial)
                                                .map { Optional.of(interstitial) }
                                    else
                                        Single.just<Optional<Interstitial>>(Optional.empty())
                                }
                    })
                            .filter { it.isPresent() }
                            .map { it.get() }
                            .firstElement()
                            .observeOn(AndroidSchedulers.mainThread())
                }
                .flatMap {
                    val dialog = InterstitialDialogManager(activity, it)
                    dialog.show()
                    dialog.observable
                }


    }

}
