/*
 * Stores a modifier, a SuperpowerInteractor, ZrxSharedPreferences and two Int values. On each call
 * it hands them, followed by the Composer and flags it receives, to
 * NcsChannelTypeAsDropDown$lambda$51 in that order, and returns that helper's result.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.models.ZrxSharedPreferences

class TestFragmentKtExternalSyntheticLambda31(val modifier: Modifier, val interactor: SuperpowerInteractor, val preferences: ZrxSharedPreferences, val changed: Int, val defaults: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `NcsChannelTypeAsDropDown$lambda$51`(modifier, interactor, preferences, changed, defaults, composer, flags)
    }
}
