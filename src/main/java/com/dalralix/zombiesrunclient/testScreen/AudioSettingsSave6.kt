/*
 * Snapshots six Compose checkbox states and saves them through the settings interactor as one
 * in-game notification settings object.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun audioSettingsSave6(
    interactor: SettingsInteractor,
    checked1: MutableState<Boolean>,
    checked2: MutableState<Boolean>,
    checked3: MutableState<Boolean>,
    checked4: MutableState<Boolean>,
    checked5: MutableState<Boolean>,
    checked6: MutableState<Boolean>,
) {
    // get values from compose
    val checked1Value = checked1.value
    val checked2Value = checked2.value
    val checked3Value = checked3.value
    val checked4Value = checked4.value
    val checked5Value = checked5.value
    val checked6Value = checked6.value

    // Argument order differs from checkbox order: checked2 fills the first slot, checked5 the
    // second, checked1 the fourth, checked4 the fifth, checked6 the sixth and checked3 the eighth,
    // while the third and seventh are always saved as false.
    val result = GycInGameNotificationsSettings(
        checked2Value,
        checked5Value,
        false,
        checked1Value,
        checked4Value,
        checked6Value,
        false,
        checked3Value
    )
    interactor.setInGameNotificationsSettings(result)
}
