package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun metricSettingMiles(interactor: SettingsInteractor) {
    // Identical to metricSettingKilometers except for the distance unit, so the other fields are
    // overwritten the same way.
    val settingsChanged = GycInterfaceSettings(
        null,
        DistanceUnit.MILES,
        null,
        null,
        false,
        false,
        false,
        false,
        false)
    interactor.setInterfaceSettings(settingsChanged)
}
