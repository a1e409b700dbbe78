/*
 * Connects finished runs, body weight and activity recording to Google Fit, gated by the user's
 * Google Fit setting. Every Fit operation starts from getRefreshSignin, and filtering out an empty
 * account box turns the chain into a no-op that completes without error. A present account selects
 * a Fitness client (sessions, history or recording), on which a request is built and issued.
 * Weight writes and reads wait on the returned Task and log failures instead of propagating them.
 * Cleanup runs the base class cleanup before clearing the disposable container.
 */
package com.dalralix.zombiesrunclient.managers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.FitnessActivities
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Device
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionInsertRequest
import com.dalralix.coreutils.Box
import com.dalralix.utils.permissions.PermissionHelper
import com.dalralix.utils.permissions.PermissionReceiverRegister
import com.dalralix.utils.permissions.PermissionRequestCallbackReceiver
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.records.RunMetricRecord
import com.dalralix.zombiesrunclient.settings.InterfaceSettingsController
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class GoogleFitManager(activity : Activity, val controller : InterfaceSettingsController) : GoogleApiManager(activity, REQUEST_CODE) {

    private val disposables = CompositeDisposable()

    /**
     * The Fitness extension asks for read and write access to activity segment data, and these
     * options go to both explicit and refresh sign-in so both flows request the same grants.
     */
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .addExtension(FitnessOptions.builder()
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_READ)
                    .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, FitnessOptions.ACCESS_WRITE)
                    .build())
            .build()

    /**
     * Location, activity and body scopes with read-write access; body covers the weight data
     * written and read below.
     */
    private val scopes = arrayOf(Fitness.SCOPE_LOCATION_READ_WRITE, Fitness.SCOPE_ACTIVITY_READ_WRITE, Fitness.SCOPE_BODY_READ_WRITE)

    /**
     * Base cleanup runs first, then this class's disposables are cleared.
     */
    override fun cleanup() {
        super.cleanup()
        disposables.clear()
    }

    fun explicitSignIn(activity: Activity) = explicitSignin(activity, signInOptions, scopes)

    /**
     * When the setting is off this emits an empty box rather than completing empty, so each
     * caller's valueNotNull filter is what drops it.
     */
    fun getRefreshSignin(): Maybe<Box<GoogleSignInAccount>> = if (controller.shouldUseGoogleFitCurrent) {
        refreshSignin(signInOptions, scopes)
    } else {
        Maybe.just(emptyBox())
    }

    /**
     * A null record, a null distance or a blank id completes at once with nothing written.
     * Otherwise the Completable finishes as soon as insertSession returns its Task, so the
     * insert's own success or failure is not observed here.
     */
    fun createSessionTask(localId : String, metricsRecord: RunMetricRecord?, title : String) : Completable = if (metricsRecord == null || metricsRecord.distance == null || localId.isBlank()) {
            Completable.complete()
        } else
            getRefreshSignin()
                    .filter{ it.valueNotNull()}
                    .map { Fitness.getSessionsClient(activity, it.value!!)
                    }.map { sessionsClient ->

                        val distanceInMeters = metricsRecord.distance!!

                        // The session identifier is the local run id, and its bounds are the run's
                        // start and end in milliseconds.
                        val session = Session.Builder()
                                .setName(title)
                                .setIdentifier(localId)
                                .setActivity(FitnessActivities.RUNNING)
                                .setStartTime(metricsRecord.runStarted, TimeUnit.MILLISECONDS)
                                .setEndTime(metricsRecord.runEnded, TimeUnit.MILLISECONDS)
                                .build()

                        // Marked as derived because the distance is computed on this device rather
                        // than read from a sensor.
                        val distanceDataSource = DataSource.Builder()
                                .setAppPackageName(activity)
                                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                                .setType(DataSource.TYPE_DERIVED)
                                .setDevice(Device.getLocalDevice(activity))
                                .setStreamName("calculated distance")
                                .build()

                        // One point covers the whole run. For example, a 5000 m run stores a
                        // single 5000f delta spanning runStarted to runEnded.
                        val distanceDataPoint = DataPoint.builder(distanceDataSource)
                            .setTimeInterval(metricsRecord.runStarted, metricsRecord.runEnded, TimeUnit.MILLISECONDS)
                            .setField(Field.FIELD_DISTANCE, distanceInMeters.toFloat())
                            .build()

                        val distanceDataSet = DataSet.builder(distanceDataSource)
                            .add(distanceDataPoint)
                            .build()

                        // The session and its distance data set go in one request, which ties the
                        // distance to the session.
                        val sessionInsertRequest = SessionInsertRequest.Builder()
                            .setSession(session)
                            .addDataSet(distanceDataSet)
                            .build()

                        sessionsClient.insertSession(sessionInsertRequest)
                    }.ignoreElement()

    /**
     * Writes one raw weight point stamped with the current time. If sign-in is unavailable, the
     * chain completes without writing anything.
     */
    fun setWeightInKgTask(context : Context, weightInKg : Float) : Completable = getRefreshSignin()
            .filter{ it.valueNotNull()}
            .map { Fitness.getHistoryClient(activity, it.value!!)
            }.map { historyClient ->
                val source = DataSource.Builder()
                        .setAppPackageName(context)
                        .setDataType(DataType.TYPE_WEIGHT)
                        .setType(DataSource.TYPE_RAW)
                        .setDevice(Device.getLocalDevice(context))
                        .setStreamName("weight")
                        .build()

                val dataSet = DataSet.builder(source)
                        .add(DataPoint.builder(source)
                                .setTimestamp(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
                                .setField(Field.FIELD_WEIGHT, weightInKg)
                                .build()
                        ).build()

                historyClient.insertData(dataSet)
            }.flatMapCompletable { task ->
                Completable.create { emitter ->
                    task.addOnCompleteListener{
                        // The complete listener fires on both success and failure, so the stream
                        // always ends normally.
                        emitter.onComplete()
                    }
                    // On failure the error is only logged. Because the emitter is already
                    // terminated by the complete listener, this second onComplete has no further
                    // effect.
                    task.addOnFailureListener{ e : Exception ->
                        Log.w(TAG, "Failure while setting weight:$weightInKg", e)
                        emitter.onComplete()
                    }
                }
            }

    /**
     * Looks for a weight within the last 30 days. It emits that value if one exists and completes
     * empty when nothing is found, the read fails or sign-in is unavailable.
     */
    fun getWeightInKgTask() : Maybe<Float> =
            getRefreshSignin()
                    .filter { it.valueNotNull() }
                    .map { it ->
                        val end = System.currentTimeMillis()
                        // look back 30 days
                        val start = end - TimeUnit.DAYS.toMillis(30)

                        // With a limit of 1 at most one point is returned, so only the first point
                        // of the first data set is examined below.
                        val requestBuilder = DataReadRequest.Builder()
                                .setTimeRange(start, end, TimeUnit.MILLISECONDS)
                                .read(DataType.TYPE_WEIGHT)
                                .setLimit(1)

                        val request = requestBuilder.build()

                        Fitness.getHistoryClient(activity, it.value!!)
                                .readData(request)
                    }.flatMap{ task ->
                        Maybe.create<Float> { emitter ->

                            task.addOnSuccessListener{ response ->
                                val set = response.dataSets
                                        ?.firstOrNull()
                                // A response with no data sets or no points leaves point null, so
                                // nothing is emitted.
                                val point = set?.dataPoints
                                        ?.firstOrNull()
                                point?.getValue(Field.FIELD_WEIGHT)
                                        ?.let {
                                            // Only a value that is actually set is emitted. The
                                            // else branch just discards an unset field.
                                            if (it.isSet)
                                                emitter.onSuccess(it.asFloat())
                                            else
                                                null
                                        }
                                // After onSuccess this call is ignored by the Maybe. Without a
                                // prior success, it ends the Maybe empty.
                                emitter.onComplete()
                            }
                            task.addOnFailureListener{ e : Exception ->
                                Log.w(TAG, "Failure while getting weight", e)
                                emitter.onComplete()
                            }
                        }
                    }

    /**
     * Subscribes to background recording of activity segments. Like the session insert, it
     * finishes once the request is issued, without waiting for the result.
     */
    fun notifyToStartRecordingTask() : Completable = getRefreshSignin()
            .filter{ it.valueNotNull()}
            .map { Fitness.getRecordingClient(activity, it.value!!)
            }.map { recordingClient ->

                recordingClient.subscribe(DataType.TYPE_ACTIVITY_SEGMENT)
            }.ignoreElement()

    /**
     * Mirrors the start call by unsubscribing from the same activity segment type.
     */
    fun notifyToStopRecordingTask() : Completable = getRefreshSignin()
            .filter{ it.valueNotNull()}
            .map { Fitness.getRecordingClient(activity, it.value!!)
            }.map { recordingClient ->

                recordingClient.unsubscribe(DataType.TYPE_ACTIVITY_SEGMENT)
            }.ignoreElement()

    /**
     * Requires the activity to implement PermissionReceiverRegister, because the cast fails at
     * runtime otherwise. The activity permission is requested with code 4, and successRunnable, or
     * a no-op when absent, runs once it is granted.
     */
    fun checkActivityRecognitionPermission(successRunnable : Runnable? = null){
        PermissionHelper.permissionCheck(activity,
                activity as PermissionReceiverRegister,
                object : PermissionRequestCallbackReceiver {
                    // The result is handed to the helper with the denied message and a settings
                    // label. The last runnable is the action that sends the user to the app's
                    // system settings page.
                    override fun onRequestPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
                        PermissionHelper.onRequestPermissionsResult(activity, grantResults,
                                R.string.permission_title_activity_request,
                                R.string.permission_message_activity_denied,
                                R.string.label_settings, successRunnable ?: Runnable {},
                                Runnable { // open the app's details page in the system settings
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    // The package URI scopes the details screen to this app's own
                                    // package.
                                    val uri = Uri.fromParts("package", activity.packageName, null)
                                    intent.data = uri
                                    activity.startActivity(intent)
                                })
                    }
                },
                activityPermissionString,
                4,
                R.string.permission_title_activity_request,
                R.string.permission_message_activity_request,
                successRunnable ?: Runnable {})
    }

    companion object {

        private const val TAG = "GoogleFitManager"
        /**
         * This request code is passed to the base Google API manager through the constructor.
         */
        private const val REQUEST_CODE = 9002

        /**
         * From API 29 the platform's runtime activity recognition permission applies. Earlier
         * versions use the Play services permission name instead.
         */
        val activityPermissionString: String = if (Build.VERSION.SDK_INT >= 29){
                Manifest.permission.ACTIVITY_RECOGNITION
            } else {
                "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
            }

    }
}
