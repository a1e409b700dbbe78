package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor

/**
 * Keeps a SuperpowerInteractor and a Boolean MutableState. Each checked value it receives is
 * passed after them to WebControllerButton$lambda$37$lambda$36.
 */
class TestFragmentKtExternalSyntheticLambda23(val interactor: SuperpowerInteractor, val state: MutableState<Boolean>) : (Boolean) -> Any? {
    override fun invoke(checked: Boolean): Any? {
        return `WebControllerButton$lambda$37$lambda$36`(interactor, state, checked)
    }
}
