/*
 * Stores everything a settings toggle needs: its modifier, checked state, label, change callback
 * and two Int values.
 */
package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Each invocation passes the six stored values first and then the Composer and flags, in exactly
 * this constructor order, to SettingsViewModelToggleButtonByActivitySetting$lambda$24.
 */
class TestFragmentKtExternalSyntheticLambda11(val modifier: Modifier, val checked: Boolean, val label: String, val function: (Boolean) -> Unit, val changed: Int, val defaults: Int) : (Composer, Int) -> Any? {
    override fun invoke(composer: Composer, flags: Int): Any? {
        return `SettingsViewModelToggleButtonByActivitySetting$lambda$24`(modifier, checked, label, function, changed, defaults, composer, flags)
    }
}
