package com.dalralix.uitheme.more

/**
 * Settings row with a radio button. A tap sends the inverted [checked] value.
 */
data class SettingsRadioData(
    val title: String,
    val subtitle: String? = null,
    val checked: Boolean,
    val onCheckedChange: (Boolean) -> Unit,
    override val isVisible: Boolean = true
) : SettingsOptionData {
    /** The settings screens' form: a selected row with a description, whose tap selects it. */
    constructor(title: String, description: String?, isSelected: Boolean, onClick: () -> Unit) :
        this(title, description, isSelected, { onClick() }, true)
}
