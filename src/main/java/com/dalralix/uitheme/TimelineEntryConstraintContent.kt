/*
 * Composable content for one timeline entry inside a ConstraintLayout, invoked as a lambda with no
 * arguments. Each pass marks the shared tracker, sets the composition source, resets the scope and
 * creates four refs. It then lays out the timestamp, the event image, a title/info column and a
 * grid of grouped images, each placed by its own constraint helper. After composition, a
 * remembered TimelineEntryConstraintSync clones the scope's container into a RawConstraintSet. It
 * sends that set to the channel once start and end both hold a value, and otherwise seeds both
 * with it.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Conteúdo do ConstraintLayout de uma entrada da timeline. Usa [ConstraintLayoutScope]
 * para definir os refs/constraints e renderiza horário, imagem, título/info e as
 * imagens agrupadas do evento.
 */
class TimelineEntryConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val timelineEvent: WorkoutTimelineEvent
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        contentTracker.value = Unit
        // The source is only promoted from Unknown, so a value set elsewhere before this pass is
        // kept.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the scope's state from the previous pass before refs are created again.
        scope.reset()
        // The destructuring order fixes which ref is which, so the constraint calls below depend
        // on it.
        val (
            timeRef,
            imageRef,
            columnRef,
            groupedRef
        ) =scope.createRefs()

        Text(
            modifier = with(scope) {
                // The timestamp is constrained against the image, and its fixed 70dp width with
                // end alignment keeps times flush against it.
                Modifier.constrainAs(timeRef) {
                    timeStampConstraint(
                        imageRef
                    )
                }
            }.width(70.dp),
            text = timelineEvent.timeStamp,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.zrxSubtitle
        )

        timelineEvent.image(
            with(scope) {
                // Padding is applied before size here, so the 16dp sits outside the 60dp box, for
                // a 76dp footprint. The clip applies to the 60dp image only.
                Modifier.constrainAs(imageRef) {
                    imageConstraint(
                        timeRef
                    )
                }
            }.padding(start = 16.dp)
                .size(60.dp).clip(
                    RoundedCornerShape(4.dp)
                ),
            ContentScale.Fit
        )

        Column(
            modifier = with(scope) {
                // Here padding comes before constrainAs, the reverse of the image's order.
                Modifier.padding(start = 16.dp).constrainAs(columnRef) {
                    columnConstraint(
                        imageRef
                    )
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End

        ) {

            // The title is cut to one line with an ellipsis, and the info text below is cut to
            // two.
            Text(
                modifier = Modifier.align(
                    alignment = Alignment.Start
                ),
                text = timelineEvent.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.zrxSubtitle
            )

            Text(
                modifier = Modifier.align(
                    alignment = Alignment.Start
                ),
                text = timelineEvent.info,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.zrxButtonLabel
            )

        }



        Column(
            modifier = with(scope) {
                Modifier.padding(start = 16.dp, top = 8.dp).constrainAs(groupedRef) {
                    detailsConstraint(
                        columnRef
                    )
                }
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Images go in rows of four. For example, 10 images give rows of 4, 4 and 2 with 8dp
            // between rows, and an empty list gives no rows.
            timelineEvent.groupedImages.chunked(4)
                .forEachIndexed { index, chunk ->
                    if (index > 0) Spacer(Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Spacers go only between items, so a full row is 4×36 + 3×8 = 168dp wide.
                        chunk.forEachIndexed { idx, grouped ->
                            if (idx > 0) Spacer(Modifier.width(8.dp))
                            grouped(
                                Modifier.size(36.dp).clip(
                                    RoundedCornerShape(4.dp)
                                ),
                                ContentScale.Crop
                            )
                        }
                    }
                }

        }



        // Keyed on scope and channel, so the same sync instance is reused across recompositions
        // until one of those changes.
        val sideEffect = remember(scope, channel) {
            TimelineEntryConstraintSync(
                scope,
                start,
                end,
                channel
            )
        }
        // SideEffect runs after each successful composition, so the cloned set reflects the
        // constraints declared above. trySend does not suspend inside it.
        SideEffect(sideEffect)
    }
}
