/*
 * Lays out a tooltip as a composable object, run inside a ConstraintLayout scope: a content box
 * and a tip box, each linked to its own constraint reference. Each call writes contentTracker,
 * which the measure policy also reads, and marks the composition source as Content the first time.
 * It then resets the scope, places the content with room for the tip offset, constrains the tip
 * against the content, and registers a side effect over the scope, start, end and channel.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.Ref
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import kotlinx.coroutines.channels.Channel

 class AnchorEdgeStartContent(
     private val contentTracker: MutableState<Unit>,
     private val compositionSource: Ref<CompositionSource>,
     private val scope: ConstraintLayoutScope,
     private val channel: Channel<Any>,
     private val start: MutableState<Any?>,
     private val end: MutableState<Any?>,
     private val tipPositionOffset: Dp,
     private val cornerRadius: Dp,
     private val tipPosition: EdgePosition,
     private val content: @Composable (() -> Unit),
     private val tip: @Composable (() -> Unit),
 ) : @Composable () -> Unit {

     @Composable
     override fun invoke() {
         contentTracker.value = Unit
         // Only an Unknown source is replaced; any source already set is kept.
         if (compositionSource.value == CompositionSource.Unknown) {
             compositionSource.value = CompositionSource.Content
         }
         with(scope) {
             // Reset comes before createRefs so each pass starts the scope's references and
             // constraints afresh instead of adding to the last pass.
             reset()
             val (contentRef, tipRef) = createRefs()

             Box(modifier = Modifier
                 .constrainAs(contentRef, remember { AnchorEdgeStartTooltipReferenceBlock })
                 .padding(
                     top = if (tipPositionOffset < 0.dp) -2 * tipPositionOffset else 0.dp,
                     bottom = if (tipPositionOffset > 0.dp) 2 * tipPositionOffset else 0.dp,
                 ),
                 contentAlignment = Alignment.TopStart) {
                 content()
             }


             // The tip keeps clear of the rounded corner plus the offset's size: cornerRadius 8.dp
             // with offset -4.dp gives 12.dp on top and bottom.
             val margin = cornerRadius + tipPositionOffset.absoluteValue

             Box(modifier = Modifier
                 .constrainAs(tipRef, remember(contentRef, tipPosition) {
                     AnchorEdgeStartTooltipTipBlock(contentRef, tipPosition)
                 })
                 .padding(top = margin, bottom = margin),
                 contentAlignment = Alignment.TopStart) {
                 tip()
             }


             // Keyed on scope and channel only, so a new start or end state object alone does not
             // rebuild the effect.
             SideEffect(remember(scope, channel) { AnchorEdgeStartSideEffect(scope, start, end, channel) })
         }
     }
 }
