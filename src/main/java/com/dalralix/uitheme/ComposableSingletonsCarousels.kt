/*
 * Holds the carousel preview content as composable lambdas stored in object properties. Each
 * preview passes a section lambda to a Scaffold. The Scaffold calls that section with its content
 * padding. The section wraps one carousel lambda in a themed TitleSection that is padded and
 * vertically scrollable. Each lambda reads the other properties only when it runs, not when the
 * object is initialised, so the order in which the properties are declared does not matter.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Shared composable content for the carousel previews: a bordered and a borderless carousel,
 * each placed in a scrollable scaffold, plus the image used for carousel items.
 */
internal object `ComposableSingletons$CarouselsKt` {

    /**
     * Padding is applied before verticalScroll, so the Scaffold's insets stay outside the
     * scrolling area and do not scroll with the carousels. Because the scroll state is remembered,
     * the scroll position survives recomposition but starts over when the section leaves
     * composition.
     */
    internal val borderedCarouselsSection: @Composable (PaddingValues) -> Unit =
        { padding ->
            ZrxTheme.TitleSection(
                    title = "Carousel",
                    modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()),
                    content = borderedCarousels
            )
        }

    /**
     * Shows two bordered carousels built from the same mock data. The first has every text field
     * filled in. The second sets title and subtitle to null on a copy of each item, and passes
     * null for subtitle and viewAllText, so it shows how the layout looks without those texts. The
     * 10.dp bottom padding on the first carousel keeps it from touching the second.
     */
    internal val borderedCarousels: @Composable () -> Unit =
        {
            Carousel(
                    theme = ZrxTheme,
                    modifier = Modifier.padding(bottom = 10.dp),
                    view =
                            CarouselItemView(
                                    title = "Border",
                                    subtitle = "Border subtitle",
                                    data = CarouselMock.borderedCarouselData,
                                    viewAllClick = {},
                                    hasShareIcon = false,
                                    link = "",
                                    description =
                                            "Dare you enter the Runaway Fairground, a carnival that’s mysteriously survived the zombie apocalypse? Step very carefully in our first-ever “choose your own adventure” Halloween virtual race – because it’s not just your life at stake, but your soul!",
                                    viewAllText = "View all 1023 >",
                                    onToolbarButtonClicked = {},
                            )
            )
            Carousel(
                    theme = ZrxTheme,
                    view =
                            CarouselItemView(
                                    title = "Border",
                                    subtitle = null,
                                    data = CarouselMock.borderedCarouselData.map { it.copy(title = null, subtitle = null) },
                                    viewAllClick = {},
                                    hasShareIcon = false,
                                    link = "",
                                    description =
                                            "Dare you enter the Runaway Fairground, a carnival that’s mysteriously survived the zombie apocalypse? Step very carefully in our first-ever “choose your own adventure” Halloween virtual race – because it’s not just your life at stake, but your soul!",
                                    viewAllText = null,
                                    onToolbarButtonClicked = {},
                            )
            )
        }

    /**
     * The scroll modifier sits on the section inside the scaffold so the stacked carousels can
     * scroll when they are taller than the screen.
     */
    internal val borderedCarouselsPreview: @Composable () -> Unit =
        {
            Scaffold(
                    modifier = Modifier,
                    content = borderedCarouselsSection
            )
        }

    /**
     * Same structure as the bordered section, but the TitleSection content is the borderless
     * carousel, so the same padding-then-scroll order applies.
     */
    internal val borderlessCarouselSection: @Composable (PaddingValues) -> Unit =
        { padding ->
            ZrxTheme.TitleSection(
                    title = "Carousel",
                    modifier = Modifier.padding(padding).verticalScroll(rememberScrollState()),
                    content = borderlessCarousel
            )
        }

    /**
     * The subtitle is built from two string literals joined at compile time, which makes a
     * subtitle long enough to push on the header layout. Description is null, while viewAllText is
     * still set, so this carousel shows the view-all link without a description block.
     */
    internal val borderlessCarousel: @Composable () -> Unit =
        {
            Carousel(
                    theme = ZrxTheme,
                    view =
                            CarouselItemView(
                                    title = "No borders",
                                    subtitle =
                                            "This is a big subtitle that will be here and will " +
                                                    " fill most of the screen and break layout",
                                    data = CarouselMock.borderlessCarouselData,
                                    viewAllClick = {},
                                    hasShareIcon = false,
                                    link = "",
                                    description = null,
                                    viewAllText = "View all 1023 >",
                                    onToolbarButtonClicked = {},
                            )
            )
        }

    /**
     * The Scaffold gives its content padding to borderlessCarouselSection, which applies it ahead
     * of the scroll modifier.
     */
    internal val borderlessCarouselPreview: @Composable () -> Unit =
        {
            Scaffold(
                    modifier = Modifier,
                    content = borderlessCarouselSection
            )
        }

    /**
     * The caller supplies the modifier and content scale, so carousel items can size and crop the
     * same drawable in different ways. The null content description marks the image as decorative
     * for accessibility services.
     */
    internal val hulcIconImage: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                    painter = painterResource(id = R.drawable.hulc_icon),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale,
            )
        }
}
