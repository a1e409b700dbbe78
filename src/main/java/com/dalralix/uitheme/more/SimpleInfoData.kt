/*
 * Holds a title and info text, visible by default, as a SettingsOptionData entry.
 */
package com.dalralix.uitheme.more

data class SimpleInfoData(
    override val isVisible: Boolean = true,
    val title: String,
    val info: String
) : SettingsOptionData
