/*
 * Builds an "Activity List" screen, with five interchangeable image slots beside it. Data and
 * layout flow downward through the lambdas. listsScreen's Scaffold passes its inner padding to
 * titleContent. titleContent pads a ZrxTheme.TitleSection with that padding and gives it
 * listSimpleContent as its body. listSimpleContent renders listSquareMockData through
 * ZrxTheme.ListSimple.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * rememberLazyListState keeps the scroll position across recompositions of this lambda. The list
 * receives a fixed 60 dp top padding of its own, while the Scaffold padding is applied one level
 * up.
 */
val listSimpleContent: @Composable () -> Unit = {
    ZrxTheme.ListSimple(lazyListState = rememberLazyListState(),paddingValues = PaddingValues(top = (60.dp)),data = listSquareMockData)
}

/**
 * The Scaffold padding wraps the whole TitleSection, so the title and the list both sit inside it.
 */
val titleContent : @Composable (it: PaddingValues) -> Unit = { paddingValues ->
    ZrxTheme.TitleSection(title = "Activity List", modifier = Modifier.padding(paddingValues),content= listSimpleContent)
}

val listsScreen: @Composable () -> Unit = {
    Scaffold(content = titleContent)
}

/**
 * All five activityImage lambdas paint the same activity_rectangle_1 drawable, so showing a
 * different picture in one slot means editing that lambda's painter.
 */
public val activityImage1 : @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.activity_rectangle_1),
        contentDescription=null,
        contentScale = contentScale
    )
}

public val activityImage2 : @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.activity_rectangle_1),
        contentDescription=null,
        contentScale = contentScale
    )
}

public val activityImage3 : @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.activity_rectangle_1),
        contentDescription = null,
        contentScale = contentScale
    )
}

public val activityImage4 : @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier, contentScale ->
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.activity_rectangle_1),
        contentDescription=null,
        contentScale = contentScale
    )
}

/**
 * Like the four lambdas above, this one passes a null contentDescription, which makes
 * accessibility services treat the image as decorative.
 */
public val activityImage5 : @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =  { modifier, contentScale ->
    Image(
        modifier = modifier,
        painter = painterResource(R.drawable.activity_rectangle_1),
        contentDescription=null,
        contentScale = contentScale
    )
}
