/*
 * Compose back-navigation UI: a toolbar that stacks a back arrow above a title, a standalone
 * circular back icon, and a wrapper that lays that icon over arbitrary content. BackToolbar and
 * BackButton both draw BackToolbarIcon, so any change to its padding or size shows up in both. The
 * previews render each piece inside ZrxTheme.Theme.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

/**
 * The title is a string resource id resolved with stringResource. The 20dp bottom padding is added
 * to whatever modifier the caller passes.
 */
@Composable
fun ZrxTheme.BackToolbar(modifier: Modifier = Modifier, title: Int, onNavigateBack: () -> Unit) {
    Column(
        modifier = modifier.padding(bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BackToolbarIcon(onBack = onNavigateBack)

        Spacer(Modifier.height(12.dp))

        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.zrxEpisodeTitle,
            color = Color.zrxWhite,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
    }
}

@UiModePreview
@Composable
fun BackToolbarPreview() {
    ZrxTheme.Theme {
        ZrxTheme.BackToolbar(title = R.string.zrx_genre_label, onNavigateBack = {})
    }
}

@Composable
fun BackToolbarIcon(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // Modifier order shapes the touch area. The first padding sits outside the clip, so it is not
    // clickable. The second padding comes after clickable, so it enlarges the circular hit area to
    // 24 + 8 × 2 = 40dp.
    Icon(
        Icons.Default.ArrowBack,
        contentDescription = "",
        modifier = modifier
            .padding(start = 8.dp, top = 8.dp)
            .clip(CircleShape)
            .clickable { onBack() }
            .padding(8.dp)
            .size(24.dp),
        tint = Color.White,
    )
}

@Composable
fun BackButton(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    // Content is emitted first, so the icon is drawn on top of it. The icon is then pushed down by
    // deviceStatusBarHeight().
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        content()
        BackToolbarIcon(
            onBack = onBack,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(top = deviceStatusBarHeight())
        )
    }
}

@UiModePreview
@Composable
fun BackToolbarIconPreview() {
    ZrxTheme.Theme {
        BackToolbarIcon(onBack = {})
    }
}
