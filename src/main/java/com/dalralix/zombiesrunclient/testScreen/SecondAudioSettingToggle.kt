/*
 * Adapts onSecondAudioSettingToggled to a (Boolean) -> Any? callback by capturing the scope, the
 * interactor and the six checkbox states up front.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.CoroutineScope

class SecondAudioSettingToggle(
    val scope: CoroutineScope,
    val checked1: MutableState<Boolean>,
    val interactor: SettingsInteractor,
    val checked2: MutableState<Boolean>,
    val checked3: MutableState<Boolean>,
    val checked4: MutableState<Boolean>,
    val checked5: MutableState<Boolean>,
    val checked6: MutableState<Boolean>
) : (Boolean) -> Any? {
    override fun invoke(checked: Boolean): Any? {
        // The new checked value goes last, after the captured arguments, and the function's result
        // is returned unchanged.
        return onSecondAudioSettingToggled(scope, checked1, interactor, checked2, checked3, checked4, checked5, checked6, checked)
    }
}
