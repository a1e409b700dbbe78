/*
 * Renders button content as a composable function object that receives an AnimatedVisibilityScope.
 * It draws a full-width, centred row holding either a circular progress spinner or an icon
 * followed by its label. Every input is fixed in the constructor, so a change in loading state
 * needs a new instance.
 */
package com.dalralix.uitheme

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * isLoading | iconHeight | iconWidth  | icon    | text    |
 * true        dp          dp           Painter   String
 * ***************************
 *         Loading spinner
 * ***************************
 */
internal class ButtonWithCircularLoadingContent(
    private val modifier: Modifier,
    private val isLoading: Boolean,
    private val iconHeight: Dp,
    private val iconWidth: Dp,
    private val icon: Painter,
    private val text: String,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(sharedTransitionScope: AnimatedVisibilityScope) {
        // fillMaxWidth is added after the caller's modifier, so the row always spans the width and
        // centres its children on both axes.
        Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {

            if (isLoading) {
                // The spinner is sized by iconHeight and iconWidth, so while loading it fills the
                // icon's space rather than the label's.
                CircularProgressIndicator(
                    modifier = Modifier
                        .height(iconHeight)
                        .width(iconWidth)
                )
            }
            else {
                // The 5 dp end padding separates the icon from the label text.
                Icon(painter = icon, contentDescription = "", modifier = Modifier.padding(end = 5.dp))
                Text(text = text, style = MaterialTheme.typography.button)
            }
        }
    }
}
