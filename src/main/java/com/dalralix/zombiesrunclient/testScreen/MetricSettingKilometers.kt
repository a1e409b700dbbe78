package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun metricSettingKilometers(interactor: SettingsInteractor) {
    // Only the unit is chosen. Every other field is fixed to null or false rather than taken from
    // the current settings.
    val settingsChanged = GycInterfaceSettings(
        null,
        DistanceUnit.KILOMETERS,
        null,
        null,
        false,
        false,
        false,
        false,
        false)
    interactor.setInterfaceSettings(settingsChanged)
}
