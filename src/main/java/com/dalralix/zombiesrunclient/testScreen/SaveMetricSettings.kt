/*
 * Saves interface settings with kilometres as the distance unit through the settings interactor.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun saveMetricSettings(
    settingsInteractor: SettingsInteractor
) {
    // Only the distance unit is passed, so any other fields of the record take their constructor
    // defaults.
    val metricInterfaceSettings = GycInterfaceSettings(
        distanceUnit = DistanceUnit.KILOMETERS
    )
    settingsInteractor.setInterfaceSettings(
        record = metricInterfaceSettings
    )
}
