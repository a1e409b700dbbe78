/*
 * Holds a SettingsInteractor and an Int. On each call it passes both, followed by the Compose
 * Composer and the flags it receives, to TestScreen$lambda$10$lambda$6 and returns that result.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor

class TestFragmentKtExternalSyntheticLambda10(val interactor: SettingsInteractor, val changed: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `TestScreen$lambda$10$lambda$6`(interactor, changed, composer, flags)
    }
}
