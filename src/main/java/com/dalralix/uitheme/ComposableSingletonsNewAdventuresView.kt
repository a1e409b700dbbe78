/*
 * Builds a preview of NewAdventuresView from fixed data. The Scaffold in newAdventuresPreview
 * passes its inner padding to newAdventuresContent. That lambda assembles a NewAdventuresViewState
 * from bannerImage, literal titles and the mock activity list, then renders it with ZrxTheme.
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

internal object `ComposableSingletons$NewAdventuresViewKt` {
    /**
     * Draws the activity_rectangle_1 drawable for the state's banner slot. It uses whatever
     * modifier and scale the view supplies.
     */
    val bannerImage: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }
    val newAdventuresContent: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        NewAdventuresView(
            theme = ZrxTheme,
            state =
                NewAdventuresViewState(
                    banner = `ComposableSingletons$NewAdventuresViewKt`.bannerImage,
                    upperTitle = "New Adventures",
                    title = "Explore the world with these new adventures",
                    items =
                        activityHorizontalRectangleMockData.map { item ->
                            NewAdventuresItem(
                                item.id,
                                item.imageView,
                                item.title
                            )
                        },
                    buttonTitle = {},
                    onClick = {}
                ),
            modifier = Modifier.padding(paddingValues = paddingValues)
        )
    }
    val newAdventuresPreview: @Composable () -> Unit = {
        Scaffold(
            content = newAdventuresContent
        )
    }
}
