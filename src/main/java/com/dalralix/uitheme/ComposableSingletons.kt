/*
 * Holds ready-made composable lambdas, stored once as fields of two objects, that build sample
 * screens for a running-series layout and a statistics screen. Every image field has the shape
 * (Modifier, ContentScale) -> Unit, so the component that receives it decides size and scaling
 * while the field only picks the drawable. The fields are passed as callbacks into SeriesHeader,
 * ExpandableView, StatisticsView and the progress and personal-best sections. The preview fields
 * wrap content lambdas in Scaffold, which hands its inner PaddingValues down to them. Because each
 * lambda is read from a field, every call site reuses the same instance instead of building a new
 * one.
 */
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
 * Fields here refer to each other only inside lambda bodies, so those references are looked up
 * when a lambda runs, after the object is initialised, and declaration order does not matter.
 */
internal object ComposableSingletons {
    /**
     * contentDescription is null, so accessibility services treat the image as decorative; every
     * Image and Icon in this document does the same.
     */
    val contentHeaderImage = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.content_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * This is passed with lokiHelmetImage in bottomImagesCallbacks, with the hammer first, and
     * SeriesHeader receives them in that list order.
     */
    val thorHammerImage = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_thor_hammer),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val lokiHelmetImage = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.icon_loki_helmet),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    // Series header followed by the mocked expandable list, scrollable as a whole
    val seriesWithExpandableListContent = (@Composable { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the header gets the Scaffold padding, so the expandable list below it is laid
            // out with no inset.
            SeriesHeader(
                theme = ZrxTheme,
                modifier = Modifier.padding(paddingValues),
                title = "Thor & Loki's 5K Training",
                description = "Heroes aren't born,\u00A0they're trained. Become a runner at the side of Thor and Loki, and save the Nine Worlds while you're at it!\n\nThis expert-designed plan is 8 weeks long with 3 workouts per week, ending in a 5K race.",
                mainBodyDescription = "Written by Example Studio",
                imageCallback = contentHeaderImage,
                bottomImagesCallbacks = listOf(
                    thorHammerImage,
                    lokiHelmetImage
                )
            )
            // ExpandableListView sits inside the verticalScroll Column, so it scrolls together
            // with the header rather than on its own.
            ZrxTheme.ExpandableListView(getMockedExpandableList())
        }
    })

    /**
     * Scaffold calls seriesWithExpandableListContent with its inner padding, and that content
     * applies the padding to SeriesHeader only.
     */
    val seriesWithExpandableListPreview = (@Composable {
        Scaffold(
            content = seriesWithExpandableListContent
        )
    })

    /**
     * This is handed to ExpandableView as imageCallback, and ExpandableView supplies the modifier
     * and the content scale.
     */
    val weekOneHeaderImage = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.expandable_item_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    /**
     * The weekOne and heroBanner chips render the same text but are separate values, so editing
     * one leaves the other unchanged. The cast pins the field's type to a no-argument composable
     * lambda.
     */
    val weekOneEpisodeCountChip = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    /**
     * The Row spaces the alarm icon and the text 10.dp apart and aligns them at the top, so when
     * the long description wraps, the icon stays beside its first line.
     */
    val weekOneDurationRow = (@Composable { modifier: Modifier ->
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
     * The two booleans are passed by position after named arguments. Kotlin allows this only while
     * modifier and data sit in their declared positions, so reordering those names would stop this
     * from compiling.
     */
    val weekOneActivityList = (@Composable { modifier: Modifier ->
        ZrxTheme.FixedNumberedList(
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    /**
     * The modifier goes to ExpandableView, not to the ExpandableContent wrapper around it.
     */
    val weekOneExpandableView = (@Composable { modifier: Modifier ->
        ZrxTheme.ExpandableContent() {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = weekOneHeaderImage,
                chipContent = weekOneEpisodeCountChip,
                byDescription = "Written by Jamie Example",
                chipRowContent = weekOneDurationRow,
                isExpandable = true,
                expandableContent = weekOneActivityList
            )
        }
    })

    /**
     * This is the header image for heroBannerWeekExpandableView, passed as its imageCallback.
     */
    val heroBannerImage = (@Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.herobanner_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    })

    val heroBannerWeekEpisodeCountChip = (@Composable {
        Text(text = "4 eps")
    } as @Composable() (() -> Unit))

    /**
     * It has the same layout and text as weekOneDurationRow but is kept as its own value.
     */
    val heroBannerWeekDurationRow = (@Composable { modifier: Modifier ->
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
     * This is the same call as weekOneActivityList, so the same rule about the positional booleans
     * applies.
     */
    val heroBannerWeekActivityList = (@Composable { modifier: Modifier ->
        ZrxTheme.FixedNumberedList(
            modifier = modifier,
            data = getActivityHorizontalRectangleMockData(),
            false,
            true
        )
    })

    /**
     * This is the same as weekOneExpandableView except that the item header image is
     * herobanner_1.
     */
    val heroBannerWeekExpandableView = (@Composable { modifier: Modifier ->
        ZrxTheme.ExpandableContent() {
            ExpandableView(
                theme = ZrxTheme,
                modifier = modifier,
                title = "Week 1",
                description = "Accompany Runa to Asgard, and train with Thor and Loki \u2013\u00A0just try to stay out of trouble!",
                imageCallback = heroBannerImage,
                chipContent = heroBannerWeekEpisodeCountChip,
                byDescription = "Written by Jamie Example",
                chipRowContent = heroBannerWeekDurationRow,
                isExpandable = true,
                expandableContent = heroBannerWeekActivityList
            )
        }
    })

    // Shows the content of the first mocked item inside the scaffold padding
    val firstMockedItemContent = (@Composable { padding: PaddingValues ->
        getMockedExpandableList()[0].content(
            Modifier.padding(padding)
        )
    })

    /**
     * firstMockedItemContent indexes [0] directly, so this preview throws
     * IndexOutOfBoundsException if getMockedExpandableList returns an empty list.
     */
    val firstMockedItemPreview = (@Composable {
        Scaffold(
            content = firstMockedItemContent
        )
    })
}

// Shared composable lambdas used by the statistics screen and its previews.
internal object `ComposableSingletons$StatisticsViewKt` {
    /**
     * The arguments are named, so their order can differ from the Image calls in
     * ComposableSingletons without changing behaviour. This field draws brand_selection_na_banner.
     */
    val naBannerImage: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * This draws hulc_icon with the modifier and content scale chosen by the caller.
     */
    val hulcIconImage: @Composable (Modifier, ContentScale) -> Unit =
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
     * personalBestSectionPreview, and every callback is a no-op.
     */
    val statisticsContent: @Composable (PaddingValues) -> Unit =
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

    /**
     * LoginSection gets a bare Modifier and a no-op click handler, so tapping it in this preview
     * does nothing.
     */
    val loginSectionPreview: @Composable () -> Unit =
        {
            LoginSection(
                modifier = Modifier,
                onLoginSectionClicked = { },
            )
        }

    /**
     * This is supplied as marvelLogo to ProgressTitleSection in progressTitleSectionPreview.
     */
    val marvelLogoImage: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_marvel_logo),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * This draws the same drawable as naBannerImage but is a separate value, so changing one
     * leaves the other unchanged.
     */
    val progressTitleBannerImage: @Composable (Modifier, ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.brand_selection_na_banner),
                contentScale = contentScale,
                contentDescription = null,
            )
        }

    /**
     * Scaffold hands its inner padding to statisticsContent, which applies it through
     * Modifier.padding.
     */
    val statisticsPreview: @Composable () -> Unit =
        {
            Scaffold(
                content = statisticsContent,
            )
        }

    /**
     * This draws the same drawable as hulcIconImage and lambda$_1073584735, and each can be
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
     * progressItems().first() throws NoSuchElementException when the list is empty. The same holds
     * for progressTitleSectionPreview and, with personalBestItemsMock, for
     * personalBestCarouselItemPreview.
     */
    val progressSectionItemPreview: @Composable () -> Unit =
        {
            ProgressSectionItem(Modifier, progressItems().first())
        }

    /**
     * The float 1f and the text "10/10" are passed separately. They describe one complete state
     * only because they were chosen to agree, since nothing here derives one from the other.
     */
    val progressBarPreview: @Composable () -> Unit =
        {
            ProgressBar(Modifier, ogxFullMasteryProgress = 1f, overallMasteryProgress = "10/10")
        }

    /**
     * Only the portrait layout is rendered. The banner and logo come from
     * progressTitleBannerImage and marvelLogoImage.
     */
    val progressTitleSectionPreview: @Composable () -> Unit =
        {
            ProgressTitleSection(
                modifier = Modifier,
                brandsBanner = progressTitleBannerImage,
                marvelLogo = marvelLogoImage,
                progressSectionItem = progressItems().first(),
                isPortrait = true,
            )
        }

    /**
     * This shows the whole mock list, while personalBestCarouselItemPreview shows only its first
     * element.
     */
    val personalBestCarouselPreview: @Composable () -> Unit =
        {
            PersonalBestCarousel(Modifier, personalBestItemsMock())
        }

    val personalBestCarouselItemPreview: @Composable () -> Unit =
        {
            PersonalBestCarouselItem(Modifier, personalBestItemsMock().first())
        }

    /**
     * progressSectionStateMock() supplies a single state here, the same mock that
     * statisticsContent wraps in a one-element list.
     */
    val progressSectionPreview: @Composable () -> Unit =
        {
            ProgressSection(Modifier, progressSectionStateMock())
        }

    /**
     * The three strings are passed by position, so they must follow PersonalBestSection's
     * parameter order.
     */
    val personalBestSectionPreview: @Composable () -> Unit =
        {
            PersonalBestSection(Modifier, personalBestItemsMock(), "04:34:15", "56", "89")
        }
}
