package com.dalralix.uitheme.more

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Settings row that opens a submenu: an icon on a coloured box, the title and a chevron.
 */
data class SettingsSubmenuData(
    val title: String,
    val icon: ImageVector? = null,
    val iconColor: Color? = null,
    override val isVisible: Boolean = true,
    val onClick: () -> Unit
) : SettingsOptionData {
    /** The more menu names the icon colour its color and passes the click last. */
    constructor(title: String, icon: ImageVector?, color: Color?, onClick: () -> Unit) :
        this(title, icon, color, true, onClick)
}
