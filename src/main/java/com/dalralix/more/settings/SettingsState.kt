/*
 * Holds one immutable snapshot of the settings screen: a pending navigation target and pop-up
 * route, login status, one settings object per area, and the language the language dialog is tied
 * to.
 */
package com.dalralix.more.settings

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.models.ZrxMainDestination

/**
 * Every field has a default, so SettingsState() builds the initial value, with both navigation
 * fields and the dialog language left null.
 */
data class SettingsState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val isLoggedIn: Boolean = false,
    val interfaceSettings: GycInterfaceSettings = GycInterfaceSettings(),
    val gameSettings: GycGameSettings = GycGameSettings(),
    val musicSettings: GycMusicSettings = GycMusicSettings(),
    val contentDownloadSettings: GycContentDownloadSettings = GycContentDownloadSettings(),
    val countdownSettings: GycCountdownSettings = GycCountdownSettings(),
    val languageDialogIsVisibleForLanguage: String? = null,
) {
}
