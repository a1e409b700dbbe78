/*
 * Switches the player's interface settings to miles through the given interactor; as a suspend
 * function, it must be called from a coroutine.
 */
package com.dalralix.zombiesrunclient.testScreen

import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun setMilesInterfaceSettings(
    settingsInteractor: SettingsInteractor,
) {
    // Only distanceUnit is passed, so any other fields take their constructor defaults.
    val newInterfaceSettings = GycInterfaceSettings(
        distanceUnit = DistanceUnit.MILES
    )
    settingsInteractor.setInterfaceSettings(newInterfaceSettings)
}
