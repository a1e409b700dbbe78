/*
 * Connects the app's runs to Health Connect by tracking whether it is available, whether a set of
 * permissions is granted, and by writing a finished run as a batch of records. The availability
 * and hasAllPermissions flows are refreshed by checkAvailability and checkAllPermissions, and
 * unlink resets the permission flow. writeExerciseSession reads the granted permissions itself and
 * builds one running session plus optional distance, speed and steps records, all spanning the
 * same start and end. It inserts them in one call and logs write failures instead of throwing
 * them.
 */
package com.dalralix.zombiesrunclient.components.healthConnect

import android.content.Context

import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Device
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.units.Velocity

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.models.HealthConnectAvailability
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.utils.SplitSpeed

import java.time.ZoneId

import kotlin.time.Duration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaInstant

import timber.log.Timber

class ZrxHealthConnectManagerImp(private val context: Context): ZrxHealthConnectManager {
    /**
     * Created on first use, so checkAvailability, which only asks for the SDK status, never builds
     * the client.
     */
    private val healthConnectClient by lazy { HealthConnectClient.getOrCreate(context) }

    /**
     * Reads NOT_INSTALLED until checkAvailability has run at least once.
     */
    override var availability = MutableStateFlow<HealthConnectAvailability>(HealthConnectAvailability.NOT_INSTALLED)
    /**
     * Starts false; only checkAllPermissions and unlink change it, and both set true or false,
     * never null.
     */
    override var hasAllPermissions =MutableStateFlow<Boolean?>(false)

    override suspend fun checkAvailability() {
        availability.update {
            // While isSupported returns true, any status other than SDK_AVAILABLE maps to
            // NOT_INSTALLED.
            if (HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE) {
                HealthConnectAvailability.INSTALLED
            } else if (isSupported()) {
                HealthConnectAvailability.NOT_INSTALLED
            } else {
                HealthConnectAvailability.NOT_SUPPORTED
            }
        }
    }

    override suspend fun checkAllPermissions(permissions: Set<String>) {
        hasAllPermissions.update {
            // The && short-circuits, so granted permissions are only queried when the SDK is
            // available. An empty requested set gives true whenever the SDK is available.
            val hasPermissions =
                HealthConnectClient.getSdkStatus(context) == HealthConnectClient.SDK_AVAILABLE &&
                healthConnectClient.permissionController.getGrantedPermissions()
                    .containsAll(permissions)
            hasPermissions
        }
    }

    /**
     * The contract takes and returns permission strings; the hasAllPermissions flow is not touched
     * here.
     */
    override fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>>
            = PermissionController.createRequestPermissionResultContract()

    override suspend fun writeExerciseSession(
        title: LocalizedString?,
        runStarted: Instant,
        runEnded: Instant,
        distance: Distance?,
        duration: Duration?,
        activeEnergyKj: Energy?,
        steps: Int?,
        splitsLocation: List<GycRunRouteLocation>?,
        splitSpeeds: List<SplitSpeed>?
    ) {
        try {
            val permissions = healthConnectClient.permissionController.getGrantedPermissions()
            // Without exercise write permission, nothing is written, even if the distance, speed
            // or steps permissions are granted.
            if(!permissions.contains("android.permission.health.WRITE_EXERCISE")) return

            val runStarted = runStarted.toJavaInstant()
            val runEnded = runEnded.toJavaInstant()

            // The offset is taken at the start instant and reused for both ends of every record,
            // so a run that crosses a daylight-saving change still carries the start's offset at
            // its end.
            val timezoneOffset =
                ZoneId.of(TimeZone.currentSystemDefault().id).rules.getOffset(runStarted)

            try {
                // A null title is stored as an empty string.
                val title = title?.default ?: ""
                val metadata = Metadata.autoRecorded(device = Device(type = Device.TYPE_PHONE))
                val records = mutableListOf<Record>()
                records.add(
                    ExerciseSessionRecord(
                        startTime = runStarted,
                        startZoneOffset = timezoneOffset,
                        endTime = runEnded,
                        endZoneOffset = timezoneOffset,
                        metadata = metadata,
                        exerciseType = ExerciseSessionRecord.EXERCISE_TYPE_RUNNING,
                        title = title
                    )
                )
                // A null distance still produces a record of 0 meters.
                if(permissions.contains("android.permission.health.WRITE_DISTANCE")) {
                    val metadata = Metadata.autoRecorded(device = Device(type = Device.TYPE_PHONE))
                    val distance =
                        androidx.health.connect.client.units.Length.meters(
                            (distance?.inWholeMeters ?: 0).toDouble()
                        )
                    records.add(
                        DistanceRecord(
                            runStarted,
                            timezoneOffset,
                            runEnded,
                            timezoneOffset,
                            distance,
                            metadata
                        )
                    )
                }
                // The non-empty check also keeps minBy and maxBy below from throwing on an empty
                // list.
                if(permissions.contains("android.permission.health.WRITE_SPEED")
                    && splitSpeeds?.isNotEmpty() == true) {
                    // All samples must fall within the session or the whole speed record is
                    // dropped. The earliest sample may equal runStarted, but the latest must be
                    // strictly before runEnded. With a run from 10:00 to 10:30, a sample at 10:30
                    // therefore drops every sample.
                    val speedSamples = splitSpeeds.map { splitSpeed ->
                        SpeedRecord.Sample(
                            time = splitSpeed.time.toJavaInstant(),
                            speed = Velocity.metersPerSecond(splitSpeed.speed)
                        )
                    }
                    // Speed samples are only written when they all fall within the session
                    if(!speedSamples.minBy { it.time }.time.isBefore(runStarted)
                        && speedSamples.maxBy { it.time }.time.isBefore(runEnded)) {
                        val metadata = Metadata.autoRecorded(device = Device(type = Device.TYPE_PHONE))
                        records.add(
                            SpeedRecord(
                                startTime = runStarted,
                                startZoneOffset = timezoneOffset,
                                endTime = runEnded,
                                endZoneOffset = timezoneOffset,
                                samples = speedSamples,
                                metadata = metadata
                            )
                        )
                    }
                }
                // A null steps value skips the record, but zero steps is still written.
                if(permissions.contains("android.permission.health.WRITE_STEPS")
                    && steps!=null) {
                    val stepsCount = steps.toLong()
                    val metadata = Metadata.autoRecorded(device = Device(type = Device.TYPE_PHONE))
                    records.add(
                        StepsRecord(
                            startTime = runStarted,
                            startZoneOffset = timezoneOffset,
                            endTime = runEnded,
                            endZoneOffset = timezoneOffset,
                            count = stepsCount,
                            metadata = metadata
                        )
                    )
                }

                // All the records collected above go to Health Connect in a single insert call.
                healthConnectClient.insertRecords(records)
            } catch (e: Exception) {
                // Failures while building or inserting records are sent to Crashlytics and
                // debug-logged.
                Firebase.crashlytics.recordException(e)
                Timber.d(e)
            }
        } catch(e: Exception) {
            // Failures here, such as in the permission query or time-zone lookup, are only
            // debug-logged.
            Timber.d(e)
        }
    }

    override suspend fun unlink() {
        // Revokes every permission the app holds, not only the ones passed to checkAllPermissions.
        healthConnectClient.permissionController.revokeAllPermissions()

        // Set directly without querying again; availability is left unchanged.
        hasAllPermissions.update {false}
    }

    private fun isSupported(): Boolean = true
}
