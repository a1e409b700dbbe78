/*
 * Composable lambdas are stored as values here: image slots that draw a drawable with a modifier
 * and content scale chosen by the caller, and a Scaffold body that puts a series header above a
 * big-tiles list in one vertically scrolling column. The preview wraps that body in a Scaffold,
 * and the Scaffold passes its inner padding into the body.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.selbevo.uitheme.R

object ComposableSingletons_BigTilesListKt {
    /**
     * A slot passed as the header's content; contentDescription is null, which marks the image as
     * decorative for accessibility services.
     */
    internal val contentHeaderImage: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.content_header),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    // Scaffold body: scrollable column with the series header above the tile list
    internal val virtualRacesTilesContent: @Composable (PaddingValues) -> Unit = { padding ->
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            // Only the header gets the Scaffold padding; the tile list below receives none.
            ZrxTheme.SeriesHeader(modifier = Modifier.padding(padding),
                title = "Virtual Races",
                subtitle = "Race any time, anywhere, with our epic standalone 5K/10K thrillers!",
                type = null,
                content = contentHeaderImage,
                textStyle = null
            )
            // The whole column scrolls, so the header scrolls away together with the tiles.
            ZrxTheme.BigTilesListView(tiles = bigTileItemListMock)
        }
    }

    /**
     * The Scaffold supplies the PaddingValues that virtualRacesTilesContent takes.
     */
    internal val virtualRacesTilesPreview: @Composable () -> Unit =
        { Scaffold(content = virtualRacesTilesContent) }

    /**
     * Same slot shape as contentHeaderImage, but it draws activity_rectangle_7.
     */
    internal val `lambda$-1385288489`: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.activity_rectangle_7),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * Also draws activity_rectangle_7, with the same parameters as the slot above.
     */
    internal val `lambda$1956477174`: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
        Image(
            painter = painterResource(id = R.drawable.activity_rectangle_7),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }
}
