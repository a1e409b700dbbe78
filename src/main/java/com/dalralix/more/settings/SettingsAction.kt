/*
 * Defines the closed set of actions a settings screen can send: lifecycle events, navigation
 * requests and their acknowledgement, language dialog steps, a bulk load of five settings groups,
 * per-group updates and a sign-in status change. Because the class is sealed, a `when` over it can
 * be exhaustive, so adding a subtype makes every such `when` handle it.
 */
package com.dalralix.more.settings

import com.dalralix.gumyocho.models.playerdata.GycContentDownloadSettings
import com.dalralix.gumyocho.models.playerdata.GycCountdownSettings
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.playerdata.GycInterfaceSettings
import com.dalralix.gumyocho.models.playerdata.GycMusicSettings
import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.ZrxMainDestination
import kotlinx.coroutines.CoroutineScope

sealed class SettingsAction {
    /**
     * The only subtype that carries a CoroutineScope, which it exposes through ScopedAction's
     * overridden scope property.
     */
    class OnAppear(override val scope: CoroutineScope) : ScopedAction, SettingsAction()
    class NavigateTo(val destination: ZrxMainDestination) : SettingsAction()
    /**
     * Data objects are singletons with value equality and a readable toString, used here for
     * actions with no payload.
     */
    data object Navigated : SettingsAction()
    data object LanguageDialogDismissed : SettingsAction()
    data object OnViewGone : SettingsAction()
    class LanguageSelected(val languageTag: String) : SettingsAction()
    data object LanguageDialogConfirmed : SettingsAction()
    /**
     * Carries all five settings groups together, while each Set action below carries exactly one
     * of them.
     */
    class LoadSettings(
        val interfaceSettings: GycInterfaceSettings,
        val gameSettings: GycGameSettings,
        val musicSettings: GycMusicSettings,
        val contentDownloadSettings: GycContentDownloadSettings,
        val countdownSettings: GycCountdownSettings,
    ) : SettingsAction()

    class SetInterfaceSettings(val interfaceSettings: GycInterfaceSettings) : SettingsAction()
    class SetGameSettings(val gameSettings: GycGameSettings) : SettingsAction()
    class SetMusicSettings(val musicSettings: GycMusicSettings) : SettingsAction()
    class SetContentDownloadSettings(val contentDownloadSettings: GycContentDownloadSettings) : SettingsAction()
    class SetCountdownSettings(val countdownSettings: GycCountdownSettings) : SettingsAction()
    class SignedInStatusChanged(val isLoggedIn: Boolean) : SettingsAction()
}
