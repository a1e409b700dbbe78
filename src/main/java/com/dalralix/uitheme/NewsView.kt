/*
 * Renders a news article as one vertically scrolling page: an optional banner image that fades
 * into black at its lower edge, a centered title, an italic subtitle and a markdown body. All
 * content comes from a NewsViewState, and the composable keeps no state of its own beyond the
 * remembered scroll position. The page is wrapped in BackButton, which receives the onBack
 * callback, and it ends with a spacer of bottomPadding height.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalralix.assetloader.MarkwonTextView
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

@Composable
fun ZrxTheme.NewsView(
    viewState: NewsViewState,
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight()
) {
    BackButton(onBack = onBack) {
        Column(
            modifier = modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.BottomCenter,
            ) {
                // When banner is null nothing is drawn here, but the gradient box below still
                // renders as a 60dp strip. The 1.666 ratio makes the height about the width
                // divided by 1.666, so a 360dp wide screen gives a banner roughly 216dp tall.
                viewState.banner?.invoke(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.666f),
                    ContentScale.FillBounds
                )

                // This strip is drawn after the banner and aligned to the bottom. It runs from
                // fully transparent to opaque ZrxBlack, fading the banner's last 60dp into black.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .background(Brush.verticalGradient(listOf(Color.ZrxBlack.copy(0f), Color.ZrxBlack.copy(1f))))
                )
            }
            Text(
                text = viewState.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )
            Text(
                text = viewState.subtitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 8.dp),
                fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxSubtitle
            )
            // The body string is passed as markdown to MarkwonTextView, with a larger 24dp gap
            // separating it from the subtitle.
            MarkwonTextView(
                markdownText = viewState.body,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 24.dp)
            )
            // This trailing space of bottomPadding, by default the device's bottom navigation
            // height, lets the end of the body scroll clear of that area.
            Spacer(modifier = Modifier.height(bottomPadding))
        }
    }
}
