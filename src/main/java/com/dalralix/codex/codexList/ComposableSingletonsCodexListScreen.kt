/*
 * Keeps a set of ready-made composable lambdas as fields of one object, so each call site reuses
 * the same instance. Two fill image slots: one draws nothing and one draws a vector placeholder.
 * One builds a compact one-item NumberedList of sample text, and a Scaffold lambda hosts it. Two
 * LazyItemScope spacers offset list content from the system bars.
 */
package com.dalralix.codex.codexList

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.dalralix.codex.R
import com.dalralix.uitheme.ImageShape
import com.dalralix.uitheme.NumberedList
import com.dalralix.uitheme.NumberedListDataItem
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight

internal object ComposableSingletonsCodexListScreen {
    /**
     * Ignores both arguments and emits nothing, leaving the image slot empty.
     */
    val lambda210298504: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->

    }

    /**
     * The null content description makes accessibility services skip the image; the caller's
     * modifier and scale decide its size and cropping.
     */
    val lambda521872741: @Composable (Modifier, ContentScale) -> Unit = { modifier, contentScale ->
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_baseline_image_24),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }

    /**
     * `it` is the Scaffold's inner padding, applied to the list so nothing sits under its bars;
     * contentPadding stays empty so that padding is not doubled.
     */
    val lambda518858301: @Composable (PaddingValues) -> Unit = {
        NumberedList(
            theme = ZrxTheme,
            modifier = Modifier.padding(it),
            items = listOf(
                NumberedListDataItem(
                    id = "1",
                    image = lambda521872741,
                    title = "title item here",
                    subtitle = "A big description will be here and maybe there and maybe here too and there too and another one and there's probably another to add to the list and so on",
                    onSubmenuClicked = remember{ { _: String -> } },
                    imageShape = ImageShape.SQUARE
                )
            ),
            showSubmenu = false,
            isCompact = true,
            contentPadding = PaddingValues()
        )
    }

    val lambda488935233: @Composable () -> Unit = {
        Scaffold(
            content = lambda518858301
        )
    }

    /**
     * Top gap is the status bar height plus 64 dp, e.g. 24 dp + 64 dp = 88 dp.
     */
    val lambda1793307040: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(top = deviceStatusBarHeight() + 64.dp))
    }

    /**
     * Trailing item whose height matches the bottom navigation bar, so the last row can scroll
     * clear of it.
     */
    val lambda1522301400: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.padding(top = deviceBottomNavigationHeight()))
    }
}
