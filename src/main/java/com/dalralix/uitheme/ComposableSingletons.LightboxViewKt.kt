/*
 * Builds a lightbox demo screen. A Scaffold hands its inner padding to lightboxContent, which
 * applies it as padding on a ZrxTheme.LightboxView and passes lightboxImage as the composable that
 * draws the image.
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

/**
 * Draws the bundled herobanner_1 drawable and leaves the modifier and scaling to whichever view
 * invokes it.
 */
val lightboxImage: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { modifier,contentScale ->
        Image(
            modifier = modifier,
            painter = painterResource(R.drawable.herobanner_1),
            contentDescription=null,
            contentScale = contentScale
        )
}

val lightboxContent: @Composable (it: PaddingValues) -> Unit = {
    ZrxTheme.LightboxView(imageUrl = "asset:exampleref",imageRef = lightboxImage, modifier = Modifier.padding(it), LightboxViewState(), {})
}

val lightboxScreen = @Composable { Scaffold(content = lightboxContent) }
