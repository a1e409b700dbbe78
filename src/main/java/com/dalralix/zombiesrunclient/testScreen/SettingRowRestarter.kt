package com.dalralix.zombiesrunclient.testScreen

import androidx.compose.runtime.Composer

// Recomposes a setting row with the values it was first composed with.
class SettingRowRestarter(
    val index: Int,
    val label: String,
    val checked: Boolean,
    val onCheckedChange: (Int, Boolean) -> Unit,
    val changedFlags: Int
) : (Composer, Int) -> Any? {
    /**
     * The flags captured at first composition are passed alongside the restart's own changed
     * value.
     */
    override fun invoke(composer: Composer, changed: Int): Any? {
        return restartSettingRow(index, label, checked, onCheckedChange, changedFlags, composer, changed)
    }
}
