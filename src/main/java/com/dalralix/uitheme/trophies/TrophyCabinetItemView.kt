/*
 * Draws one cell of a trophy cabinet grid as a shelf image with the trophy icon standing on it.
 * invoke renders the cell at a given index using two parallel lists: the items and the shelf-piece
 * numbers. The shared, observable tutorial index chooses the wrapper. When it is set, the icon
 * goes into a tutorial tooltip; otherwise it goes into a tooltip popup that fires the item's click
 * handler.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.R
import com.dalralix.uitheme.tooltips.TooltipPopup

/**
 * Both lists are read at the same index, so each must cover every index the grid passes in.
 */
class TrophyCabinetItemView(
    private val items: List<TrophyCabinetItem>,
    private val backgroundIndices: List<Int>,
    private val tutorialIndex: MutableState<Int?>,
    private val tutorialLockedTooltipAddedRef: TutorialLockedTooltipAddedRef,
    private val tutorialAvailableTooltipAddedRef: TutorialAvailableTooltipAddedRef,
    private val tutorialPurchasedTooltipAddedRef: TutorialPurchasedTooltipAddedRef,
) {
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        
        // Piece 1 is inset 10dp at the start and piece 3 10dp at the end; any other piece gets no
        // inset. For example, piece 1 plus its 30dp trophy padding puts the icon 40dp from the
        // cell's start edge.
        val (padStart, padEnd) = when (backgroundIndices[index]) {
            1 -> 10.dp to 0.dp
            2 -> 0.dp to 0.dp
            3 -> 0.dp to 10.dp
            else -> 0.dp to 0.dp
        }
        
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(start = padStart, end = padEnd),
        ) {
            // The offset is 60 pixels converted to dp, so the shelf sits past the box bottom by a
            // density-dependent amount. FillBounds stretches it without keeping its aspect ratio.
            Image(
                painter = painterResource(getShelfResource(backgroundIndices[index])),
                contentDescription = null,
                modifier = Modifier
                    .offset(y = with(LocalDensity.current) { 60.toDp() })
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                contentScale = ContentScale.FillBounds,
            )
            
            // The trophy is shifted by the shelf piece it stands on
            val trophyModifier = Modifier
                .padding(
                    start = when (backgroundIndices[index]) {
                        // After this padding the trophy moves up 40 pixels and is sized 80 by 80
                        // dp.
                        1 -> 30.dp
                        2 -> 25.dp
                        3 -> 15.dp
                        else -> 0.dp
                    }
                ).offset(y = -with(LocalDensity.current) { 40.toDp() })
                .height(80.dp)
                .width(80.dp)
            
            // Both branches draw the icon through this lambda, so it is always Fit-scaled and
            // centered.
            val trophyItemView: @Composable (Modifier) -> Unit = { modifier ->
                item.icon(modifier, ContentScale.Fit, Alignment.Center)
            }
            // Reading the state value makes this cell recompose whenever the tutorial index is set
            // or cleared.
            if (tutorialIndex.value != null) {
                TutorialTooltip(
                    trophyModifier,
                    item.name,
                    tutorialIndex,
                    processTutorialItemIndex(
                        item,
                        tutorialLockedTooltipAddedRef,
                        tutorialAvailableTooltipAddedRef,
                        tutorialPurchasedTooltipAddedRef
                    ),
                    false,
                    trophyItemView,
                )
            } else {
                // The click lambda is remembered with item as its key, so it is only rebuilt when
                // the item value changes.
                TooltipPopup(
                    trophyModifier,
                    trophyItemView,
                    { Text(text = stringResource(R.string.locked)) },
                    item.locked,
                    remember(item) { { item.onClick(item.id) } },
                )
            }
        }
    }
}
