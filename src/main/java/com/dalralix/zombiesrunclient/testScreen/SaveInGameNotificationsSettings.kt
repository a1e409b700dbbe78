/*
 * Builds one in-game notifications record from six checkbox states and saves it through the
 * settings interactor in a single call. The states map by position, from attack cues for the first
 * to critical alert cues for the sixth, so swapping arguments at a call site silently swaps
 * settings.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

suspend fun saveInGameNotificationsSettings(
    settingsInteractor: SettingsInteractor,
    checked1: MutableState<Boolean>,
    checked2: MutableState<Boolean>,
    checked3: MutableState<Boolean>,
    checked4: MutableState<Boolean>,
    checked5: MutableState<Boolean>,
    checked6: MutableState<Boolean>
) {

    // Each value is read once here, so checkbox changes made afterwards are saved only by another
    // call.
    val newInGameNotificationsSettings = GycInGameNotificationsSettings(
        attacksAudioCuesEnabled = checked1.value,
        earlyAttacksWarningsEnabled = checked2.value,
        ghoulRunAttacksAudioCuesEnabled = checked3.value,
        survivalAttacksAudioCuesEnabled = checked4.value,
        classicAttacksAudioCuesEnabled = checked5.value,
        criticalAlertAudioCuesEnabled = checked6.value
    )
    settingsInteractor.setInGameNotificationsSettings(
        record = newInGameNotificationsSettings
    )
}
