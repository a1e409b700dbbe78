package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun metricSettingKilometers(interactor: SettingsInteractor) {
    // Only the unit is chosen. Every other field is fixed to its default or false rather than taken from
    // the current settings.
    val settingsChanged = GycInterfaceSettings(
        NcsLanguage.ENGLISH,
        DistanceUnit.KILOMETERS,
        EnergyUnit.KILOJOULE,
        MassUnit.KILOGRAM,
        false,
        false,
        false,
        false,
        false)
    interactor.setInterfaceSettings(settingsChanged)
}
