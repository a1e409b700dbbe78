/*
 * Draws a series header: a full-width cropped hero image, an optional row of small character icons
 * in its top-end corner, and a bottom fade, followed by optional title, subtitle and credits text.
 * ZrxTheme.SeriesHeader takes each image as a lambda that receives the Modifier and ContentScale
 * it should use, so callers choose what is painted while the header controls size and placement.
 * The private image lambdas load drawable resources and feed seriesHeaderContent, which fills the
 * header with sample text inside a Scaffold's padding. The preview renders the header with a plain
 * colour in the image slot.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

/**
 * Each image lambda applies the modifier and scale it is given, so the header decides cropping and
 * sizing.
 */
private val heroBannerImage: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        painter = painterResource(id = R.drawable.herobanner_1),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
}

private val thorHammerImage: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        painter = painterResource(id = R.drawable.icon_thor_hammer),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
}

private val lokiHelmetImage: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        painter = painterResource(id = R.drawable.icon_loki_helmet),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
}


/**
 * The Scaffold hands in its inner padding, which is applied so the header is not drawn under the
 * Scaffold's bars.
 */
private val seriesHeaderContent: @Composable (PaddingValues) -> Unit = { padding ->
    ZrxTheme.SeriesHeader(
        modifier = Modifier.padding(padding),
        title = "Thor & Loki's 5K Training",
        subtitle = "Heroes aren't born,\u00A0they're trained. Become a runner at the side of Thor and Loki, and save the Nine Worlds while you're at it!\n\nThis expert-designed plan is 8 weeks long with 3 workouts per week, ending in a 5K race.",
        credits = "Created by Example Studio",
        imageView = heroBannerImage,
        characterIcons = listOf(thorHammerImage, lokiHelmetImage)
    )
}

/**
 * Wraps the sample header in a Scaffold, which calls seriesHeaderContent with its padding.
 */
private val seriesHeaderScaffold: @Composable () -> Unit = {
    Scaffold(content = seriesHeaderContent)
}

/**
 * Each text field is skipped when null, and characterIcons may be null or empty to show no icon
 * row.
 */
@Composable
fun ZrxTheme.SeriesHeader(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String?,
    credits: String?,
    imageView: @Composable (Modifier, ContentScale) -> Unit,
    characterIcons: List<@Composable (Modifier, ContentScale) -> Unit>?
) {
    // The whole column fades from transparent at the top to black at the bottom and keeps 5.dp of
    // space below its content.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0f to Color.Transparent,
                        1f to Color.Black,
                    )
                )

            )
            .padding(bottom = 5.dp),
    ) {
        // The Box stacks its children in order: image, then icons, then the bottom fade, so the
        // fade is drawn over the image's lower edge. Because the fade's 5.dp bottom padding comes
        // before its 50.dp height, that strip measures 55.dp and the gradient fills all of it.
        Box {
            imageView(
                Modifier
                    .fillMaxWidth(), ContentScale.Crop
            )
            // The row is composed only for a non-null, non-empty list, so no empty Row is placed
            // over the image.
            if (characterIcons!=null) {
                if(characterIcons.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 4.dp, top = deviceStatusBarHeight()),
                    ) {
                        // Each icon gets a 50.dp by 50.dp box with 8.dp end padding inside it,
                        // leaving a 42.dp-wide area that ContentScale.Fit scales the image into.
                        characterIcons.forEach { icon ->
                            icon(
                                Modifier
                                    .width(50.dp)
                                    .height(50.dp)
                                    .padding(end = 8.dp), ContentScale.Fit
                            )
                        }
                    }
                }
            }
            // Gradient fade at the bottom of the image
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to Color.Transparent,
                                1f to Color.Black,
                            )
                        )

                    )
                    .padding(bottom = 5.dp)
                    .height(50.dp)
            )
        }
        // The text block has 15.dp of padding on every side and 10.dp between whichever of the
        // three texts are present.
        Column(
            modifier = Modifier
                .padding(15.dp)
                .align(Alignment.Start),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            title?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.zrxEpisodeTitle
                )
            }


            subtitle?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }


            // Credits use the subtitle style but the grey subtitle colour.
            credits?.let {
                Text(
                    text = it,
                    modifier = modifier.align(Alignment.Start),
                    color = Color.zrxGraySubtitle,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }
        }
    }

}

/**
 * Renders the header inside ZrxTheme.Theme with a solid magenta image slot and no icons or
 * credits.
 */
@Preview
@Composable
private fun SeriesHeaderPreview() {
    ZrxTheme.Theme {
        ZrxTheme.SeriesHeader(
            title = "Rick and Morty",
            subtitle = "2015 • 5 Seasons",
            credits = null,
            imageView = { modifier, scale ->
                Image(
                    modifier = modifier,
                    contentScale = scale,
                    painter = ColorPainter(Color.Magenta),
                    contentDescription = null
                )
            },
            characterIcons = null
        )
    }
}
