/*
 * Tabs are bound to a horizontal pager through one shared pager state. That state decides both
 * which tab is highlighted and which page is shown, so tapping a tab scrolls the pager and swiping
 * the pager moves the highlight. Each tab fades its own background between red and gray when its
 * selection flips. A preview renders three sample tabs.
 */
package com.dalralix.uitheme

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.utils.NoRippleInteractionSource
import kotlinx.coroutines.launch

@Composable
fun ZrxTheme.CustomTabs(
    modifier: Modifier = Modifier, tabModifier: Modifier = Modifier, initialPage: Int = 0,
    tabItems: List<CustomDataTab>, onPageClick: (Int) -> Unit,
) {
    // The page count is read from the lambda as tabItems.size, so the pager always has exactly one
    // page per tab, and an empty list gives zero pages.
    val state = rememberPagerState(initialPage = initialPage) {
        tabItems.size
    }
    // This scope is tied to the composition, so a scroll started by a tap is cancelled if
    // CustomTabs leaves the screen.
    val scope = rememberCoroutineScope()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // selectedTabIndex follows state.currentPage, so a swipe also changes the selected tab.
        // The empty indicator and divider lambdas draw nothing, which leaves the animated tab
        // background as the only visible highlight.
        TabRow(
            selectedTabIndex = state.currentPage,
            modifier = tabModifier
                .height(32.dp)
                .clip(RoundedCornerShape(8.dp)),
            backgroundColor = Color.zrxDarkCharcoal,
            indicator = {

            },
            divider = {

            }
        ) {
            tabItems.forEachIndexed { index, customTabItem ->
                val animatableColor = remember {
                    // The color is remembered for each tab position and starts gray. On first
                    // composition the initially selected tab therefore fades from gray to red
                    // rather than appearing red at once.
                    Animatable(Color.zrxGrayDivider)
                }
                val selected = state.currentPage == index
                // Animate the tab background whenever its selection changes
                LaunchedEffect(selected) {
                    // This re-reads currentPage instead of using selected, but both agree when the
                    // effect starts. A new value of selected cancels a running fade and starts one
                    // toward the new target.
                    animatableColor.animateTo(
                        targetValue = if (state.currentPage == index) Color.zrxRed else Color.zrxGrayDivider,
                        animationSpec = tween()
                    )
                    // Once its fade finishes, the newly selected tab asks the pager to settle on
                    // its own page.
                    if (state.currentPage == index) {
                        state.animateScrollToPage(index)
                    }
                }
                Tab(
                    selected = selected,
                    onClick = {
                        scope.launch {
                            // animateScrollToPage suspends until the scroll ends, so onPageClick
                            // runs only after the pager arrives. If the scroll is cancelled,
                            // onPageClick is never called.
                            state.animateScrollToPage(index)
                            onPageClick(index)
                        }
                    },
                    modifier = Modifier
                        .padding(2.dp)
                        .background(
                            animatableColor.value,
                            RoundedCornerShape(7.dp)
                        ),
                    text = {
                        Text(
                            text = customTabItem.title,
                            style = MaterialTheme.typography.zrxCarouselBannerNoShadow,
                        )
                    },
                    interactionSource = NoRippleInteractionSource()
                )
            }
        }

        HorizontalPager(
            state = state,
            modifier = Modifier.align(Alignment.Start),
            verticalAlignment = Alignment.Top
        ) { index ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Start),
                contentAlignment = Alignment.TopStart
            ) {
                // index stays within tabItems because the pager count equals the list size.
                tabItems[index].content()
            }
        }
    }
}

/**
 * The preview passes no initialPage, so the first tab starts selected and its tab modifier adds 12
 * dp of padding around the strip.
 */
@Preview(showBackground = true)
@Composable
fun CustomTabPreview() {
    ZrxTheme.Theme {
        ZrxTheme.CustomTabs(
            modifier = Modifier
                .fillMaxWidth(),
            tabModifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            tabItems = listOf(
                CustomDataTab(
                    title = "TEST 1",
                    content = {
                        Text("HELLO")
                    }
                ),
                CustomDataTab(
                    title = "TEST 2",
                    content = {
                        Text("HOLA")
                    }
                ),
                CustomDataTab(
                    title = "TEST 3",
                    content = {
                        Text("Привет")
                    }
                )
            ),
            onPageClick = {}
        )
    }
}
