/*
 * Holds composable lambdas that each draw one drawable resource as an Image, taking the Modifier
 * and ContentScale from the caller, plus a preview that builds a whole screen from them.
 * screenPreview puts screenContent in a Scaffold. screenContent builds a list of section values
 * from these lambdas and fixed strings, wraps it with empty callbacks in a ScreenViewState, and
 * passes that, the theme and a padded, scrolling modifier to ScreenView.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.selbevo.uitheme.R

/**
 * The lambdas are properties of one object, so each is created once, on first access, and every
 * later read returns the same instance.
 */
object ComposableSingletons_ScreenViewKt {

    /**
     * Draws hulc_icon with a null content description, so the image gets no accessibility label.
     * Its size and cropping come only from the caller's modifier and contentScale.
     */
    internal val lambda1077391971 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Same pattern with activity_rectangle_1. painterResource loads the drawable during
     * composition, and the id must exist in the imported R class or the build fails.
     */
    internal val lambda419550428 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Same image as lambda1077391971, held as a separate value; headerLogoImage and
     * trophyCabinetLogo are the same.
     */
    internal val lambda_763467107 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Same image as lambda419550428, held as a separate value; newsImage is the same.
     */
    internal val headerBannerImage = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Passed as the second argument of the HeaderSection built in screenContent, after
     * headerBannerImage.
     */
    internal val headerLogoImage = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Passed as the last argument of the NewsSection built in screenContent.
     */
    internal val newsImage = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Used together with lockedItemIcon in the two-item list passed to the Trophy Cabinet
     * HorizontalSection, where it comes first.
     */
    internal val helmetIcon = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.trophy_item_helmet),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Second entry of the item list passed to the Trophy Cabinet HorizontalSection.
     */
    internal val lockedItemIcon = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.trophy_cabinet_locked_item),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Passed as the third argument of the Trophy Cabinet HorizontalSection, just before
     * trophyCabinetBackground.
     */
    internal val trophyCabinetLogo = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    // Placeholder image: a plain coloured box, the content scale is not used
    internal val trophyCabinetBackground = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Box(modifier = modifier.background(color = Color.ZrxRedFlamingo))
    }

    /**
     * Content of the Scaffold in screenPreview; it receives the Scaffold's inner padding.
     */
    internal val screenContent =
        @Composable { paddingValues: PaddingValues ->
            val theme = ZrxTheme
            // The Scaffold's inner padding is applied so the screen content is not drawn under the
            // Scaffold's bars.
            // The content scrolls vertically inside the Scaffold; the scroll state is remembered,
            // so the scroll position survives recomposition.
            val modifier = Modifier.padding(paddingValues).verticalScroll(rememberScrollState())
            // Builds seven sections in this list order. The list is not remembered, so every
            // recomposition rebuilds it, and the buttons mapping creates a new BrandButtonItem for
            // each entry. Each item gets an empty string as its first argument and a lambda that
            // draws that entry as a drawable id. Both CarouselSections share borderedCarouselData.
            // The first passes null for its second and fourth arguments, and the second fills them
            // with a subtitle and "1".
            val sections = listOf(
                HeaderSection(
                    headerBannerImage,
                    headerLogoImage,
                    "Bla bla bla bla bla bla bla bla bla bla bla bla"
                ),
                CarouselSection("5 Essential Marvel Adventures", null, borderedCarouselData, null, "View All"),
                BrandButtonsSection(
                    buttons.map { button ->
                        BrandButtonItem("") { modifier, contentScale ->
                            Image(
                                painter = painterResource(button),
                                modifier = modifier,
                                contentDescription = null,
                                contentScale = contentScale
                            )
                        }
                    }
                ),
                NewsSection(
                    "1",
                    "Forge your Fitness Fire",
                    "Work out at home  with Dragon Flight",
                    newsImage
                ),
                PromotionalBannerSection("1", "Achieve More! Join the Abel's Runner's Club"),
                CarouselSection(
                    "5 Essential Marvel Adventures",
                    "Check out the thrilling Marvel Runs",
                    borderedCarouselData,
                    "1",
                    "View All"
                ),
                HorizontalSection(
                    "1",
                    "Trophy Cabinet",
                    trophyCabinetLogo,
                    trophyCabinetBackground,
                    null,
                    null,
                    listOf(helmetIcon, lockedItemIcon),
                    false
                )
            )
            // Each callback is an empty lambda wrapped in remember without keys. The same instance
            // is therefore returned on every recomposition, and ScreenViewState always receives
            // identical callback objects. Calls made through them have no effect.
            val onDaySelection = remember {
                { day: String ->
                }
            }
            // Takes no arguments. Remembered for the same reason as onDaySelection.
            val onScrollProgressChanged = remember { { ->
            } }
            // Also an empty, remembered, argument-free callback.
            val onFooterVisibilityChanged = remember { { ->
            } }
            // The sections and the day callback are passed by position, and the other two
            // callbacks are passed by name.
            val screenViewState = ScreenViewState(
                sections,
                onDaySelection,
                onScrollProgressChanged = onScrollProgressChanged,
                onFooterVisibilityChanged = onFooterVisibilityChanged,
            )
            // The theme object, the state and the modifier carrying the Scaffold padding and the
            // vertical scroll come together here.
            ScreenView(theme, screenViewState, modifier)
        }

    /**
     * Entry composable that puts the whole screen in a Scaffold whose content scrolls vertically.
     */
    internal val screenPreview = @Composable {
        // The Scaffold passes its inner padding to screenContent, which scrolls its content.
        Scaffold(modifier = Modifier, content = screenContent)
    }

}
