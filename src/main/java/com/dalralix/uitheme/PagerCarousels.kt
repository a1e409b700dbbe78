/*
 * Lays out a horizontally paged carousel section: a header row with an optional title and an
 * optional tappable "view all" control, an optional description, then a pager of fixed-width
 * pages. CarouselSection reads one CarouselSection value, takes the page width from its first
 * item, and picks a composable for each page from the item's runtime type. Both the "view all"
 * control and each tappable item report their string id through the same onClickItem callback.
 * EmptyCarouselItem draws a bordered, gradient-shaded tile with centred upper-case text. The three
 * placeholder lambdas have the image-slot signature but compose nothing.
 */
package com.dalralix.uitheme

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Locale

// Image slots that intentionally draw nothing.
val pagerCarouselPlaceholder1 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}

val pagerCarouselPlaceholder2 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}

val pagerCarouselPlaceholder3 : @Composable (Modifier, ContentScale) -> Unit = { _, _ ->
}

/**
 * Renders the whole section top to bottom in one Column; the pager needs the opt-in to the
 * experimental foundation API. All header pieces are independent and nullable, so any of them can
 * be absent without leaving a gap.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CarouselSection(
    modifier: Modifier,
    carouselSection: CarouselSection,
    onClickItem: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null title leaves the row holding only the "view all" control, which SpaceBetween
            // still pushes to the end.
            carouselSection.title?.let {
                Text(
                    text = it,
                    color = Color.zrxWhite,
                    style = MaterialTheme.typography.zrxCarouselTitle
                )
            }
            // The control exists only when a button id is present, and a tap passes that id, not
            // an item id, to onClickItem.
            carouselSection.viewAllButtonId?.let {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .clickable {
                            onClickItem(it)
                        }
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With an id but no text, the Row still exists and stays clickable but shows
                    // neither label nor arrow.
                    carouselSection.viewAllButtonText?.let {
                        Text(
                            text = it,
                            color = Color.zrxGraySubtitle,
                            style = MaterialTheme.typography.zrxSubtitle
                        )
                        Icon(
                            imageVector = Icons.Default.ArrowForwardIos,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = Color.zrxGraySubtitle
                        )
                    }
                }
            }
        }
        // The description is indented 16.dp to line up with the header row's start padding.
        carouselSection.description?.let {
            Text(
                text = it,
                modifier = Modifier.padding(start = 16.dp),
                style = MaterialTheme.typography.zrxSubtitle
            )
        }
        // Every page uses the first item's width, whatever the later items are. Example: if the
        // first item is a BorderlessCarouselDataItem, all pages are 50.dp wide even if later
        // bordered items declare a larger size. An empty list also yields 50.dp, and the pager
        // then has zero pages.
        val itemSize = when (val firstItem = carouselSection.carouselItems.firstOrNull()) {
            is EmptyCarouselDataItem -> firstItem.borderedCarouselItemType?.size ?: 50.dp
            is BorderedCarouselDataItem -> firstItem.borderedCarouselItemType.size
            is BorderlessCarouselDataItem -> 50.dp
            else -> 50.dp
        }
        // The page count lambda reads carouselItems.size, so the pager starts on page 0 and sizes
        // itself from the list it was given.
        val state = rememberPagerState(
            initialPage = 0,
            initialPageOffsetFraction = 0f
        ) {
            carouselSection.carouselItems.size
        }
        // Pages sit 16.dp apart with 16.dp side insets and 10.dp above, so neighbouring pages show
        // beside the current one.
        HorizontalPager(
            state = state,
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 10.dp,
                end = 16.dp
            ),
            pageSize = PageSize.Fixed(itemSize),
            pageSpacing = 16.dp
        ) { page ->
            val carouselDataItem = carouselSection.carouselItems[page]

            // Pulls the text, logo and bordered type out of the two item kinds that have them.
            // Borderless items get an empty text and null values, which their branch below never
            // reads. A bordered item with no logo gets pagerCarouselPlaceholder1, which draws
            // nothing.
            val (text, showcaseLogo, borderedCarouselItemType) = when (carouselDataItem) {
                is EmptyCarouselDataItem -> Triple(
                    carouselDataItem.text,
                    null,
                    carouselDataItem.borderedCarouselItemType
                )
                is BorderedCarouselDataItem -> Triple(
                    carouselDataItem.text,
                    carouselDataItem.logo ?: pagerCarouselPlaceholder1,
                    carouselDataItem.borderedCarouselItemType
                )
                else -> Triple("", null, null)
            }

            // Each branch makes its own tile clickable with the item's id, except borderless
            // items, which take no clicks.
            when (carouselDataItem) {
                is EmptyCarouselDataItem -> {
                    // An empty item with a bordered type is itemSize wide and a fixed 120.dp tall;
                    // without one it is a square of itemSize on each side.
                    EmptyCarouselItem(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                onClickItem(carouselDataItem.id)
                            },
                        text = text,
                        width = itemSize,
                        height = if (borderedCarouselItemType != null) 120.dp else itemSize
                    )
                }
                is BorderedCarouselDataItem -> {
                    // The destructured type is nullable, so SQUARE is supplied when it is null.
                    BorderedCarouselItem(
                        carouselDataItem.imageView,
                        showcaseLogo,
                        text,
                        borderedCarouselItemType ?: BorderedCarouselItemType.SQUARE,
                        Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .clickable {
                                onClickItem(carouselDataItem.id)
                            }
                    )
                }
                is BorderlessCarouselDataItem -> {
                    // A missing background colour falls back to transparent.
                    BorderlessCarouselItem(carouselDataItem.imageView, carouselDataItem.backgroundColor ?: Color.Transparent)
                }
            }
        }
    }
}

/**
 * Draws a fixed-size rounded tile, clipped and bordered with the same 10.dp shape so the 1.dp
 * border follows the rounded corners.
 */
@Composable
fun EmptyCarouselItem(
    modifier: Modifier,
    text: String?,
    width: Dp,
    height: Dp
) {
    Box(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.TopStart,
    ) {
        // This overlay covers the whole tile and fades from 80% opaque charcoal at the top to
        // fully transparent at the bottom.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.zrxDarkCharcoal.copy(.8f),
                            Color.zrxDarkCharcoal.copy(.0f)
                        )
                    )
                )
        )
        // The text is upper-cased with the device's default locale and limited to the tile width,
        // so long text wraps inside the tile rather than spilling past it.
        text?.let {
            Text(
                text = it.uppercase(Locale.getDefault()),
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(width),
                color = Color.zrxWhite,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxCarouselBanner
            )
        }
    }
}
