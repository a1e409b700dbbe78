package com.dalralix.uitheme.more

/**
 * Settings row with a switch. A tap anywhere on the row sends the inverted [checked] value.
 */
data class SettingsSwitchData(
    val title: String,
    val subtitle: String? = null,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    override val isVisible: Boolean = true
) : SettingsOptionData {
    /** The settings screens name the subtitle a description. */
    constructor(title: String, description: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit) :
        this(title, description, checked, onCheckedChange, true)

    /** The audio settings screen builds its switches from a label and a value. */
    constructor(label: String, value: Boolean, valueChanged: (Boolean) -> Unit) :
        this(label, null, value, valueChanged, true)
}
