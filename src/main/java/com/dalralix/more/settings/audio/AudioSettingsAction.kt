/*
 * Sealed set of actions for the audio settings screen: appear and gone lifecycle signals, plus
 * load and set of in-game notification settings.
 */
package com.dalralix.more.settings.audio

import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class AudioSettingsAction {
    /**
     * Carries the caller's coroutine scope through ScopedAction.
     */
    class OnAppear(override val scope: CoroutineScope) : ScopedAction, AudioSettingsAction()
    data object OnViewGone : AudioSettingsAction()
    class LoadSettings(val inGameNotificationsSettings: GycInGameNotificationsSettings) :
        AudioSettingsAction()

    class SetInGameNotificationsSettings(val inGameNotificationsSettings: GycInGameNotificationsSettings) :
        AudioSettingsAction()
}
