package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.CoroutineScope

/**
 * Pairs a coroutine scope, a Float MutableState and a SettingsInteractor with each (Boolean, Int)
 * event. It forwards them to SettingsViewModelSlider$lambda$36 in the order scope, state,
 * interactor, checked, value.
 */
class TestFragmentKtExternalSyntheticLambda3(val scope: CoroutineScope, val state: MutableState<Float>, val interactor: SettingsInteractor) : (Boolean, Int) -> Any? {
    override fun invoke(checked: Boolean, value: Int): Any? {
        return `SettingsViewModelSlider$lambda$36`(scope, state, interactor, checked, value)
    }
}
