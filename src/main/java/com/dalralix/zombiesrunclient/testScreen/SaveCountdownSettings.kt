/*
 * Saves countdown settings from a slider state, setting the enabled flag from whether the value is
 * zero and passing the raw value through in both cases.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState

import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun saveCountdownSettings(
    settingsInteractor: SettingsInteractor,
    sliderValue: MutableState<Int>
) {

    // A slider value of 0 turns the countdown off
    if (sliderValue.value == 0) {

        // For example, a value of 0 stores (false, 0), so the number still travels with the
        // disabled record.
        val newCountdownSettings = GycCountdownSettings(
            false,
            sliderValue.value
        )
        settingsInteractor.setCountdownSettings(
            record = newCountdownSettings
        )
    } else {
        // Any nonzero value enables the countdown, negative ones included; for example, 30 stores
        // (true, 30).
        val newCountdownSettings = GycCountdownSettings(
            true,
            sliderValue.value
        )
        settingsInteractor.setCountdownSettings(
            record = newCountdownSettings
        )
    }
}
