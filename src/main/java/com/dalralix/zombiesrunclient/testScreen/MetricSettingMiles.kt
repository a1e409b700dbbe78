/*
 * Saves interface settings with miles as the distance unit in one suspend call.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.EnergyUnit
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun metricSettingMiles(interactor: SettingsInteractor) {
    // The rest is hard-coded to English, kilojoules, kilograms and five false flags, so any values
    // the player had set there are overwritten.
    val settingsChanged = GycInterfaceSettings(
        NcsLanguage.ENGLISH,
        DistanceUnit.MILES,
        EnergyUnit.KILOJOULE,
        MassUnit.KILOGRAM,
        false,
        false,
        false,
        false,
        false)
    interactor.setInterfaceSettings(settingsChanged)
}
