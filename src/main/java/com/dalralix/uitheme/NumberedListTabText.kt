/*
 * Composable label for a single tab. It shows the tab's title in ZrxWhite when the pager's current
 * page equals this tab's index, and in ZrxGraySilver otherwise.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class NumberedListTabText(
    private val pagerState: PagerState,
    private val index: Int,
    private val numberedTab: NumberedListTabItem
): @Composable () -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun invoke() {
        // currentPage is read from the pager's observable state, so the label recomposes whenever
        // the page changes, whether by swipe or by click.
        Text(text = numberedTab.title,
            color = if (pagerState.currentPage == index) Color.ZrxWhite else Color.ZrxGraySilver
        )
    }
}
