/*
 * Radio option whose content is supplied as composable rows, so callers draw any layout; only the
 * primary row is required.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class RadioOptionsDataDynamic(
    override val id            : String,
    override val selected      : Boolean,
    override val checkedColor  : Color,
    override val uncheckedColor: Color,
    override val onSelected    : () -> Unit = {},
    val primaryRow  : @Composable () -> Unit,
    val secondaryRow: @Composable () -> Unit = {},
) : RadioOptionsData
