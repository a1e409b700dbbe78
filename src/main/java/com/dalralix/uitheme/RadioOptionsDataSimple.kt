/*
 * Radio option described by plain text rather than composables: a required title, an optional
 * subtitle, and a centering flag.
 */
package com.dalralix.uitheme

import androidx.compose.ui.graphics.Color

data class RadioOptionsDataSimple(
    override val id            : String,
    override val selected      : Boolean,
    override val checkedColor  : Color,
    override val uncheckedColor: Color,
    override val onSelected    : () -> Unit = {},
    val alignCenter: Boolean,
    val title      : String,
    val subtitle   : String? = null,
) : RadioOptionsData
