package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R

// Shared composable lambdas used by the statistics screen and its previews.
internal object `ComposableSingletons$StatisticsViewKt` {
    /**
     * contentDescription = null marks the image as decorative, so accessibility services skip it.
     * The same holds for every Image lambda here.
     */
    val `lambda$72955778`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    val `lambda$931310901`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.hulc_icon),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * The trailing unnamed null fills the parameter after progressSectionState, so the named
     * arguments above must stay in declaration order. The totals match the values in
     * lambda$1906717377, and every callback is a no-op.
     */
    val `lambda$1296163130`: @Composable (PaddingValues) -> Unit =
        { innerPadding ->
            StatisticsView(
                theme = ZrxTheme,
                modifier = Modifier.padding(innerPadding),
                state =
                    StatisticsViewState(
                        pullRefresh = false,
                        personalBestSectionState = personalBestItemsMock(),
                        totalPlayTime = "04:34:15",
                        totalGamesCompleted = "56",
                        totalGamesLeft = "89",
                        progressSectionState = listOf(progressSectionStateMock()),
                        null,
                    ),
                onFaqClicked = { },
                onLoginSectionClicked = { },
                onHistoryPeriodSelected = { },
                onTypeGraphSelected = { },
                onOverallQuickGamesClicked = { },
                onOgxQuickGamesClicked = { _ -> },
                onOgxFullGamesClicked = { },
            )
        }

    val `lambda$_1764579292`: @Composable () -> Unit =
        {
            LoginSection(
                modifier = Modifier,
                onLoginSectionClicked = { },
            )
        }

    val `lambda$_806761811`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_marvel_logo),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * This draws the same drawable as lambda$72955778 but is a separate value, so changing one
     * leaves the other unchanged.
     */
    val `lambda$_501127282`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * Scaffold hands its inner padding to lambda$1296163130, which applies it through
     * Modifier.padding.
     */
    val `lambda$_1911987272`: @Composable () -> Unit =
        {
            Scaffold(
                content = `lambda$1296163130`,
            )
        }

    /**
     * This draws the same drawable as lambda$931310901 and lambda$_1073584735, and each can be
     * changed on its own.
     */
    val `lambda$_966185865`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.hulc_icon),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    val `lambda$_1073584735`: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.hulc_icon),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * first() throws NoSuchElementException if progressItems() returns an empty list.
     */
    val `lambda$_1639337`: @Composable () -> Unit =
        {
            ProgressSectionItem(Modifier, progressItems().first())
        }

    /**
     * Both values describe full completion: 1f and "10/10".
     */
    val `lambda$248794748`: @Composable () -> Unit =
        {
            ProgressBar(Modifier, ogxFullMasteryProgress = 1f, overallMasteryProgress = "10/10")
        }

    /**
     * Only the portrait layout is rendered. The banner and logo come from lambda$_501127282 and
     * lambda$_806761811.
     */
    val `lambda$_186231706`: @Composable () -> Unit =
        {
            ProgressTitleSection(
                modifier = Modifier,
                brandsBanner = `lambda$_501127282`,
                marvelLogo = `lambda$_806761811`,
                progressSectionItem = progressItems().first(),
                isPortrait = true,
            )
        }

    val `lambda$1317885340`: @Composable () -> Unit =
        {
            PersonalBestCarousel(Modifier, personalBestItemsMock())
        }

    /**
     * first() throws if personalBestItemsMock() returns an empty list.
     */
    val `lambda$1428303497`: @Composable () -> Unit =
        {
            PersonalBestCarouselItem(Modifier, personalBestItemsMock().first())
        }

    val `lambda$2022521450`: @Composable () -> Unit =
        {
            ProgressSection(Modifier, progressSectionStateMock())
        }

    val `lambda$1906717377`: @Composable () -> Unit =
        {
            PersonalBestSection(Modifier, personalBestItemsMock(), "04:34:15", "56", "89")
        }
}
