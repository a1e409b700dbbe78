/*
 * Suspends the caller while the pager animates to the stored page index, returning once the scroll
 * animation ends.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class NumberedListTabScroll(val pagerState: PagerState, val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = pagerState.animateScrollToPage(index)
}
