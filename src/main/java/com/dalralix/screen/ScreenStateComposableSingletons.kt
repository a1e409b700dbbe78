/*
 * Holds ready-made composable drawings that all share one signature, a Modifier and a
 * ContentScale, so a caller can swap one for another without changing the call. Two draw drawable
 * resources, three fill a Box with a theme colour or transparency, one draws a tinted icon, and
 * three draw nothing. Only the two image lambdas pass the ContentScale on; the rest accept it and
 * ignore it.
 */
package com.dalralix.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.dalralix.uitheme.zrxBrown
import com.dalralix.uitheme.zrxDarkCharcoal
import com.dalralix.uitheme.zrxWhite
import com.selbevo.uitheme.R

object ScreenStateComposableSingletons {
    /**
     * Takes both arguments and emits nothing, so using it leaves its slot empty.
     */
    internal val lambda_1251834402: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { _, _ -> }

    internal val baseContainerImage: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(id = R.drawable.base_container),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        }


    internal val lambda_2139871939: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { _, _ -> }

    /**
     * The colour fills only the area the caller's modifier gives the Box; the ContentScale is
     * dropped because a plain Box has nothing to scale.
     */
    internal val darkCharcoalBackground: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, _ -> Box(modifier = modifier.background(color = Color.zrxDarkCharcoal)) }

    internal val lambda1616719481: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = { _, _ ->  }

    internal val brownBackground: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, _ -> Box(modifier = modifier.background(color = Color.zrxBrown)) }

    /**
     * Draws the locked item at half opacity (alpha 0.5f), so it looks faded against whatever lies
     * behind it.
     */
    internal val lockedTrophyImage: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        { modifier, contentScale ->
            Image(
                painter = painterResource(id = R.drawable.trophy_cabinet_locked_item),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale,
                alpha = 0.5f
        ) }

    /**
     * The Icon takes its size and placement from the modifier and is tinted white; the
     * ContentScale is unused.
     */
    internal val lockIcon: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit =
        {modifier, _ ->
            Icon(imageVector = Icons.Outlined.Lock, contentDescription = null, modifier = modifier, tint = Color.zrxWhite) }

    internal val transparentBackground: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit = {
        modifier, _ -> Box(modifier = modifier.background(color = Color.Transparent))
    }
}
