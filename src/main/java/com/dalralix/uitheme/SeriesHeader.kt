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

/**
 * A null contentDescription makes accessibility services treat these images as decorative and skip
 * them.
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
 * Scaffold supplies this padding; applying it keeps the header clear of the space Scaffold
 * reserves. The no-break space in the blurb keeps "born," and "they're" on one line, and the
 * double newline starts a new paragraph.
 */
private val seriesHeaderContent: @Composable (PaddingValues) -> Unit = { padding ->
    SeriesHeader(
        theme = ZrxTheme,
        modifier = Modifier.padding(padding),
        title = "Thor & Loki's 5K Training",
        blurb = "Heroes aren't born,\u00A0they're trained. Become a runner at the side of Thor and Loki, and save the Nine Worlds while you're at it!\n\nThis expert-designed plan is 8 weeks long with 3 workouts per week, ending in a 5K race.",
        author = "Created by Example Studio",
        hero = heroBannerImage,
        icons = listOf(thorHammerImage, lokiHelmetImage)
    )
}

/**
 * Supplies the padding values that seriesHeaderContent expects.
 */
private val seriesHeaderScaffold: @Composable () -> Unit = {
    Scaffold(content = seriesHeaderContent)
}
