/*
 * Holds the Health Connect settings screen's state: client availability, the permissions to
 * request, whether they are granted, and an optional request contract. The defaults describe a
 * client that is not installed, with nothing granted and no launcher.
 */
package com.dalralix.more.settings.healthConnect

import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.SpeedRecord
import androidx.health.connect.client.records.StepsRecord
import com.dalralix.models.HealthConnectAvailability

/**
 * The default set asks only for write access to exercise sessions, distance, speed and steps, with
 * no read access; the contract takes and returns sets of permission strings.
 */
data class HealthConnectState(
    val availability: HealthConnectAvailability = HealthConnectAvailability.NOT_INSTALLED,
    val permissions: Set<String> =
        setOf(
            HealthPermission.getWritePermission(ExerciseSessionRecord::class),
            HealthPermission.getWritePermission(DistanceRecord::class),
            HealthPermission.getWritePermission(SpeedRecord::class),
            HealthPermission.getWritePermission(StepsRecord::class),
        ),
    val permissionsGranted: Boolean = false,
    val permissionsLauncher: ActivityResultContract<Set<String>, Set<String>>? = null,
)
