/*
 * Draws a three-row wheel for choosing one item of a list: the chosen item sits between two
 * dividers, with its dimmed neighbours above and below. Vertical drags are summed and turned into
 * whole-row steps. Drags and taps on a neighbour report the new item through onValueChange, and
 * the wheel only moves once the caller passes that item back as value.
 */
package com.dalralix.uitheme.pickers

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * One wheel of a picker: the [value] between dividers, with the items before and after it. A
 * vertical drag moves through [items] one row at a time; a tap on a neighbour picks it.
 */
@Composable
fun <T> SinglePicker(
    modifier: Modifier = Modifier,
    label: (T) -> String = { it.toString() },
    value: T,
    onValueChange: (T) -> Unit,
    dividersColor: Color = MaterialTheme.colors.primary,
    items: List<T>,
    textStyle: TextStyle = LocalTextStyle.current
) {
    // A value not found in items gives -1, which is taken as 0, so the first item is then centred.
    val index = items.indexOf(value).coerceAtLeast(0)
    val rowHeight = 36.dp
    val rowPx = with(LocalDensity.current) { rowHeight.toPx() }
    // Holds the drag distance not yet turned into steps; it is reset to zero when a drag stops, so
    // a part row does not carry into the next drag.
    var drag by remember { mutableStateOf(0f) }
    val dragState = rememberDraggableState { delta ->
        drag += delta
        // Dragging up by a row's height shows the next item.
        val steps = (-drag / rowPx).toInt()
        if (steps != 0) {
            // For example, with 90 px rows a drag of -200 gives 2 steps and keeps -20 px for
            // later; toInt rounds toward zero, so less than a row moves nothing.
            drag += steps * rowPx
            // The target is clamped to the list's ends; an empty list clamps to index 0, which
            // getOrNull turns into null, so nothing is sent.
            items.getOrNull((index + steps).coerceAtMost(items.lastIndex).coerceAtLeast(0))?.let(onValueChange)
        }
    }
    Column(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .draggable(dragState, Orientation.Vertical, onDragStopped = { drag = 0f }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Rows for the item before, the chosen one and the one after; past either end of the list
        // the row is blank and cannot be tapped.
        for (offset in -1..1) {
            val item = items.getOrNull(index + offset)
            if (offset == 0) Divider(color = dividersColor)
            Box(
                modifier = Modifier
                    .height(rowHeight)
                    .clickable(enabled = item != null && offset != 0) { item?.let(onValueChange) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = item?.let(label) ?: "",
                    style = textStyle,
                    modifier = Modifier.alpha(if (offset == 0) 1f else 0.4f)
                )
            }
            if (offset == 0) Divider(color = dividersColor)
        }
    }
}
