package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.launch

// This file holds part of the graph composables in this package. It covers the row of
// sub-graph period labels, each clickable, and the horizontal pager that shows one graph
// page per index and reports the settled page.

@Composable
fun SubGraphPeriodTitle(modifier: Modifier, subGraphLabels: List<String>, onClick: (Int) -> Unit) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        subGraphLabels.forEachIndexed { index, label ->
            val itemModifer = when(index) {
                // Only the first three labels get a position; any further label stays at the Box's
                // TopStart.
                0 -> Modifier.align(Alignment.CenterStart)
                1 -> Modifier.align(Alignment.Center)
                2 -> Modifier.align(Alignment.CenterEnd)
                else -> Modifier
            }
            // Keying on onClick and index keeps the same lambda across recompositions, so
            // clickable is not rebuilt every time.
            val onItemClick = remember(onClick, index) { { onClick(index) } }
            Text(
                text = label ?: "",
                modifier = itemModifer.clickable(onClick = onItemClick),
                color = if(index == 1) Color.zrxWhite else Color.zrxGraySubtitle,
                style = MaterialTheme.typography.zrxButtonLabel.copy(shadow = null)
            )
        }
    }
}

@Composable
fun HorizontalPagerDiagram(
    modifier: Modifier = Modifier,
    key: String? = null,
    pageId: Int,
    loadGraph: (Int) -> Unit,
    pages: List<@Composable () -> Unit>
) {
    // The pager state is recreated whenever the key changes; it starts on the last page.
    val pagerState = key(key) {
        rememberPagerState(
            initialPage = if(pages.isEmpty()) 0 else pages.size - 1,
            pageCount = remember(pages) { { pages.size } }
        )
    }
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(pageId) {
        // Launched in the composition scope, not the effect's own, so a later pageId change does
        // not cancel an animation already running.
        coroutineScope.launch {
            animatePageTo(
                pagerState = pagerState,
                pageId = pageId
            )
        }
    }

    LaunchedEffect(pagerState) {
        // settledPage changes only once a swipe or animation comes to rest, so loadGraph is not
        // called for pages passed on the way. snapshotFlow also emits the first settled page right
        // away.
        snapshotFlow { pagerState.settledPage }
            .collect { page ->
                loadGraph(page)
            }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { page ->
        val composable = pages.getOrNull(page)
        // getOrNull leaves a page blank if its index is past the end of pages.
        composable?.invoke()
    }
}
