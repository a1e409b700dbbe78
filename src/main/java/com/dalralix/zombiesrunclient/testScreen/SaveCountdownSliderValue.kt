/*
 * Turns a Compose slider value into countdown settings and saves them through the settings
 * interactor.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun saveCountdownSliderValue(
    interactor: SettingsInteractor,
    sliderValue: MutableState<Int>
) {
    // Zero means the countdown is off: 0 saves (false, 0), while 5 saves (true, 5); any nonzero
    // value, including a negative one, takes the enabled branch.
    if (sliderValue.value == 0) {
        val countdownSettingsResult = GycCountdownSettings(
            false,
            sliderValue.value
        )
        interactor.setCountdownSettings(countdownSettingsResult)
    } else {
        val countdownSettingsResult = GycCountdownSettings(
            true,
            sliderValue.value
        )
        interactor.setCountdownSettings(countdownSettingsResult)
    }
}
