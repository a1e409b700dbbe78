/*
 * Sends each checked value to EndlessMode$lambda$34 along with the captured coroutine scope,
 * SettingsInteractor and six Boolean MutableStates. The call order is scope, state, interactor,
 * state1 through state5, then the checked flag. The helper matches them by position.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.CoroutineScope

class TestFragmentKtExternalSyntheticLambda20(val scope: CoroutineScope, val state: MutableState<Boolean>, val interactor: SettingsInteractor, val state1: MutableState<Boolean>, val state2: MutableState<Boolean>, val state3: MutableState<Boolean>, val state4: MutableState<Boolean>, val state5: MutableState<Boolean>) : (Boolean) -> Any? {
    override fun invoke(checked: Boolean): Any? {
        return `EndlessMode$lambda$34`(scope, state, interactor, state1, state2, state3, state4, state5, checked)
    }
}
