package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor

/**
 * Keeps a SuperpowerInteractor and an Int. On each call it passes them, then the Composer and
 * flags, to WebControllerButton$lambda$38 and returns the result.
 */
class TestFragmentKtExternalSyntheticLambda24(val interactor: SuperpowerInteractor, val changed: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `WebControllerButton$lambda$38`(interactor, changed, composer, flags)
    }
}
