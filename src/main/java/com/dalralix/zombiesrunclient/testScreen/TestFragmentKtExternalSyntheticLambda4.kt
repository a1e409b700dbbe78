/*
 * Holds a SettingsInteractor and an Int. On each call it passes both, followed by the Composer and
 * flags, to TestScreen$lambda$10$lambda$8 and returns that result.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

class TestFragmentKtExternalSyntheticLambda4(val interactor: SettingsInteractor, val changed: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `TestScreen$lambda$10$lambda$8`(interactor, changed, composer, flags)
    }
}
