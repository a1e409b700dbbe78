/*
 * Renders up to four episode option buttons in a two-column grid on a near-black background, plus
 * a preview fed four sample entries. EpisodeOptions reads entries by list index: indices 0 and 1
 * fill the top row, indices 2 and 3 fill the bottom row, and any later entries are never shown.
 * Every button gets the same click and dismiss callbacks, while tooltipVisibleIndex both turns
 * tooltips on for all buttons and marks the one button at that index as selected.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.R
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxGrayDivider
import com.dalralix.uitheme.zrxNearBlack

typealias OnOptionClick = (String) -> Unit

/**
 * Both rows loop over this many slots, and the bottom row offsets its indices by it, so with 3 the
 * bottom row would read indices 3 to 5.
 */
private const val NUMBER_OF_OPTIONS_IN_A_ROW = 2

@ExperimentalAnimationGraphicsApi
@Preview
@Composable
fun EpisodeOptionsPreview() {
    Theme(ZrxTheme) {
        // tooltipVisibleIndex = 0 previews the first button selected, with tooltips enabled on all
        // four.
        EpisodeOptions(
            optionsList = listOf(
                EpisodeOptionsData("Date", "29 Sept 2001", R.drawable.watch,
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Episode", "14", R.drawable.episode,
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Season", "8", R.drawable.season,
                    tooltipText = AnnotatedString("")),
                EpisodeOptionsData("Characters", "23", R.drawable.characters,
                    tooltipText = AnnotatedString("")),
            ),
            optionClick = { }, tooltipVisibleIndex = 0, tooltipDismissed = {
            }
        )
    }
}

// Lays out up to four option buttons in two rows, with a divider when the second row is used.
@ExperimentalAnimationGraphicsApi
@Composable
fun ZrxTheme.EpisodeOptions(
    modifier: Modifier = Modifier,
    optionsList: List<EpisodeOptionsData>,
    tooltipVisibleIndex: Int?,
    tooltipDismissed: (String) -> Unit,
    optionClick: OnOptionClick,
) {
    Box(modifier = modifier.background(Color.zrxNearBlack)) {
        Column {
            Row(modifier = Modifier.fillMaxWidth()) {
                // position runs 0 and 1, and the size check skips missing entries, so a one-item
                // list draws a single button.
                repeat(NUMBER_OF_OPTIONS_IN_A_ROW) { position ->
                    if (position < optionsList.size) {
                        val itemData = optionsList[position]
                        val id = itemData.id
                        val icon = itemData.icon
                        val title = itemData.title
                        val subtitle = itemData.subtitle
                        val tooltipText = itemData.tooltipText

                        // weight(0.5f) keeps each button at half the row width even when its
                        // neighbour slot is empty.
                        EpisodeOptionButton(
                            modifier = Modifier.weight(0.5f),
                            icon = icon,
                            id = id,
                            title = title,
                            subtitle = subtitle,
                            tooltipText = tooltipText,
                            isSelected = tooltipVisibleIndex == position,
                            tooltipDismissed = tooltipDismissed,
                            optionClick = optionClick,
                            showTooltip = tooltipVisibleIndex != null
                        )
                    }
                }
            }
            // The divider appears only for three or more entries, the first count that puts a
            // button in the bottom row.
            if (optionsList.size > NUMBER_OF_OPTIONS_IN_A_ROW) {
                Divider(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                    color = Color.zrxGrayDivider
                )
            }
            // This Row is emitted even when empty, with nothing inside it.
            Row(modifier = Modifier.fillMaxWidth()) {
                repeat(NUMBER_OF_OPTIONS_IN_A_ROW) { position ->
                    val pointer = position + NUMBER_OF_OPTIONS_IN_A_ROW
                    if (pointer < optionsList.size) {
                        val itemData = optionsList[pointer]
                        val id = itemData.id
                        val icon = itemData.icon
                        val title = itemData.title
                        val subtitle = itemData.subtitle
                        val tooltipText = itemData.tooltipText
                        // isSelected compares against pointer, not position, so
                        // tooltipVisibleIndex counts across the whole list: 2 selects the
                        // bottom-left button. A null index disables tooltips and selects nothing.
                        EpisodeOptionButton(
                            modifier = Modifier.weight(0.5f),
                            icon = icon,
                            id = id,
                            title = title,
                            subtitle = subtitle,
                            tooltipText = tooltipText,
                            isSelected = tooltipVisibleIndex == pointer,
                            tooltipDismissed = tooltipDismissed,
                            optionClick = optionClick,
                            showTooltip = tooltipVisibleIndex != null
                        )
                    }
                }
            }
        }
    }
}
