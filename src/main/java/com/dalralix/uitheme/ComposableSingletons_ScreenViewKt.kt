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
 * Each composable lambda is held in a val, so it is created once and the same instance is reused.
 */
object ComposableSingletons_ScreenViewKt {

    /**
     * Draws a fixed drawable with a null content description, so accessibility services treat it
     * as decorative. The caller supplies the modifier and content scale.
     */
    internal val lambda1077391971 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda419550428 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Same image as lambda1077391971, held as a separate value; lambda_2125649381 and
     * lambda1802664052 are the same.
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
     * Same image as lambda419550428, held as a separate value; lambda_1321401994 is the same.
     */
    internal val lambda1510935036 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda_2125649381 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda_1321401994 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda_277251370 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.trophy_item_helmet),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda_431024425 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.trophy_cabinet_locked_item),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    internal val lambda1802664052 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(R.drawable.hulc_icon),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    // Placeholder image: a plain coloured box, the content scale is not used
    internal val lambda_1833920365 = @Composable { modifier: Modifier, contentScale: ContentScale ->
        Box(modifier = modifier.background(color = Color.ZrxRedFlamingo))
    }

    /**
     * Content of the Scaffold in lambda_1855426228; it receives the Scaffold's inner padding.
     */
    internal val lambda_1874434226 =
        @Composable { paddingValues: PaddingValues ->
            val theme = ZrxTheme
            // The Scaffold's inner padding is applied so the screen content is not drawn under the
            // Scaffold's bars.
            // The content scrolls vertically inside the Scaffold; the scroll state is remembered,
            // so the scroll position survives recomposition.
            val modifier = Modifier.padding(paddingValues).verticalScroll(rememberScrollState())
            // This list is not remembered and is rebuilt on every recomposition of this lambda.
            val sections = listOf(
                HeaderSection(
                    lambda1510935036,
                    lambda_2125649381,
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
                    lambda_1321401994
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
                    lambda1802664052,
                    lambda_1833920365,
                    null,
                    null,
                    listOf(lambda_277251370, lambda_431024425),
                    false
                )
            )
            // The handlers are wrapped in remember so the same instances are kept across
            // recompositions. Each ignores its input, so day selection, scroll progress and footer
            // visibility have no effect here.
            val onDaySelection = remember {
                { day: String ->
                }
            }
            val onScrollProgressChanged = remember { { ->
            } }
            val onFooterVisibilityChanged = remember { { ->
            } }
            val screenViewState = ScreenViewState(
                sections,
                onDaySelection,
                onScrollProgressChanged = onScrollProgressChanged,
                onFooterVisibilityChanged = onFooterVisibilityChanged,
            )
            ScreenView(theme, screenViewState, modifier)
        }

    /**
     * Entry composable that puts the whole screen in a Scaffold whose content scrolls vertically.
     */
    internal val lambda_1855426228 = @Composable {
        // The Scaffold passes its inner padding to lambda_1874434226, which scrolls its content.
        Scaffold(modifier = Modifier, content = lambda_1874434226)
    }

}
