package com.dalralix.account

import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Store
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioSettingsTest {
    private fun store(): Store<AudioSettingsState, AudioSettingsAction> =
        AccountKoin.store(AudioSettingsState(), "audioSettingsReducer")

    @Test
    fun turningOffSpokenPickupsIsKeptForTheNextVisit(): Unit = runBlocking {
        AccountKoin.start()
        val first = store()
        first.send(AudioSettingsAction.OnAppear(CoroutineScope(Dispatchers.Default)))
        val loaded = withTimeout(30_000) { first.state.first { it.inGameNotificationsSettings.speakOnItemPickup } }
        first.send(AudioSettingsAction.SetInGameNotificationsSettings(loaded.inGameNotificationsSettings.copy(speakOnItemPickup = false)))
        val settings = GlobalContext.get().get<SettingsInteractor>()
        withTimeout(30_000) { settings.inGameNotificationsSettingsFlow.first { !it.speakOnItemPickup } }

        val next = store()
        next.send(AudioSettingsAction.OnAppear(CoroutineScope(Dispatchers.Default)))
        withTimeout(30_000) { next.state.first { !it.inGameNotificationsSettings.speakOnItemPickup } }
    }
}
