package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

/**
 * Keeps a SettingsInteractor and an Int. On each call it passes them, then the Composer and flags,
 * to MainTopAppBar$lambda$53 and returns the result.
 */
class TestFragmentKtExternalSyntheticLambda27(val interactor: SettingsInteractor, val changed: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `MainTopAppBar$lambda$53`(interactor, changed, composer, flags)
    }
}
