/*
 * Hosts a classic TextView in Compose: factory builds it once with full width, wrapped height, the
 * raw text and a fixed colour; update passes the view and the current text to setMarkdown.
 */
package com.dalralix.assetloader

import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun MarkwonTextView(
    markdownText: String,
    modifier: Modifier
) {
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Factory runs only once, so later changes to markdownText reach the view only
                // through update.
                text = markdownText
                val textColor = Color(0xFFBDBDBD)
                // setTextColor takes a packed ARGB int, so the Compose colour's float channels are
                // converted first.
                setTextColor(
                    android.graphics.Color.valueOf(
                        textColor.red,
                        textColor.green,
                        textColor.blue,
                        textColor.alpha
                    ).toArgb()
                )
            }
        },
        modifier = modifier,
        update = {
            MarkdownImageUtil().ncsMarkwonInstance.setMarkdown(it, markdownText)
        }
    )
}
