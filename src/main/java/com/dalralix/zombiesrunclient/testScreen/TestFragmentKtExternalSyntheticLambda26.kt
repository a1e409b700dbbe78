package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.CoroutineScope

/**
 * A zero-argument function object that calls MainTopAppBar$lambda$52 with scope, interactor,
 * state. This order differs from the slider objects, which pass the state before the interactor.
 */
class TestFragmentKtExternalSyntheticLambda26(val scope: CoroutineScope, val interactor: SettingsInteractor, val state: MutableState<Float>) : () -> Any? {
    override fun invoke(): Any? {
        return `MainTopAppBar$lambda$52`(scope, interactor, state)
    }
}
