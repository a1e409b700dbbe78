package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R
import kotlin.Pair

// Shows the non-zero splits, three at first, with a toggle that expands or
// collapses the full list. Each split's bar is scaled against the smallest one.
@Composable
fun SplitsSection(
    modifier: Modifier,
    splits: List<Pair<String, Double>>,
    unitText: String,
) {
    // Draws nothing, not even the header, when the list is empty or every split is zero.
    if (splits.filter { it.second != 0.0 }
            .isEmpty()) return
    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.runLogs_splits).uppercase(),
            style = MaterialTheme.typography.zrxCarouselBanner
        )
        Column(modifier = Modifier.padding(top = 16.dp)) {
            // Starts collapsed, and remember keeps the toggle across recompositions.
            val expanded = remember { mutableStateOf(false) }
            val reducedSplits = splits.filter { it.second != 0.0 }
            // minOfOrNull cannot be null here, since the early return rules out an empty filtered
            // list.
            reducedSplits.minOfOrNull { it.second }?.let { max ->
                (if (expanded.value) reducedSplits else reducedSplits.take(3))
                    .forEachIndexed { index, (first, second) ->
                    Row(
                        modifier = Modifier.testTag("TAG_WORKOUT_SPLITS"),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Numbers follow position in the filtered list, so a dropped zero split
                        // does not leave a gap in the labels.
                        Text(
                            text = "${unitText.uppercase()} ${index + 1}",
                            style = MaterialTheme.typography.zrxSubtitle
                        )
                        // max holds the smallest split, so the smallest split gets 1.0 and larger
                        // ones get less; with a smallest split of 300, a split of 400 gives 0.75.
                        val fraction = max / second
                        Row(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .weight(1f),
                            verticalAlignment = Alignment.Top,
                        ) {
                            SplitSection(first, fraction.toFloat())
                        }
                    }
                }
            }
            // The toggle appears only when there are more than three splits; otherwise the divider
            // takes the extra top padding.
            if (reducedSplits.size > 3) {
                Icon(
                    imageVector = if (expanded.value) {
                        Icons.Default.KeyboardArrowUp
                    } else Icons.Default.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier
                        .clickable(
                            onClick = { expanded.value = !expanded.value }
                        )
                        .align(Alignment.End)
                )
                ZrxTheme.Divider(Modifier.padding(top = 8.dp))
            } else ZrxTheme.Divider(Modifier.padding(top = 16.dp))
        }
    }
}
