/*
 * Wraps a captured Boolean callback so that each checked value goes, together with that callback,
 * to SettingsViewModelToggleButtonByActivitySetting$lambda$22.
 */
package com.dalralix.zombiesrunclient.testScreen

class TestFragmentKtExternalSyntheticLambda0(val function: (Boolean) -> Unit) : (Boolean) -> Any? {
    override fun invoke(checked: Boolean): Any? {
        return `SettingsViewModelToggleButtonByActivitySetting$lambda$22`(function, checked)
    }
}
