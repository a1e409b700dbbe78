/*
 * Wraps Google Sign-In for one activity as Rx streams. explicitSignin and refreshSignin both first
 * check that Play services are available, then either launch the interactive sign-in screen or try
 * a silent sign-in. The interactive path ends only when the activity passes its result to
 * onActivityResult. That method publishes the account into a behavior processor and fires a
 * finished signal that the pending Completable waits for. isSignedInFlow and isSignedInNow read
 * the latest account from that processor, and signOut clears it. isConnecting is true while a flow
 * runs and is reset by doFinally or cleanup.
 */
package com.dalralix.zombiesrunclient.managers

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Log

import androidx.appcompat.app.AlertDialog

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor

/**
 * managerRequestCode tags each startActivityForResult call made here, so onActivityResult can tell
 * these results apart from other requests.
 */
open class GoogleApiManager(val activity: Activity, val managerRequestCode: Int) {

  companion object {
    const val TAG = "PlayGamesManager"
  }

  /*-----------*
   * SEAMLESS
   *-----------*/

  // Used to see if sign-in is currently in progress
  var isConnecting = false

  // Used to trigger side-effects once connection status has been resolved
  internal val signinFinishedProcessor = PublishProcessor.create<Boolean>()

  // Store information about signed in account
  private val signInAccountProcessor = BehaviorProcessor.create<Box<GoogleSignInAccount>>()

  /**
   * Emits false when the box is empty or the account has expired; it emits nothing until the
   * processor has received its first value.
   */
  val isSignedInFlow: Flowable<Boolean> = signInAccountProcessor
      .map { it.value?.isExpired == false }

  /**
   * Reads the latest value without subscribing; a missing account gives false, because null ==
   * false is false.
   */
  val isSignedInNow: Boolean get() = signedInAccount?.isExpired == false

  private val signedInAccount: GoogleSignInAccount? get() = signInAccountProcessor.value?.value

  /*----------*
   * ON-DEMAND
   *----------*/

  /**
   * Ensure that Google Play services are available to use on device
   */
  private val makePlayServicesAvailable = Single.create<Boolean> { emitter ->
    GoogleApiAvailability.getInstance()
        .makeGooglePlayServicesAvailable(activity)
        .addOnCompleteListener { emitter.onSuccess(it.isSuccessful) }
  }.doOnError { e -> Log.d(TAG, "Error while makeGooglePlayServicesAvailable", e) }
      .onErrorReturnItem(false)
      .subscribeOn(AndroidSchedulers.mainThread())!!

  /*---------*
   * Helpers
   *---------*/

  private fun signInErrorDialog(text: String): Dialog = AlertDialog.Builder(activity)
      .setMessage(text)
      .setNeutralButton(android.R.string.ok, null)
      .create()!!

  /*----------*
   * Life-cycle
   *----------*/

  open fun cleanup() {
    // Only resets the flag; signOut calls this and then clears the account itself.
    isConnecting = false
  }

  /*-------------*
   * Public API
   *-------------*/

  fun explicitSignin(
      activity: Activity, options: GoogleSignInOptions, scopes: Array<out Scope>
  ): Completable = makePlayServicesAvailable.flatMapCompletable { isAvailable ->
    if (!isAvailable) return@flatMapCompletable Completable.complete()

    // Completes on the first value that onActivityResult pushes, whether true or false; a
    // PublishProcessor does not replay, so a value emitted before this subscription is missed.
    signinFinishedProcessor.take(1).ignoreElements()
        .doOnSubscribe {
          isConnecting = true

          // Copies the caller's options and adds each extra scope on top.
          val signinOptions = GoogleSignInOptions.Builder(options).let { builder ->
            scopes.forEach { builder.requestScopes(it) }
            builder.build()!!
          }

          GoogleSignIn.getClient(activity, signinOptions).let {
            // The result returns through the activity's onActivityResult, which must forward it to
            // this manager, or the Completable never finishes.
            activity.startActivityForResult(it.signInIntent, managerRequestCode)
          }
        }.onErrorComplete {
          // Any error is logged and local sign-in state is cleared; returning true makes the
          // Completable complete instead of failing.
          Log.e(TAG, "explicitSignin error", it)
          signOut()
          true
        }.doFinally {
          isConnecting = false
        }
  }

  fun onActivityResult(requestCode: Int, responseCode: Int, intent: Intent?): Boolean {
    // Returning false lets the caller handle other request codes; a null intent is also left to
    // the caller.
    if (requestCode != managerRequestCode || intent == null) return false

    Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode=$responseCode, " +
        "intent=$intent")
    val result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent)
    if (result != null && result.isSuccess) {
      signInAccountProcessor.onNext(Box(result.signInAccount))
      signinFinishedProcessor.onNext(true)
    } else {
      if (result?.status?.hasResolution() == true) {
        // Google Play services wants to handle this process
        // pass the result to Play services to resolve the issue
        result.status.startResolutionForResult(activity, managerRequestCode)
        signinFinishedProcessor.onNext(true)
        return true
      }

      if (result?.status?.statusCode == CommonStatusCodes.SIGN_IN_REQUIRED) {
        // Sign-in is required: start the interactive sign-in flow with the default options
        GoogleSignIn.getClient(activity, GoogleSignInOptions.DEFAULT_SIGN_IN).let {
          // No finished signal is emitted on this path, so a pending explicitSignin keeps waiting
          // for the next result.
          activity.startActivityForResult(it.signInIntent, managerRequestCode)
        }

        return true
      }

      // Default case means we have had an error from google signin and show a generic error
      // message. We can skip showing a dialog if the activity is finishing.
      if (!activity.isFinishing && !activity.isDestroyed) {
        // Falls back to a string resource when the status carries no message.
        signInErrorDialog(result?.status?.statusMessage ?:
        activity.resources.getString(R.string.general_google_signin_error)).show()
      }
      signInAccountProcessor.onNext(emptyBox())
      // Emitting false still completes explicitSignin, since it takes any first value.
      signinFinishedProcessor.onNext(false)
    }

    return true
  }

  fun refreshSignin(
      options: GoogleSignInOptions, scopes: Array<out Scope>
  ): Maybe<Box<GoogleSignInAccount>> = makePlayServicesAvailable.flatMapMaybe { isAvailable ->
    if (!isAvailable) return@flatMapMaybe Maybe.empty<Box<GoogleSignInAccount>>()

    // There are three outcomes: success gives the account box; failure without an exception gives
    // an empty box, which doOnSuccess also publishes and so clears the state; failure with an
    // exception signs out and completes empty.
    Maybe.create<Box<GoogleSignInAccount>> { emitter ->
      val googleSignInOptions = GoogleSignInOptions.Builder(options).let { builder ->
        scopes.forEach { builder.requestScopes(it) }
        builder.build()!!
      }

      val client = GoogleSignIn.getClient(activity, googleSignInOptions)
      client.silentSignIn().addOnCompleteListener { task ->
        if (task.isSuccessful) {
          emitter.onSuccess(Box(task.result))
        } else {
          // There's immediately no valid account, now the user must first interact (sign-in)
          if (task.exception != null) {
            Log.w(TAG, "Exception during GoogleSignIn.getClient:" + task.exception?.localizedMessage, task.exception)
            signOut()
            emitter.onComplete()
          } else {
            Log.w(TAG, "Task not successful, but no exception")
            emitter.onSuccess(emptyBox())
          }
        }
      }
    }
  }
      .doOnError {
        Log.e(TAG, "refreshSignin error", it)
        signOut()
      }
      .doOnSuccess { signInAccountProcessor.onNext(it) }
      .doOnSubscribe { isConnecting = true }
      .doFinally { isConnecting = false }

  /**
   * With signOutOfGoogle set, this also signs out a Google client built with the default options;
   * otherwise only local state is cleared, and the empty box makes isSignedInFlow emit false.
   */
  fun signOut(signOutOfGoogle: Boolean = false) {
    if (signOutOfGoogle) {
      val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
      GoogleSignIn.getClient(activity, options).signOut()
    }

    cleanup()
    signInAccountProcessor.onNext(emptyBox())
  }

}
