/*
 * Holds Compose lambdas in top-level values. The first draws a gray-tinted information icon from a
 * drawable resource. The second shows a sample TextWithTooltip padded by the insets it is given.
 * The third previews that sample inside a Scaffold.
 */
package com.dalralix.uitheme.tooltips

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxGraySubtitle
import com.selbevo.uitheme.R

/** Information icon shown next to the tooltip text. */
internal val moreInfoIcon : (@Composable (Modifier) -> Unit) = { modifier: Modifier ->
      Icon(
        painter = painterResource(R.drawable.more_info_icon), contentDescription = "TooltipPopup",
        modifier = modifier,
        tint = Color.zrxGraySubtitle)
    }


/**
 * Applies the PaddingValues from its caller through Modifier.padding, and uses fixed label and
 * tooltip strings.
 */
internal val textWithTooltipSample : (@Composable (PaddingValues) -> Unit) = { paddingValues: PaddingValues ->
      ZrxTheme.TextWithTooltip(
        modifier = Modifier.padding(paddingValues),
        name = "Text before the information icon",
        tooltip = "tooltip inside text"
    )
    }

/**
 * The Scaffold hands its inner content padding to the sample as that lambda's PaddingValues.
 */
internal val textWithTooltipPreview : (@Composable () -> Unit) = {
    Scaffold(content = textWithTooltipSample)
}
