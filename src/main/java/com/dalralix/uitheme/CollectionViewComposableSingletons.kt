/*
 * Holds composable lambdas as object fields that render a sample collection screen. The preview
 * lambda hosts the content lambda in a Scaffold, and the Scaffold passes its inner padding in. The
 * content builds a CollectionViewState from mock activity data, a banner image and fixed text,
 * with click handlers that do nothing.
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

object CollectionViewComposableSingletons {

    /**
     * collectionContent is declared below but read only when this lambda runs during composition,
     * after the object has finished initializing.
     */
    internal val collectionPreview: @Composable () -> Unit = {
        Scaffold(content = collectionContent)
    }

    /**
     * The caller supplies the modifier and content scale, so CollectionView decides how the banner
     * is sized; the null content description means accessibility services treat the image as
     * decorative.
     */
    internal val bannerImage: @Composable (Modifier, ContentScale) -> Unit = { imageModifier, imageContentScale ->
        Image(
            painter = painterResource(id = R.drawable.activity_rectangle_1),
            contentDescription = null,
            modifier = imageModifier,
            contentScale = imageContentScale            
        )}

    /**
     * Each mock activity maps to exactly one CollectionItem that keeps its id, image, title,
     * description and type, but every item gets the same literal subtitle; the Scaffold padding is
     * applied so the view stays inside the area Scaffold reports.
     */
    internal val collectionContent: @Composable (PaddingValues) -> Unit = {
        CollectionView(
            ZrxTheme,
            CollectionViewState(
                banner = bannerImage,
                title = "Collection Title",
                subtitle = "Collection Subtitle",
                published = "Published 1 day ago",
                list = activityHorizontalRectangleMockData.map { activity ->
                    CollectionItem(
                        activity.id,
                        activity.imageView,
                        activity.title,
                        "subtitle",
                        activity.description,
                        activity.activityItemType
                    )
                },
                onClick = {}
            ),
            modifier = Modifier.padding(it),
            onSeeAllClick = {}
        )
    }

}
