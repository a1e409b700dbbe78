/*
 * Supplies two full-screen status composables, a loading splash and an offline notice, declared as
 * extensions on ZrxTheme so callers reach them through that receiver. Both fill the space the
 * caller's modifier allows and centre their content in a Box. The splash centres a cropped
 * launcher image with a spinner pinned near the bottom. The notice centres an icon above a
 * localized title and message. A preview renders the notice with default arguments.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WifiOff
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

@Composable
fun ZrxTheme.LoadingView(modifier: Modifier = Modifier) {
    // The caller's modifier comes before fillMaxSize, so its padding or size limits bound the area
    // everything is centred in.
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_launcher_round),
            contentDescription = null,
            modifier = Modifier.size(174.dp),
            contentScale = ContentScale.Crop
        )
        // Overrides the Box's centre alignment for this child only, pinning it to the bottom edge
        // and raising it by 128dp of padding.
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.BottomCenter)
                .padding(bottom = 128.dp)
        )
    }
}

@Composable
fun ZrxTheme.NetworkErrorView(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth precedes size in the chain, so the icon spans the column's width less
            // padding while size only fixes its 100dp height.
            Icon(
                imageVector = Icons.Outlined.WifiOff,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().padding(5.dp).size(100.dp),
                tint = Color.zrxRedBright
            )
            val style = MaterialTheme.typography.zrxEpisodeTitle
            Text(
                text = stringResource(R.string.no_connection),
                modifier = Modifier.fillMaxWidth(),
                color = Color.zrxWhite,
                textAlign = TextAlign.Center,
                style = style
            )
            Text(
                text = stringResource(R.string.you_are_not_connected),
                modifier = Modifier.fillMaxWidth(),
                color = Color.zrxWhite,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxMainContent
            )
        }
    }
}

@Preview
@Composable
fun NetworkErrorViewPreview() {
    ZrxTheme.NetworkErrorView()
}
