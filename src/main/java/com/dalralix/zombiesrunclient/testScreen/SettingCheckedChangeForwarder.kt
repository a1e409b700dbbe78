/*
 * Binds a fixed row index so that a plain Boolean callback reaches forwardCheckedChange with that
 * index.
 */
package com.dalralix.zombiesrunclient.testScreen

class SettingCheckedChangeForwarder(
    val onCheckedChange: (Int, Boolean) -> Unit,
    val index: Int
) : (Boolean) -> Any? {
    override fun invoke(checked: Boolean): Any? {
        return forwardCheckedChange(onCheckedChange, index, checked)
    }
}
