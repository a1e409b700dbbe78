package com.dalralix.uitheme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

// Draws the dashed line at height `progress` of the area (0 = bottom, 1 = top).
@Composable
fun HorizontalDashedLine(modifier: Modifier, progress: Float, color: Color) {
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Weights must be positive, so zero-weight spacers are skipped. Progress 0.25 gives 0.75
        // above and 0.25 below. Values outside 0..1 pin the line to the top or bottom.
        val topWeight = 1f - progress
        if (topWeight > 0) Spacer(modifier= Modifier.weight(topWeight))
        DashedDivider(color = color, modifier = Modifier.fillMaxWidth())
        if (progress > 0) Spacer(modifier= Modifier.weight(progress))
    }
}

@Composable
fun AnimateViewWhenLoading(key: Any, expandableContent: @Composable () -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    // Setting false, waiting, then true on every key change makes AnimatedVisibility see a hidden
    // state first, so the enter animation replays. Without the reset it would stay visible and
    // never animate again.
    LaunchedEffect(key1 = key, block = {
        expanded.value = false
        delay(10L)
        expanded.value = true
    })

    val enterTransition = remember {
        expandVertically(
            expandFrom = Alignment.Bottom,
            animationSpec = tween(800)
        ) + fadeIn(
            animationSpec = tween(800)
        )
    }
    // With no exit transition, the content disappears at once during the brief reset rather than
    // collapsing.
    AnimatedVisibility(
        visible = expanded.value,
        enter = enterTransition,
        exit = ExitTransition.None
    ) {
        expandableContent()
    }
}

@Composable
fun GraphTabs(modifier: Modifier, tabs: List<GraphPeriod>, selectedPeriod: GraphPeriod, onTabSelected: (GraphPeriod) -> Unit) {
    // Using the ordinal assumes tabs holds every GraphPeriod in declaration order. With a subset
    // or a different order, the indicator marks the wrong tab.
    TabRow(
        selectedTabIndex = selectedPeriod.ordinal,
        modifier = modifier.clip(RoundedCornerShape(8.dp)),
        backgroundColor = Color.ZrxDarkCharcoal,
        contentColor = Color.ZrxWhite
    ) {
        tabs.forEach { section ->
            val selected = selectedPeriod == section
            Tab(
                selected = selected,
                onClick = { onTabSelected(section) },
                text = { Text(text = section.name) }
            )
        }
    }
}
