package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

/**
 * Takes six checkbox states in a fixed order, packs them into one in-game notification settings
 * object and saves it through the settings interactor.
 */
internal suspend fun audioSettingsSave4(
    settingsInteractor: SettingsInteractor,
    checked1: MutableState<Boolean>,
    checked2: MutableState<Boolean>,
    checked3: MutableState<Boolean>,
    checked4: MutableState<Boolean>,
    checked5: MutableState<Boolean>,
    checked6: MutableState<Boolean>
) {
    // The order here is the contract: checked1 is downloadComplete, checked4 is attackReports and
    // checked6 is opponentDestroyed, and all are read before the save suspends.
    val settingsDownloadComplete = checked1.value
    val settingsOpponentTitleFound = checked2.value
    val settingsZombieTitleFound = checked3.value
    val settingsAttackReports = checked4.value
    val settingsOpponentDeployed = checked5.value
    val settingsOpponentDestroyed = checked6.value
    // The remaining two fields keep their defaults
    val settings = GycInGameNotificationsSettings(
        opponentTitleFound = settingsOpponentTitleFound,
        opponentDeployed = settingsOpponentDeployed,
        zombieTitleFound = settingsZombieTitleFound,
        downloadComplete = settingsDownloadComplete,
        attackReports = settingsAttackReports,
        opponentDestroyed = settingsOpponentDestroyed,
    )
    // Runs only inside a coroutine; if the interactor throws, the exception propagates unchanged
    // to whoever launched this save.
    settingsInteractor.setInGameNotificationsSettings(settings)
}
