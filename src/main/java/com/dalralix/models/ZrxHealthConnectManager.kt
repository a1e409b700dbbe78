package com.dalralix.models

import androidx.activity.result.contract.ActivityResultContract
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.models.utils.SplitSpeed
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Instant
import kotlin.time.Duration

/**
 * A helper interface that defines the Health Connect Manager.
 *
 */
interface ZrxHealthConnectManager {

    /**
     * Both flows are declared var, so the reference itself can be replaced; collectors of the old
     * flow would then miss later values.
     */
    var availability: MutableStateFlow<HealthConnectAvailability>

    /**
     * A nullable Boolean gives a third state besides true and false, so readers must not treat
     * null as false.
     */
    var hasAllPermissions: MutableStateFlow<Boolean?>

    /**
     * Checks whether Health Connect is available on the device.
     *
     */
    suspend fun checkAvailability()

    /**
     * Takes the same Set<String> form that the request contract accepts and returns, so a granted
     * set can be passed straight back here.
     */
    suspend fun checkAllPermissions(permissions: Set<String>)

    /**
     * Returns the Permissions contract which asks for the permissions to writing to and reading data from Health Connect.
     *
     */
    fun requestPermissionsActivityContract(): ActivityResultContract<Set<String>, Set<String>>


    /**
     * Revoke the permissions previously granted to this application for Health Connect.
     * This doesn't revoke device permissions. The user must do that on their device.
     */
    suspend fun unlink()

    /**
     * Inserts a new exercise session in Health Connect based on the provided parameters.
     *
     * @param runStarted The start time of the exercise session.
     * @param runEnded The end time of the exercise session.
     * @param distance The distance covered during the exercise session.
     * @param duration The duration of the exercise session.
     * @param activeEnergyKj The active energy burned during the exercise session in kilojoules.
     * @param steps The number of steps taken during the exercise session. Can be null.
     * @param splitsLocation A list of `GycRunRouteLocation` objects representing the exercise route.
     */
    suspend fun writeExerciseSession(
        title: LocalizedString?,
        runStarted: Instant,
        runEnded: Instant,
        distance: Distance?,
        duration: Duration?,
        activeEnergyKj: Energy?,
        steps: Int?,
        splitsLocation: List<GycRunRouteLocation>?,
        splitSpeeds: List<SplitSpeed>?,
    )
}
