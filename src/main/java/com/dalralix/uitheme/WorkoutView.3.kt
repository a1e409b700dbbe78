package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

/**
 * One timeline row: a 70dp time column, a 60dp main image, title and info beside it, then an
 * optional grid of thumbnails below.
 */
@Composable
internal fun TimelineEntry(
    modifier: Modifier,
    timelineEvent: WorkoutTimelineEvent,
) = ConstraintLayout(
    modifier.wrapContentHeight()
) {
    val (timeRef, imageRef, textsRef, imagesRef) = createRefs()

    Text(
        text = timelineEvent.timeStamp,
        modifier = Modifier
            .constrainAs(timeRef) {
                // Linking top and bottom to the image centres the timestamp vertically on the
                // image.
                top.linkTo(imageRef.top)
                bottom.linkTo(imageRef.bottom)
                start.linkTo(parent.start)
            }
            .width(70.dp),
        textAlign = TextAlign.End,
        style = MaterialTheme.typography.zrxSubtitle,
    )

    // Image slots are composable lambdas taking (modifier, contentScale)
    timelineEvent.image(
        Modifier
            .constrainAs(imageRef) {
                start.linkTo(timeRef.end)
                top.linkTo(parent.top)
            }
            .padding(start = 16.dp)
            .size(60.dp)
            .clip(RoundedCornerShape(4.dp)),
        ContentScale.Fit,
    )

    Column(
        modifier = Modifier
            .padding(start = 16.dp)
            .constrainAs(textsRef) {
                // As with the timestamp, the texts are centred vertically against the main image.
                start.linkTo(imageRef.end)
                top.linkTo(imageRef.top)
                bottom.linkTo(imageRef.bottom)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = timelineEvent.title,
            modifier = Modifier.align(Alignment.Start),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.zrxSubtitle,
        )
        Text(
            text = timelineEvent.info,
            modifier = Modifier.align(Alignment.Start),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.zrxButtonLabel,
        )
    }

    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp)
            .constrainAs(imagesRef) {
                // The grid starts under the texts and lines up with their start edge, not the
                // image's.
                start.linkTo(textsRef.start)
                top.linkTo(textsRef.bottom)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Grouped images are laid out in rows of four
        timelineEvent.groupedImages.chunked(4).forEachIndexed { index, row ->
            run {
                // Spacers go only between rows, so the first row has no leading gap. With no
                // grouped images, no rows are drawn.
                if (index > 0)
                    Spacer(
                        Modifier.height(8.dp)
                    )

                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // This index counts within the row; it hides the outer row index.
                    row.forEachIndexed { index, workoutImage ->
                        run {
                            // A full row is 4 × 36dp + 3 × 8dp = 168dp wide.
                            if (index > 0)
                                Spacer(
                                    Modifier.width(8.dp)
                                )

                            // Crop fills the 36dp square, whereas the main image uses Fit and
                            // keeps its whole picture.
                            workoutImage.invoke(
                                Modifier
                                    .size(36.dp)
                                    .clip(RoundedCornerShape(4.dp)),
                                ContentScale.Crop
                            )
                        }
                    }
                }
            }
        }
    }
}
