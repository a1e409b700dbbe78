/*
 * Turns a map of currencies to amounts into trophy currency view items. Each item pairs its amount
 * with a composable that loads the currency artwork as a WEBP image at the H75 size profile.
 */
package com.dalralix.trophies

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.trophies.TrophyCurrency

internal fun Map<NcsCurrency, Int>.mapToTrophyCurrencyView(): List<TrophyCurrency> = map { (descriptor, value) ->
    val image = @Composable { modifier: Modifier, contentScale: ContentScale ->
        ImageLoaderView(
            image = ImageAssetDescriptor(
                descriptor.artwork!!,
                sizeProfile = ImageSizeProfile.H75,
                format = NcsImageFormat.WEBP
            ),
            modifier = modifier,
            contentScale = contentScale
        )
    }
    // The list follows the map's iteration order, and an empty map gives an empty list.
    TrophyCurrency(image, value)
}
