/*
 * Binds one NcsChannelType to a handler for (Boolean, Int) events.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.MutableState
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxSharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Each event calls NcsChannelTypeAsDropDown$lambda$49$lambda$48$lambda$44 with the stored values
 * in this order: type, scope, Boolean state, SuperpowerInteractor, the type-to-String function and
 * the preferences, followed by checked and value. Because the call is positional, these fields
 * must stay in this order.
 */
class TestFragmentKtExternalSyntheticLambda30(val type: NcsChannelType, val scope: CoroutineScope, val state: MutableState<Boolean>, val interactor: SuperpowerInteractor, val function: (NcsChannelType) -> String, val preferences: ZrxSharedPreferences) : (Boolean, Int) -> Any? {
    override fun invoke(checked: Boolean, value: Int): Any? {
        return `NcsChannelTypeAsDropDown$lambda$49$lambda$48$lambda$44`(type, scope, state, interactor, function, preferences, checked, value)
    }
}
