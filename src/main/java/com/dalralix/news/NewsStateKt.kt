/*
 * Turns the news screen state into the theme's view state. Texts are picked for the device locale,
 * and the banner asset becomes an image loader drawn later. The JVM class name for these top-level
 * functions is fixed as NewsStateKt.
 */
@file:JvmName("NewsStateKt")

package com.dalralix.news

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.dalralix.assetloader.ImageLoaderView
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.uitheme.NewsViewState
import java.util.Locale

/**
 * Each text falls back to an empty string when the news, the field or its localized value is
 * missing. The banner stays null in the same cases.
 */
@Composable
fun NewsState.mapToViewState(): NewsViewState = NewsViewState(
    banner = news?.banner?.value(Locale.getDefault())?.let { it.loadImage() },
    title = news?.title?.value(Locale.getDefault()) ?: "",
    subtitle = news?.lead?.value(Locale.getDefault()) ?: "",
    body = news?.body?.value(Locale.getDefault()) ?: "",
)

/**
 * Returns a composable lambda instead of drawing now, so the caller places it and supplies the
 * modifier and content scale. Each invocation requests the full-width WebP rendition of this
 * asset.
 */
fun Identifier.NcsAsset.loadImage(): @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
    { modifier, contentScale ->
        ImageLoaderView(
            modifier = modifier,
            descriptor = ImageAssetDescriptor(
                identifier = this,
                sizeProfile = ImageSizeProfile.FULL_WIDTH,
                format = NcsImageFormat.WEBP
            ),
            contentScale = contentScale
        )
    }
