/*
 * Builds a vertically scrolling screen with a banner header, a title and caption, and then a
 * two-column grid of square tiles. NewAdventuresView takes everything from one
 * NewAdventuresViewState. It passes the banner, text and back callback to NewAdventuresHeader, and
 * the list and click callback to NewAdventuresListSection, which pairs items into rows of
 * NewAdventuresListItem tiles. A tap on a tile reports only that item's id string. The status bar
 * height lengthens the banner, and the bottom navigation height becomes a trailing spacer.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import java.util.Locale

/**
 * Uses a banner lambda that draws nothing and an empty list, so only the title and caption appear,
 * with no grid rows.
 */
@PreviewWithTheme
@Composable
fun NewAdventuresViewPreview() = ZrxTheme.Theme {
    ZrxTheme.NewAdventuresView(
        viewState = NewAdventuresViewState(
            onBackArrowClicked = {},
            title = "ADVENTURES",
            caption = "Whether you're kitesurfing in our WaveGarden(TM), surfing in Cornwall, or sailing through the Greek Islands, it's always a good time to go exploring. Go on, step outside your comfort zone and go discover something new.",
            onClick = {},
            banner = { _, _ -> },
            list = emptyList(),
        )
    )
}

/**
 * The topPadding and bottomPadding defaults are read from the device helpers at each call, and
 * callers can override them.
 */
@Composable
fun ZrxTheme.NewAdventuresView(
    viewState: NewAdventuresViewState,
    modifier: Modifier = Modifier,
    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight(),
) {
    BackButton(
        onBack = viewState.onBackArrowClicked,
    ) {
        // The caller's modifier goes on this scrolling Column, so the header and the grid scroll
        // together. Every tile is composed up front because this is a plain Column, not a lazy
        // list.
        Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
        ) {
            // The header gets a fresh Modifier, not the caller's, so size or padding from the
            // caller applies only to the outer Column.
            NewAdventuresHeader(
                modifier = Modifier,
                banner = viewState.banner,
                title = viewState.title,
                caption = viewState.caption,
                topPadding = topPadding,
                onBackArrowClicked = viewState.onBackArrowClicked
            )
            NewAdventuresListSection(
                modifier = Modifier.padding(top = 20.dp),
                list = viewState.list,
                onClick = viewState.onClick,
            )
            // Adds empty space equal to the bottom navigation height so the last row of tiles can
            // scroll clear of that area.
            Spacer(modifier = Modifier.height(bottomPadding))
        }
    }
}

@Composable
fun NewAdventuresHeader(
    modifier: Modifier,
    banner: @Composable ((Modifier, ContentScale) -> Unit),
    title: String,
    caption: String,
    topPadding: Dp,
    onBackArrowClicked: () -> Unit,
) {
    Column(modifier = modifier) {
        Box(
            contentAlignment = Alignment.BottomCenter
        ) {
            // The banner gets a fixed height plus the top padding and is cropped to fill it. For
            // example, a 24dp status bar gives a banner 224dp tall.
            banner(
                Modifier
                    .height(200.dp + topPadding)
                    .fillMaxWidth(),
                ContentScale.Crop,
            )
            // Fades from transparent to solid black over the bottom 60dp of the banner, which the
            // BottomCenter alignment places there. It must come after the banner so it draws on
            // top, giving the title a dark backdrop.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.zrxBlack.copy(alpha = 0f),
                                Color.zrxBlack.copy(alpha = 1f),
                            )
                        )
                    )
            )
            // Drawn last, so the title sits over the gradient at the bottom edge of the banner.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = title,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )
        }
        // The caption sits below the banner Box, 12dp under it and inset 16dp horizontally.
        Text(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            text = caption,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.zrxHeroMainContent
        )
    }
}

@Composable
fun NewAdventuresListSection(
    modifier: Modifier,
    list: List<NewAdventuresItem>,
    onClick: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .padding(bottom = 16.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Groups the items into rows of two. For example, five items give rows of 2, 2 and 1. An
        // empty list gives no rows, leaving only the Column's padding.
        list.chunked(2).forEach { chunked ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each tile has weight 1f, so a full row splits its width evenly, with the 16dp
                // gap taken out between the two tiles.
                chunked.forEach { item ->
                    NewAdventuresListItem(
                        modifier = Modifier.weight(1f),
                        item = item,
                        onClick = onClick,
                    )
                }
                // Keeps a lone last item at half width
                if (chunked.size == 1) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
fun NewAdventuresListItem(
    modifier: Modifier,
    item: NewAdventuresItem,
    onClick: (String) -> Unit,
) {
    // aspectRatio(1f) makes each tile as tall as its weighted width. The clip and the border use
    // the same 10dp rounded shape, so the image corners match the outline.
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = Color.zrxGrayDivider,
                shape = RoundedCornerShape(10.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        item.imageView(
            Modifier
                .fillMaxSize()
                .clickable(
                    onClick = remember(onClick, item) {{
                        onClick(item.id)
                    }}
                ),
            ContentScale.Crop
        )
        // Darkens the tile toward half-opacity black at the bottom, where the title is drawn.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.zrxBlack.copy(alpha = 0f),
                            Color.zrxBlack.copy(alpha = 0.5f),
                        )
                    )
                )
        )
        // The title is uppercased using the device's default locale, then centred at the bottom of
        // the tile with 10dp padding.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .align(Alignment.BottomCenter),
            text = item.title.uppercase(Locale.getDefault()),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.zrxActivityListTitle,
        )
    }
}
