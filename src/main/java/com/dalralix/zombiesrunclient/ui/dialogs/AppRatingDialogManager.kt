/*
 * Decides when to ask the user to rate the app and then runs the in-app review flow, keeping all
 * of its state in the private "APP_RATE" SharedPreferences file. The constructor loads the install
 * date, or records it on first use. show() is the entry point: it checks that the activity is
 * still alive, runs shouldShowDialog() against the stored state and, if that passes, calls
 * showReview(). showReview() asks the Play review manager for ReviewInfo, records the display,
 * shows a custom dialog through buildAndShowDialog() and maps the user's answer to prefs updates.
 * The returned Single emits false when nothing was shown, and true once a dialog outcome has been
 * handled.
 */
package com.dalralix.zombiesrunclient.ui.dialogs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.view.Window
import android.widget.Button
import androidx.appcompat.app.AppCompatDialog
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.R
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.Date

class AppRatingDialogManager(activity: Activity) {

    /**
     * Held weakly so a manager kept past the activity's lifetime does not keep it alive; show()
     * returns false once the reference has been cleared.
     */
    private val activityReference: WeakReference<Activity> = WeakReference(activity)

    /**
     * Date of app's initial install
     */
    private val installDate: Date

    init {
        val activ = activity
        val prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        // 0 is the default when the key is absent, so a stored value of 0 is treated as not yet
        // recorded.
        val installDate = prefs.getLong(KEY_INSTALL_DATE, 0)
        // If no install date is stored yet, look it up and store it
        this.installDate = if ( installDate == 0L ) {
            val editor = prefs.edit()
            // storeInstallDate only puts the value into the editor; the apply() on the next line
            // is what persists it.
            val newInstallDate = storeInstallDate( activ, editor)
            editor.apply()
            newInstallDate
        } else {
            Date(installDate)
        }
    }

    fun resetPrefs() {}

    /**
     * Retrieves the date of the app's install date and stores
     * it in SharedPreferences.
     *
     * @return Date the date of the app's install
     */
    private fun storeInstallDate(context: Context, editor: SharedPreferences.Editor): Date {
        // Resolves to null when the package lookup throws, and the fallback below replaces that
        // null.
        val installDate = try {
            val packMan = context.packageManager
            val packInfo = packMan.getPackageInfo(context.packageName, 0)
            packInfo?.let{
                Date(it.firstInstallTime)
            }
        } catch ( e: Exception ) {
            Log.w("AppRating", "Error getting app install date", e)
            null
        }

        // Falls back to the current time, so a failed lookup starts the minimum-delay wait from
        // this first run.
        val installTime = installDate ?: Date()
        editor.putLong(KEY_INSTALL_DATE, installTime.time)
        return installTime
    }

    private fun storeDisplayedAppVersion(editor: SharedPreferences.Editor) {
        editor.putString(
            KEY_DISPLAY_VERSION,
            "10.1.7"
        )
    }

    /**
     * Each check returns false as soon as it blocks the dialog, and true comes back only when all
     * of them pass. Example: with numberOfRuns 5, no rated or opt-out flag, an install four days
     * ago, a display count of 1, a different stored version and an ask-after date in the past,
     * every check passes.
     */
    private fun shouldShowDialog(prefs: SharedPreferences, numberOfRuns: Int): Boolean {
        if (numberOfRuns < minNumberOfRuns) {
            return false
        }

        // Has the user already rated?
        if (prefs.getBoolean(KEY_DID_RATE, false)) {
            return false
        }

        // Check if the user has decided to opt-out
        if (prefs.getBoolean(KEY_OPT_OUT, false)) {
            return false
        }

        // Verify that enough time has passed since the installation
        val currentTime = System.currentTimeMillis()
        // minTimeAfterInstall is in milliseconds, so with an install at time T the dialog stays
        // blocked until T + 259200000, three days later.
        val minTime = installDate.time + minTimeAfterInstall
        if (currentTime < minTime) {
            return false
        }

        // Check if the dialog has been displayed too often
        if (prefs.getInt(KEY_DISPLAY_COUNT, 0) >= maximumNumberOfDisplays) {
            // Reached once showReview has counted three displays, since it increments the count
            // before each dialog is shown.
            return false
        }

        // Check if the dialog was already displayed for this app version
        if ("10.1.7" == prefs.getString(KEY_DISPLAY_VERSION, null)) {
            // showReview stores this same fixed version string on every display, so a second
            // display under that string is blocked.
            return false
        }

        // Don't ask again before the stored ask-after date
        val askAfterMs = prefs.getLong(KEY_ASK_AFTER_DATE, 0)
        // A stored value of 0 or less means there is no ask-after limit.
        val allowAskAfterDate = if (askAfterMs > 0) Date(askAfterMs) else null
        if (allowAskAfterDate?.after(Date()) == true) {
            return false
        }

        return true
    }

    /**
     * Emits the button the user chose, or DISMISSED when the dialog is closed without a button,
     * which back or an outside touch can only do when cancellable is true. If the context has been
     * cleared, it completes with no value. It subscribes on the main thread because the dialog is
     * created and shown inside the create block.
     */
    private fun buildAndShowDialog(context: Activity, cancellable: Boolean): Maybe<DialogResult> {
        val weakContext = WeakReference(context)
        return Maybe.create { emitter ->
            if (weakContext.get() == null) {
                emitter.onComplete()
            } else {
                val dialog =
                    AppCompatDialog(context, R.style.RoundedCustomDialog)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setCancelable(cancellable)
                dialog.setContentView(R.layout.zr9_rating_dialog)
                dialog.setOnDismissListener {
                    // After a button click, that button's result is emitted first. The dismiss()
                    // that follows triggers this listener, but the emitter has already terminated,
                    // so the later DISMISSED is dropped.
                    emitter.onSuccess(DialogResult.DISMISSED)
                }
                dialog.findViewById<Button>(R.id.button_positive)?.setOnClickListener {
                    emitter.onSuccess(DialogResult.POSITIVE)
                    dialog.dismiss()
                }

                dialog.findViewById<Button>(R.id.button_neutral)?.setOnClickListener {
                    emitter.onSuccess(DialogResult.NEUTRAL)
                    dialog.dismiss()
                }

                dialog.findViewById<Button>(R.id.button_negative)?.setOnClickListener {
                    emitter.onSuccess(DialogResult.NEGATIVE)
                    dialog.dismiss()
                }
                dialog.show()
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun showReview(activity: Activity): Single<Boolean> {
        // The result is wrapped in Box so a failed request can still emit a value, because a
        // Single cannot emit null.
        val reviewInfoRequest: Single<Box<Pair<ReviewManager, ReviewInfo>?>> = Single.create { emitter ->
            val manager = ReviewManagerFactory.create(activity)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { request ->
                if (request.isSuccessful) {
                    emitter.onSuccess(Box(Pair(manager, request.result)))
                    Log.d("AppRatingDialogManager", "Review request success: ${request.result}")
                } else {
                    val exception = request.exception
                    if (exception != null) {
                        Log.e(
                            "AppRatingDialogManager",
                            "Review request error: ${exception.localizedMessage}",
                            exception
                        )
                    } else {
                        Log.d("AppRatingDialogManager", "Review request failed")
                    }
                    emitter.onSuccess(Box(null))
                }
            }
        }

        return reviewInfoRequest.flatMap<Boolean> review@{ boxedManagerInfoPair ->
            val (manager, reviewInfo) = (boxedManagerInfoPair.value ?: return@review Single.just(false))
            val prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
            val editor = prefs.edit()
            // Record this display
            editor.apply {
                storeDisplayedAppVersion(this)
                putLong(KEY_ASK_AFTER_DATE, System.currentTimeMillis() + askAfterTimePeriod) // postpone at least
                putInt(
                    KEY_DISPLAY_COUNT,
                    prefs.getInt(KEY_DISPLAY_COUNT, 0) + 1
                ) // Increment display counter
                apply()
            }
            // cancellable is true here, so back or an outside touch yields DISMISSED.
            buildAndShowDialog(activity, true).flatMapSingle { result: DialogResult ->
                when (result) {
                    DialogResult.POSITIVE -> Single.create { emitter ->
                        Log.d("AppRatingDialogManager", "Launching Review request")
                        val flow = manager.launchReviewFlow(activity, reviewInfo)
                        flow.addOnFailureListener { e ->
                            Log.d("AppRatingDialogManager", "launchReviewFlow Exception", e)
                        }
                        // The flag is set on any outcome of the review flow, including failure, so
                        // no later dialog is shown once this runs.
                        flow.addOnCompleteListener {
                            // Whatever the outcome, mark the app as rated
                            val prefs2 = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                            val editor2 = prefs2.edit()
                            editor2.putBoolean(KEY_DID_RATE, true)
                            editor2.apply()
                            emitter.onSuccess(true)
                        }
                    }

                    // NEUTRAL and DISMISSED change nothing beyond the display record, so the
                    // dialog can return after the ask-after date.
                    DialogResult.NEUTRAL -> Single.just(true)

                    // Opt-out is permanent, because shouldShowDialog checks it on every later
                    // call.
                    DialogResult.NEGATIVE -> {
                        val prefs2 = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                        val editor2 = prefs2.edit()
                        editor2.putBoolean(KEY_OPT_OUT, true)
                        editor2.apply()
                        Single.just(true)
                    }

                    DialogResult.DISMISSED -> Single.just(true)
                }
            }
        }
    }

    fun forceShow(): Completable {
        return Completable.complete()
    }

    /**
     * Show the rate dialog if the criteria is satisfied
     *
     * @param numberOfRuns number of times the app has been run
     * @return false if the dialog is not shown
     */
    fun show(numberOfRuns: Int): Single<Boolean> {
        // If the activity is gone or closing, nothing can be shown.
        val activity = activityReference.get() ?: return Single.just(false)

        if (activity.isFinishing || activity.isDestroyed) {
            return Single.just(false)
        }

        val prefs = activity.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        return if (shouldShowDialog(prefs, numberOfRuns)) {
            showReview(activity)
        } else Single.just(false)
    }

    companion object {
        /**
         * Keys for the state shared by the constructor, shouldShowDialog and showReview.
         */
        private val PREF_NAME = "APP_RATE"
        private val KEY_INSTALL_DATE = "KEY_INSTALL_DATE"
        private val KEY_DISPLAY_COUNT = "KEY_DISPLAY_COUNT"
        private val KEY_DISPLAY_VERSION = "KEY_DISPLAY_VERSION"
        private val KEY_OPT_OUT = "KEY_OPT_OUT"
        private val KEY_DID_RATE = "KEY_DID_RATE"
        private val KEY_ASK_AFTER_DATE = "KEY_ASK_AFTER_DATE"
        /**
         * Minimum number of app runs to show dialog
         */
        private val minNumberOfRuns: Int = 3
        /**
         * Maximum number of times to show dialog
         */
        private val maximumNumberOfDisplays: Int = 3
        /**
         * Minimum delay to show dialog after installing
         */
        private val minTimeAfterInstall: Long = 259200000L
        /**
         * Period after a display before asking again
         */
        private val askAfterTimePeriod: Long = 2592000000L
    }
}
