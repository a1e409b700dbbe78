/*
 * Renders a scrolling detail screen for a collection, driven entirely by a CollectionViewState. A
 * full-width banner sits at the top, with a fade and the title laid over its lower edge. The
 * subtitle, a divider, one numbered row per list entry and the published line follow in order, and
 * everything is wrapped in a back-button container. The banner and each row image come from
 * composable lambdas in the state, so callers choose how the images are drawn. A preview builds
 * sample state with fixed paddings.
 */
package com.dalralix.uitheme

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

/**
 * Declared on ZrxTheme, so it is called as ZrxTheme.CollectionView. The padding defaults read the
 * device's status bar and navigation bar heights, and callers can override them with fixed values.
 */
@Composable
fun ZrxTheme.CollectionView(
    viewState: CollectionViewState,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight()
) {

    // The back action goes only to BackButton; nothing else on this screen invokes onBack.
    BackButton(onBack = onBack) {

        // The caller's modifier is applied before verticalScroll, so any size or padding it sets
        // applies to the scroll container and not to the scrolled content.
        Column(
            modifier = modifier
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // BottomCenter alignment stacks the gradient and title against the banner's bottom
            // edge. Children draw in declaration order, so the banner is drawn first, then the
            // fade, then the title on top.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.BottomCenter
            ) {

                // The banner extends behind the status bar
                viewState.banner(
                    Modifier
                        .height(200.dp + topPadding)
                        .fillMaxWidth(),
                    ContentScale.Crop
                )

                // The 60.dp strip fades from fully transparent zrxBlack to opaque zrxBlack. This
                // darkens the bottom of the banner so the centered title drawn next stays
                // readable.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(
                                    Color.zrxBlack.copy(alpha = 0.0f),
                                    Color.zrxBlack.copy(alpha = 1.0f)
                                )
                            )
                        )
                )

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .padding(top = 8.dp),
                    text = viewState.title,
                    style = MaterialTheme.typography.zrxEpisodeTitle,
                    textAlign = TextAlign.Center
                )

            }

            // The subtitle sits below the banner Box, so it scrolls with the content and does not
            // overlap the image.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp),
                text = viewState.subtitle,
                style = MaterialTheme.typography.zrxSubtitle,
                textAlign = TextAlign.Center
            )

            ZrxTheme.Divider(modifier = Modifier.padding(top = 16.dp))

            // This inner Column does not scroll itself; the outer verticalScroll moves it together
            // with everything else.
            Column(
                modifier = Modifier.padding(bottom = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Rows are composed eagerly with forEach, not lazily, so every entry is composed
                // at once. With an empty list the published text follows the divider directly,
                // separated only by this Column's 16.dp bottom padding.
                viewState.list.forEach {

                    // Every row gets the same viewState.onClick handler. The remaining arguments
                    // are passed positionally in the order NumberedListItem declares them, so
                    // reordering its parameters would silently shift these values.
                    ZrxTheme.NumberedListItem(
                        Modifier,
                        it.id,
                        it.imageView,
                        it.title,
                        it.subtitle,
                        it.description,
                        null,
                        null,
                        it.type,
                        viewState.onClick,
                        false,
                        true,
                        internalHorizontalPadding = 16.dp
                    )

                }

            }

            // Unlike the title and subtitle, this text has no horizontal padding.
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                text = viewState.published,
                style = MaterialTheme.typography.zrxSubtitle,
                textAlign = TextAlign.Center
            )

            // Reserves bottomPadding of space so the last line can scroll clear of the navigation
            // bar.
            Spacer(modifier = Modifier.height(bottomPadding))

        }
    }

}

@Preview(showBackground = true, backgroundColor = 0x000000)
@Composable
fun CollectionViewPreview() {

    ZrxTheme.Theme {
        // Fixed 24.dp and 16.dp paddings replace the device inset defaults. The sample banner is
        // blurred with unbounded edges and tinted by multiplying with 40%-alpha black.
        ZrxTheme.CollectionView(
            viewState = CollectionViewState(
                banner = { modifier: Modifier, contentScale: ContentScale ->
                    Image(
                        modifier = modifier
                            .blur(radius = 14.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
                        painter = painterResource(id = R.drawable.movie_banner_stranger_things_season_4),
                        contentDescription = "Movie: Stranger Things Season 4 Promo Poster",
                        contentScale = contentScale,
                        colorFilter = ColorFilter.tint(
                            color = Color.zrxBlack.copy(alpha = 0.4f),
                            blendMode = BlendMode.Multiply
                        )
                    )
                },
                title = "'Stranger Things': The Complete Season 4",
                subtitle = "5 Episodes | 2022",
                published = "Date Published: May 27, 2022",
                list = listOf(
                    CollectionItem(
                        id = "1",
                        imageView = { modifier: Modifier, contentScale: ContentScale ->
                            Image(
                                painterResource(R.drawable.movie_image_stranger_things_season_4_episode_stranger_things_1985_00002),
                                "Episode: Stranger Things 1985",
                                modifier = modifier,
                                contentScale = contentScale
                            )
                        },
                        title = "Stranger Things 1985",
                        subtitle = "1 S | 9 E",
                        description = "After a teenager goes missing, residents are left with questions amidst a search.",
                        type = ImageShape.HORIZONTAL_RECTANGLE
                    ),
                    CollectionItem(
                        id = "2",
                        imageView = { modifier: Modifier, contentScale: ContentScale ->
                            Image(
                                painterResource(R.drawable.movie_image_stranger_things_season_4_episode_the_hellfire_club_00003),
                                "Episode: Stranger Things 1985",
                                modifier = modifier,
                                contentScale = contentScale
                            )
                        },
                        title = "The Hellfire Club",
                        subtitle = "1 S | 8 E",
                        description = "When a cryptic clue emerges, Dustin recalls a nightmarish tale from Dungeons & Dragons.",
                        type = ImageShape.HORIZONTAL_RECTANGLE
                    ),
                ),
                onClick = {
                    Log.e("ClickListener", it.toString())
                }
            ),
            onBack = {},
            topPadding = 24.dp,
            bottomPadding = 16.dp
        )
    }

}
