/*
 * Builds a scrollable detail page for one collectible, showing a caller-supplied image full width,
 * then the title, description and id text, separated by fixed spacers. The whole page is wrapped
 * in BackButton, which gets onArrowPressed as its onBack handler. The top padding uses the status
 * bar height and the last spacer adds the navigation bar height, so content stays clear of both
 * system bars. The preview renders it inside ZrxTheme.Theme with an image slot that draws nothing.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

@Composable
fun CollectibleDetailView(
    modifier: Modifier,
    image: @Composable (Modifier, ContentScale) -> Unit,
    description: String,
    title: String,
    idText: String,
    onArrowPressed: () -> Unit) {
    BackButton(
        onBack = onArrowPressed) {
        // The caller's modifier comes first, and padding is applied before verticalScroll, so the
        // status bar offset stays outside the scrolling area instead of scrolling away.
        Column(
            modifier = modifier
                .padding(top = deviceStatusBarHeight())
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The image slot is handed a full-width modifier and ContentScale.Fit, so the
                // image scales to the column width and keeps its aspect ratio.
                image(Modifier.fillMaxWidth(), ContentScale.Fit)
                Spacer(Modifier.height(15.dp))
                Text(text = title, color = Color.zrxWhite, style = MaterialTheme.typography.zrxActivityListTitle)
                Spacer(Modifier.height(10.dp))
                Text(text = description, color = Color.zrxWhite, style = MaterialTheme.typography.zrxMainContent)
                Spacer(Modifier.height(10.dp))
                Text(text = idText, color = Color.zrxGraySubtitle, style = MaterialTheme.typography.zrxSubtitle)
                // With a 48dp navigation bar, this spacer is 63dp tall, so the id text can scroll
                // fully above the bottom bar.
                Spacer(Modifier.height(deviceBottomNavigationHeight() + 15.dp))
            }
        }
    }
}


@Preview
@Composable
fun CollectibleDetailViewPreview() {
    ZrxTheme.Theme {
        CollectibleDetailView(
            Modifier,
            { modifier, contentScale -> },
            "description",
            "Title",
            "idText",
            {}
        )
    }
}
