/*
 * Builds two fixed lists of carousel items from drawable resources, plus two text constants. The
 * bordered list maps each Triple of drawable, title and shape type through mapIndexed, so ids
 * follow list position from zero: carousel_5 is second in the list and gets id "bordered_1". The
 * borderless list does the same with drawables alone, giving "borderless_0" through
 * "borderless_5". Each imageView lambda captures only the resource id, and painterResource loads
 * the image when the item is composed, with no content description.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R

/**
 * Fixed sample carousel content. Each drawable becomes an item whose image view draws it with the
 * caller's modifier and ContentScale.
 */
object CarouselMock {

    const val longDescription = "Dare you enter the Runaway Fairground, a carnival that\u2019s mysteriously survived the zombie apocalypse? Step very carefully in our first-ever \u201cchoose your own adventure\u201d Halloween virtual race \u2013 because it\u2019s not just your life at stake, but your soul!"

    /**
     * The count is part of the literal and is not taken from either list, which hold six items
     * each.
     */
    const val seeMore = "View all 1023 >"

    // Bordered carousel data

    val borderedCarouselData = listOf(
        Triple(R.drawable.carousel_1, "Banner Title Here", BorderedCarouselItemType.SQUARE),
        Triple(R.drawable.carousel_5, "Banner Title Here", BorderedCarouselItemType.RECTANGLE),
        Triple(R.drawable.carousel_2, "Banner Title Here", BorderedCarouselItemType.SQUARE),
        Triple(R.drawable.carousel_3, "Banner Title Here", BorderedCarouselItemType.SQUARE),
        Triple(R.drawable.carousel_4, "Banner Title Here", BorderedCarouselItemType.SQUARE),
        Triple(R.drawable.carousel_6, "Banner Title Here", BorderedCarouselItemType.RECTANGLE),
        ).mapIndexed { index, (image, title, type) ->
        BorderedCarouselDataItem(
            id = "bordered_$index",
            imageView = { modifier, scale -> Image(painterResource(image), null, modifier, contentScale = scale) },
            text = title,
            borderedCarouselItemType = type,
        )
    }

    // Borderless carousel data

    val borderlessCarouselData = listOf(
        R.drawable.carousel_1,
        R.drawable.carousel_2,
        R.drawable.carousel_3,
        R.drawable.carousel_4,
        R.drawable.carousel_5,
        R.drawable.carousel_6
    ).mapIndexed { index, image ->
        BorderlessCarouselDataItem(
            id = "borderless_$index",
            imageView = { modifier, scale -> Image(painterResource(image), null, modifier, contentScale = scale) },
        )
    }
}
