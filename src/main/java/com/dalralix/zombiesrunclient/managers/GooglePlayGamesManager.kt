/*
 * Sends achievement updates to Google Play Games through the game's achievement-unlocker
 * interface. The reveal, set-steps and unlock tasks each start from getRefreshSignin, which tries
 * a silent sign-in or returns an empty box when the interface setting turns the service off. Empty
 * boxes are filtered out, so the task completes without touching the games API. With an account,
 * an achievements client is built from the activity and applied to each id. Any error is logged,
 * causes signOut, and is swallowed, so the returned Completable always completes.
 */
package com.dalralix.zombiesrunclient.managers

import android.app.Activity
import android.util.Log

import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.games.Games
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.playerdata.achievements.GoogleServicesAchievementUnlocker
import com.dalralix.zombiesrunclient.settings.InterfaceSettingsController
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable

class GooglePlayGamesManager(
    activity: Activity,
    val controller: InterfaceSettingsController
) : GoogleApiManager(activity, REQUEST_CODE),
    GoogleServicesAchievementUnlocker {


    override fun cleanup() {
        super.cleanup()
        disposables.clear()
    }

    /**
     * Interactive sign-in that uses the same games options and scope as the silent refresh below.
     */
    fun explicitSignInTask(activity: Activity): Completable {
        return explicitSignin(activity, signInOptions, scopes)
    }

    /**
     * The setting is read on every call, so turning it on or off affects the next task without
     * rebuilding the manager. When it is off, no sign-in is tried and an empty box is emitted.
     */
    fun getRefreshSignin(): Maybe<Box<GoogleSignInAccount>> {
        return if (controller.shouldUseGooglePlayGamesCurrent) {
            refreshSignin(signInOptions, scopes)
        } else {
           Maybe.just(emptyBox<GoogleSignInAccount>())
        }
    }

    override fun revealTask(googleAchievementIds: List<String>): Completable {
        return getRefreshSignin()
            .filter {it.valueNotNull()}
            .map {it.value}
            .map { account: GoogleSignInAccount? ->
                account?.let {
                    val achievementsClient = Games.getAchievementsClient(activity, it)
                    for (googleAchievementId in googleAchievementIds) {
                        // The Task returned by reveal is not observed, so the Completable finishes
                        // once the calls are issued, not when the server answers. An empty id list
                        // issues no calls.
                        achievementsClient.reveal(googleAchievementId)
                    }
                }
                // The block yields Unit either way, and ignoreElement then discards it.
                Unit
            }
            .ignoreElement()
            .onErrorComplete {
                // Returning true marks every error as handled, so callers never see a failure. The
                // games account is signed out before the error is dropped.
                Log.e("PlayGamesManager", "revealTask error", it)
                signOut()
                true
            }
    }

    override fun setStepsTask(googleAchievementId: String, currentSteps: Int): Completable {
        // DLOG is a compile-time false, so these debug logs never run.
        if (DLOG) {
            Log.d("GooglePlayGamesManager", "setSteps() $googleAchievementId")
        }
        return getRefreshSignin()
            .filter {it.valueNotNull()}
            .map {it.value}
            .map { account: GoogleSignInAccount? ->
                account?.let {
                    val achievementsClient = Games.getAchievementsClient(activity, it)
                    // As with reveal, the returned Task is ignored, so setSteps failures inside
                    // the games API never reach onErrorComplete.
                    achievementsClient.setSteps(googleAchievementId, currentSteps)
                }
                if (DLOG) {
                    Log.d("GooglePlayGamesManager", "did setSteps() $googleAchievementId")
                }
            }
            .ignoreElement()
            .onErrorComplete {
                Log.e("PlayGamesManager", "setStepsTask error", it)
                signOut()
                true
            }
    }

    override fun unlockTask(googleAchievementIds: List<String>): Completable {
        return getRefreshSignin()
            .filter {it.valueNotNull()}
            .map {it.value}
            .map { account: GoogleSignInAccount? ->
                account?.let {
                    val achievementsClient = Games.getAchievementsClient(activity, it)
                    for (googleAchievementId in googleAchievementIds) {
                        achievementsClient.unlock(googleAchievementId)
                    }
                }
                Unit
            }
            .ignoreElement()
            .onErrorComplete {
                Log.e("PlayGamesManager", "unlockTask error", it)
                signOut()
                true
            }
    }

    //private
    private val signInOptions: GoogleSignInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN
    /**
     * The only scope requested, both by the explicit sign-in and by the silent refresh.
     */
    private val scopes: Array<Scope> = arrayOf<Scope>(Games.SCOPE_GAMES_LITE)
    private val disposables: CompositeDisposable = CompositeDisposable()

    //static
    companion object {
        private const val TAG = "GooglePlayGamesManager"
        private const val DLOG = false
        private const val REQUEST_CODE: Int = 9001
    }
}
