/*
 * Holds fixed composable lambdas for membership previews. Two of them draw the same banner
 * drawable. One wraps MembershipPreview in a Scaffold, which passes it its inner padding. Another
 * shows RestorePurchasesDialog with three do-nothing callbacks.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.selbevo.uitheme.R

internal object `ComposableSingletons$MembershipViewKt` {
    /**
     * Size, placement and scaling all come from the caller's modifier and contentScale. A null
     * contentDescription keeps the banner out of accessibility announcements.
     */
    val `lambda$1207574929`: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.brand_selection_marvel_banner),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }
    /**
     * The Scaffold's inner padding is forwarded so that the preview is laid out clear of any space
     * the Scaffold reserves.
     */
    val membershipContent: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues ->
        MembershipPreview(paddingValues)
    }
    val membershipPreview: @Composable () -> Unit = {
        Scaffold(
            content = membershipContent
        )
    }
    val `lambda$2101014028`: @Composable (Modifier, ContentScale) -> Unit = { modifier: Modifier, contentScale: ContentScale ->
        Image(
            painter = painterResource(id = R.drawable.brand_selection_marvel_banner),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale
        )
    }
    val restorePurchasesDialogPreview: @Composable () -> Unit = { RestorePurchasesDialog({}, {}, {}) }
}
