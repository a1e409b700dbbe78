/*
 * Reads six shared checkbox states at the moment it runs as a suspending block, packs them into a
 * GycInGameNotificationsSettings and hands it to the SettingsInteractor.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.models.playerdata.GycInGameNotificationsSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.CoroutineScope

// Saves the current checkbox states as the in-game notification settings.
internal class AudioSettingsSaveCoroutine4(
    private val settingsInteractor: SettingsInteractor,
    private val checked1: MutableState<Boolean>,
    private val checked2: MutableState<Boolean>,
    private val checked3: MutableState<Boolean>,
    private val checked4: MutableState<Boolean>,
    private val checked5: MutableState<Boolean>,
    private val checked6: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // States feed the eight positions in the order 2, 5, 1, 4, 6, 3, with false fixed third
        // and seventh; all checked gives true, true, false, true, true, true, false, true.
        val settings = GycInGameNotificationsSettings(
            checked2.value, checked5.value, false, checked1.value,
            checked4.value, checked6.value, false, checked3.value
        )
        settingsInteractor.setInGameNotificationsSettings(settings)
    }
}
