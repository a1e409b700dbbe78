/*
 * Draws a vertical list of selectable media rows, each with a leading tile, a description and a
 * duration. MediaOptions walks a list of MediaOptionsData, numbers each row by its position and
 * passes the row's fields into MediaOption. MediaOption turns the playing position, read as a
 * percentage, into an animated fraction for a progress ring, and calls back with the row id when
 * tapped. Locked rows hide their text and ignore taps. The preview renders the list inside the
 * theme.
 */
package com.dalralix.uitheme

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stop
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Entries are built from positional arguments, so each value's meaning follows MediaOptionsData's
 * constructor order; the two random values are drawn once, when this top-level list is first
 * initialised.
 */
val mockDataMediaOptionsData = listOf(
    MediaOptionsData(
        "1ab",
        false,
        false,
        0,
        "Thor leads you to his favourite boar sausage cart, as Loki complains about having to memorize Rūna's training plan.",
        "01:14",
        onClick = {}
    ),
    MediaOptionsData(
        "2ss",
        false,
        true,
        (1..99).random(),
        "Loki selects a very sophisticated coffee and guides you to your next stop, which is a \"surprise\".",
        "01:12",
        onClick = {}
    ),
    MediaOptionsData(
        "dd3",
        false,
        true,
        (1..99).random(),
        "Loki selects a very sophisticated coffee and guides you to your next stop, which is a \"surprise\".",
        "01:12",
        onClick = {}
    ),
    MediaOptionsData(
        "4ff",
        false,
        false,
        0,
        "You arrive at the library and get shushed. Loki leads you further into the maze of shelves...",
        "01:17",
        onClick = {}
    ),
    MediaOptionsData("5cc", true, false, 0, "asdf", "asdf", onClick = {})
)

/**
 * Renders one row; playingPercentage is read as 0 to 100, and number is shown as given, not
 * computed here.
 */
@Composable
fun ZrxTheme.MediaOption(
    modifier: Modifier = Modifier,
    id: String,
    isLocked: Boolean,
    number: String,
    playing: Boolean,
    playingPercentage: Int,
    description: String,
    duration: String,
    onClick: (String) -> Unit,
) {
    // Maps percent to the 0..1 range the ring expects, e.g. 42 becomes 0.42; values outside 0..100
    // are not clamped.
    val target = playingPercentage/100f
    // Rather than jumping, the ring glides from its previous value to the new target using the
    // indicator's default progress animation.
    val animatedValue = animateFloatAsState(target, ProgressIndicatorDefaults.ProgressAnimationSpec)

    // Keyed on isLocked, onClick and id, so the handler is rebuilt whenever any of them changes;
    // without those keys a reused row could report a stale id or ignore a new lock state.
    val clickRemembered = remember(isLocked, onClick, id) {
        {
            // Taps on a locked row are still received by clickable, but the callback is skipped.
            if (!isLocked) {
                onClick(id)
            }
        }
    }
    Row(
        modifier = modifier.clickable(onClick = clickRemembered).fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The ring needs both conditions: a row that is playing but locked falls through to the
        // numbered tile.
        if (!isLocked && playing) {
            Box(
                modifier = Modifier
                    .width(35.dp)
                    .height(35.dp)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.TopStart
            ) {
                // This bordered box is drawn first, so it sits beneath the progress arc as its
                // track.
                Box(
                    modifier = Modifier
                        .width(35.dp)
                        .height(35.dp)
                        .border(2.dp, color = Color.zrxGrayDivider, RoundedCornerShape(20.dp))
                )
                CircularProgressIndicator(
                    progress = animatedValue.value,
                    color = Color.zrxWhite,
                    strokeWidth = 2.dp
                )
                // Drawn last and centred, so the stop icon overlays both the track and the arc.
                Icon(
                    imageVector = Icons.Filled.Stop,
                    contentDescription = stringResource(id = R.string.pause),
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .width(35.dp)
                    .height(35.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.zrxNearBlack),
                contentAlignment = Alignment.TopStart
            ) {
                // Shows the 1-based position text passed in, e.g. "3" for the third entry.
                Text(text = number, modifier = Modifier.align(Alignment.Center))
            }
        }
        // Locked rows show a fixed string instead of the description; weight(1f) lets this text
        // take all remaining width, pushing the duration to the row's end.
        Text(
            text = if (isLocked) stringResource(id = R.string.mission_clipLocked) else description,
            modifier = Modifier.weight(1f).padding(start = 15.dp, end = 19.dp)
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.zrxSubtitle
        )
        // An empty string keeps the duration slot in place for locked rows while showing nothing.
        Text(
            text = if (isLocked) "" else duration,
            modifier = Modifier.padding(end = 0.dp),
            style = MaterialTheme.typography.zrxSubtitle,
        )
    }
}

@Composable
fun ZrxTheme.MediaOptions(modifier: Modifier = Modifier, options: List<MediaOptionsData>) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Numbers come from list position, so the first entry shows "1" whatever its id;
        // reordering the list renumbers the rows.
        options.forEachIndexed { index, option ->
            MediaOption(
                id = option.id,
                isLocked = option.isLocked,
                number = (index + 1).toString(),
                playing = option.playing,
                playingPercentage = option.playingPosition,
                description = option.description,
                duration = option.duration,
                onClick = option.onClick
            )
        }
    }
}

@Composable
@Preview
fun MediaOptionsPreview() {
    // Wraps the list in the theme so the themed colours and typography used by the rows are in
    // place.
    ZrxTheme.Theme {
        ZrxTheme.MediaOptions(options = mockDataMediaOptionsData)
    }
}
