package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Each val is created once when the object is first used, so every composition receives the same
 * lambda instance instead of building a new one.
 */
internal object ComposableSingletons {
    val lambda1 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.content_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * The content description is null, so accessibility services treat this image as decorative
     * and skip it.
     */
    val lambda2 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_thor_hammer),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val lambda3 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_loki_helmet),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    // Series header followed by the mocked expandable list, scrollable as a whole
    val lambda4 = (@Composable { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the header gets the scaffold padding. The list below it is not padded, although
            // both scroll together in the one Column.
            SeriesHeader(
                theme = ZrxTheme,
                modifier = Modifier.padding(paddingValues),
                title = "Thor & Loki's 5K Training",
                description = "Heroes aren't born,\u00A0they're trained. Become a runner at the side of Thor and Loki, and save the Nine Worlds while you're at it!\n\nThis expert-designed plan is 8 weeks long with 3 workouts per week, ending in a 5K race.",
                mainBodyDescription = "Written by Example Studio",
                imageCallback = lambda1,
                bottomImagesCallbacks = listOf(
                    lambda2,
                    lambda3
                )
            )
            ZrxTheme.ExpandableListView(getMockedExpandableList())
        }
    })

    /**
     * This screen shows the series header above the full mocked list.
     */
    val lambda5 = (@Composable {
        Scaffold(
            content = lambda4
        )
    })

    val lambda6 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.expandable_item_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * The cast gives the chip content an explicit no-argument composable type.
     */
    val lambda7 = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    val lambda8 = (@Composable { modifier: Modifier ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(imageVector = Icons.Filled.Alarm, contentDescription = null, tint = Color.zrxWhite)
            Text(text = "35 min workouts: 10 min walk, then 10x walk + slow run intervals, ending with a 10 min free-form walk/jog/run")
        }
    })

    /**
     * The two unnamed arguments after the named ones are only accepted because they sit in their
     * own parameter positions, so they must stay fourth and fifth.
     */
    val lambda9 = (@Composable { modifier: Modifier ->
        ZrxTheme.FixedNumberedList(
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    val lambda10 = (@Composable { modifier: Modifier ->
        ZrxTheme.ExpandableContent() {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = lambda6,
                chipContent = lambda7,
                byDescription = "Written by Jamie Example",
                chipRowContent = lambda8,
                isExpandable = true,
                expandableContent = lambda9
            )
        }
    })

    val lambda11 = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.herobanner_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val lambda12 = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    val lambda13 = (@Composable { modifier: Modifier ->
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Icon(imageVector = Icons.Filled.Alarm, contentDescription = null, tint = Color.zrxWhite)
            Text(text = "35 min workouts: 10 min walk, then 10x walk + slow run intervals, ending with a 10 min free-form walk/jog/run")
        }
    })

    val lambda14 = (@Composable { modifier: Modifier ->
        ZrxTheme.FixedNumberedList(
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    /**
     * This is the same as lambda10 except that the item header image is herobanner_1.
     */
    val lambda15 = (@Composable { modifier: Modifier ->
        ZrxTheme.ExpandableContent() {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = lambda11,
                chipContent = lambda12,
                byDescription = "Written by Jamie Example",
                chipRowContent = lambda13,
                isExpandable = true,
                expandableContent = lambda14
            )
        }
    })

    // Shows the content of the first mocked item inside the scaffold padding
    val lambda16 = (@Composable { padding: PaddingValues ->
        getMockedExpandableList()[0].content(
            Modifier.padding(padding)
        )
    })

    /**
     * This screen shows only the first mocked item's content, without the series header.
     */
    val lambda17 = (@Composable {
        Scaffold(
            content = lambda16
        )
    })
}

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
