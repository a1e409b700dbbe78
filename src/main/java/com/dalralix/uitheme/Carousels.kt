/*
 * Renders a titled, horizontally scrolling carousel from a CarouselItemView: a header row with
 * title and optional view-more link, a subtitle, then either a loading spinner or error text when
 * the data list is empty, or a LazyRow of items, and finally a long description. Each data item is
 * dispatched by type to BorderedCarouselItem, which layers image, logo, gradient and caption in a
 * rounded bordered box, or to BorderlessCarouselItem, a rounded 50dp tile. Item taps and view-more
 * taps are forwarded to callbacks held on the CarouselItemView, items by their id. Two test-tag
 * constants mark the spinner and the view-more text for UI tests.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Test tag on the progress indicator shown while an empty carousel is loading.
 */
const val TAG_CAROUSEL_LOADING = "TAG_CAROUSEL_LOADING"
/**
 * Test tag on the view-more text, which exists only when the carousel has items and viewMoreText
 * is set.
 */
const val TAG_CAROUSEL_VIEWMORE = "TAG_CAROUSEL_VIEWMORE"

/**
 * Lays the sections out top to bottom in one Column; every text section is skipped when its field
 * is null, so a view with only data shows just the item row between two gaps.
 */
@Composable
fun ZrxTheme.Carousel(
    modifier: Modifier = Modifier,
    carouselItemView: CarouselItemView,
) {

    // count is read from the current data on every composition of this call.
    val count = carouselItemView.carouselData.size
    // Shared 20dp start inset for the title, subtitle, item row and long description, so their
    // left edges line up.
    val padding = remember { 20.dp }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The title column takes two thirds of the row; when the view-more column is absent it
            // is the only weighted child and fills the whole row.
            Column(
                modifier = Modifier.weight(2f),
            ) {
                carouselItemView.title?.let {
                    Text(
                        modifier = Modifier
                            .padding(start = padding),
                        text = it,
                        style = MaterialTheme.typography.zrxCarouselTitle,
                    )
                }
            }

            // The view-more column appears only when there is data; it takes the remaining third
            // of the row and forwards taps on it to onViewMoreClick.
            if (count > 0) {
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f)
                        .align(Alignment.Top)
                        .clickable(onClick = carouselItemView.onViewMoreClick),
                    horizontalAlignment = Alignment.End,
                ) {
                    carouselItemView.viewMoreText?.let {
                        Text(
                            modifier = Modifier.testTag(tag = TAG_CAROUSEL_VIEWMORE),
                            text = it
                        )
                    }
                }
            }
        }

        carouselItemView.subtitle?.let {
            Text(
                modifier = Modifier.padding(start = padding),
                text = it,
                style = MaterialTheme.typography.zrxSubtitle,
            )
        }

        // A Spacer with only top padding still occupies 10dp, giving a fixed gap above the status
        // or item area.
        Spacer(
            modifier = Modifier
                .padding(top = 10.dp)
        )

        // Empty data shows status instead of items; because 0 is matched by the first branch, the
        // range branch receives every positive count, so for example 3 items go to the LazyRow.
        when (count) {
            0 -> {
                // Loading wins over an error: with isLoading true and an errorMessage set, only
                // the spinner shows, and with neither set the empty state renders nothing.
                when {
                    carouselItemView.isLoading -> {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .width(50.dp)
                                .padding(top = 10.dp)
                                .testTag(TAG_CAROUSEL_LOADING),
                        )
                    }

                    carouselItemView.errorMessage != null -> {
                        Text(carouselItemView.errorMessage)
                    }
                }
            }

            in 0..Int.MAX_VALUE -> {
                // LazyRow
                LazyRow(
                    modifier = Modifier.padding(start = padding),
                    contentPadding = PaddingValues(
                        horizontal = 0.dp,
                        vertical = 0.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    // No key lambda is passed, so items are tracked by their position in
                    // carouselData.
                    items(
                        items = carouselItemView.carouselData,
                    ) { carouselDataItem ->

                        when (carouselDataItem) {
                            is BorderedCarouselDataItem -> {
                                // Each tile gets its own click modifier that reports the item's
                                // id, not its list index, to onCarouselItemClick.
                                val itemModifier = Modifier
                                    .clickable {
                                        carouselItemView.onCarouselItemClick(carouselDataItem.id)
                                    }
                                BorderedCarouselItem(
                                    imageView = carouselDataItem.imageView,
                                    logo = carouselDataItem.logo,
                                    text = carouselDataItem.text,
                                    type = carouselDataItem.borderedCarouselItemType,
                                    modifier = itemModifier
                                )
                            }

                            is BorderlessCarouselDataItem -> {
                                val itemModifier = Modifier
                                    .clickable {
                                        carouselItemView.onCarouselItemClick(carouselDataItem.id)
                                    }
                                // backgroundColor is forced non-null with !!, so a borderless item
                                // must carry a colour or composition throws a
                                // NullPointerException.
                                BorderlessCarouselItem(
                                    imageView = carouselDataItem.imageView,
                                    backgroundColor = carouselDataItem.backgroundColor!!,
                                    modifier = itemModifier,
                                )
                            }
                        }
                    }
                }
            }
        }

        // The same 10dp gap separates the status or item area from the long description.
        Spacer(
            modifier = Modifier
                .padding(top = 10.dp)
        )
        carouselItemView.longDescription?.let {
            Text(
                modifier = Modifier.padding(start = padding),
                text = it,
                style = MaterialTheme.typography.zrxSubtitle,
            )
        }
    }
}

/**
 * Stacks its children in one Box, so later ones draw on top: image, then logo, then gradient, then
 * caption. The box clips to 10dp rounded corners so the cropped image follows the 1dp
 * divider-coloured border drawn with the same shape.
 */
@Composable
fun BorderedCarouselItem(
    imageView: @Composable (
        Modifier,
        ContentScale
    ) -> Unit,
    logo: @Composable ((
        Modifier,
        ContentScale,
    ) -> Unit)?,
    text: String?,
    type: BorderedCarouselItemType,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .wrapContentSize()
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = Color.zrxGrayDivider,
                shape = RoundedCornerShape(10.dp),
            )
    ) {
        // The image sets the tile's size, type.size wide and 120dp tall, cropped to fill;
        // wrapContentSize lets the box shrink to it.
        imageView(
            Modifier
                .size(type.size, 120.dp),
            ContentScale.Crop
        )
        // The optional 34dp logo sits 8dp in from the top-left corner and is fitted rather than
        // cropped, so it is never cut off.
        logo?.let {
            it(
                Modifier
                    .padding(8.dp)
                    .size(34.dp, 34.dp)
                    .align(Alignment.TopStart),
                ContentScale.Fit
            )
        }
        // A 60dp band along the bottom, as wide as the image, darkens toward the bottom edge so
        // the white caption stays readable over any image.
        VerticalGradient(
            modifier = Modifier
                .width(type.size)
                .height(60.dp)
                .align(Alignment.BottomCenter)
        )
        // The caption spans the image width inside 8dp padding; text longer than three lines ends
        // with an ellipsis.
        text?.let {
            Text(
                text = it,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .width(type.size)
                    .padding(8.dp),
                color = Color.zrxWhite,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = MaterialTheme.typography.zrxCarouselBanner
            )
        }
    }
}

/**
 * Paints the given colours top to bottom over the box area; it has no content, so the caller's
 * modifier must give it a size. The default fades from fully transparent to 80% opaque black.
 */
@Composable
fun VerticalGradient(
    modifier: Modifier,
    colors: List<Color> = listOf(
        Color.zrxBlack.copy(alpha = 0f),
        Color.zrxBlack.copy(alpha = 0.8f),
    )
) {
    Box(
        modifier = modifier
            .background(
                Brush.verticalGradient(
                    colors = colors
                )
            )
    )
}

/**
 * Sample rendering of a rectangular bordered tile with image, logo and caption in the light theme.
 */
@Composable
private fun BorderedCarouselPreview() = ZrxTheme.Theme(darkTheme = false) {
    BorderedCarouselItem(imageView = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            modifier = modifier,
            painter = painterResource(id = R.drawable.ol_fever),
            contentDescription = null,
            contentScale = contentScale
        )
    },
        logo = { modifier: Modifier, contentScale: ContentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(id = R.drawable.ol_fever_logo),
                contentDescription = null,
                contentScale = contentScale
            )
        },
        text = "Assessing your eligibility",
        type = BorderedCarouselItemType.RECTANGLE
    )
}

/**
 * Shows the caller's image as a 50dp square with 10dp rounded corners over a solid colour; unlike
 * the bordered tile it has no border, logo or caption.
 */
@Composable
fun BorderlessCarouselItem(
    imageView: @Composable (
        Modifier,
        ContentScale
    ) -> Unit,
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
    ) {
        // Clip comes before background so the colour fills only the rounded 50dp square.
        imageView(
            Modifier
                .size(50.dp, 50.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(backgroundColor),
            ContentScale.Crop
        )
    }
}

/**
 * Sample borderless tile in the light theme that fills the image slot with short text, since any
 * composable taking a Modifier and ContentScale can fill it.
 */
@Composable
private fun BorderlessCarouselPreview() = ZrxTheme.Theme(darkTheme = false) {
    BorderlessCarouselItem(
        imageView = { modifier: Modifier, contentScale: ContentScale ->
            Text(modifier = modifier, text = "TST")
        },
        backgroundColor = Color.zrxBlue
    )
}
