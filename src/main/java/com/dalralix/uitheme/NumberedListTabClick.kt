/*
 * Click handler for a single tab. It launches a coroutine in the given scope that animates the
 * pager to the page index fixed when the handler was built.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NumberedListTabClick(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val index: Int
): () -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke() {
        // animateScrollToPage suspends, so it runs in a launched coroutine and invoke returns at
        // once.
        coroutineScope.launch {
            pagerState.animateScrollToPage(index)
        }
    }
}
