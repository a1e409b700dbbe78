/*
 * Holds Compose lambdas, each stored once as a val, that build preview screens for the trophy
 * cabinet and for a trophy detail. Each preview wraps a Scaffold. The Scaffold passes its inner
 * padding to a content lambda, which turns it into a padding Modifier for TrophiesCabinet or
 * TrophyDetail. Those screens get mocked data and empty callbacks. The image lambdas all take
 * (Modifier, ContentScale, Alignment), so the caller decides sizing and placement. No mutable
 * state is shared between them.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

internal object `ComposableSingletons$TrophiesCabinetKt` {
    // Preview content: the trophy cabinet filled with mocked data and no-op callbacks
    val trophiesCabinetContent: @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
        TrophiesCabinet(
            ZrxTheme, Modifier
                .padding(padding),
            mockedTrophyCurrencies,
            mockedTrophyCabinetItems,
            "You've earned 3 trophies and some other stuff!",
            ChatBubbleEmote.Happy,
            {}, {}, {}, true, {}, {}
        )
    }

    /**
     * The Scaffold hands its inner PaddingValues to trophiesCabinetContent, so the cabinet keeps
     * clear of whatever the scaffold reserves.
     */
    val trophiesCabinetPreview: @Composable () -> Unit = {
        Scaffold(
            content = trophiesCabinetContent
        )
    }
    /**
     * The RowScope receiver means this can only be invoked where a RowScope is in scope, such as a
     * row-shaped content slot.
     */
    val plusText: @Composable RowScope.() -> Unit = {
        Text("+")
    }


    // Empty placeholder with a fixed size; content scale and alignment are ignored
    val emptyItemPlaceholder: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, _: ContentScale, _: Alignment ->
            Box(modifier.height(110.dp).width(120.dp))
        }

    /**
     * Image takes alignment before contentScale, the reverse of this lambda's parameter order.
     * Swapping the two positional arguments would not compile, because their types differ.
     */
    val helmetImage: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            Image(painterResource(R.drawable.trophy_item_helmet), null, modifier, alignment, contentScale)
        }

    val eyeImage: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            Image(painterResource(R.drawable.trophy_item_eye), null, modifier, alignment, contentScale)
        }

    val keysImage: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            Image(painterResource(R.drawable.trophy_item_keys), null, modifier, alignment, contentScale)
        }


    /**
     * The text comes from a string resource, so it follows the device locale rather than a
     * hard-coded literal.
     */
    val hiddenTrophyTooltip: @Composable () -> Unit = {
        TooltipText(text = stringResource(R.string._todo_trophyCabinet_hidden))
    }

    /**
     * Draws the locked-item drawable with the same caller-supplied modifier, scale and alignment
     * as the trophy images, so a locked slot can be laid out like an unlocked one.
     */
    val lockedItemImage: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            Image(
                painterResource(R.drawable.trophy_cabinet_locked_item), null, modifier, alignment, contentScale
            )
        }

    /**
     * Paints the same eye drawable as eyeImage, with the caller's modifier, alignment and scale.
     */
    val `lambda$-1793081468`: @Composable (Modifier, ContentScale, Alignment) -> Unit =
        { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
            Image(painterResource(R.drawable.trophy_item_eye), null, modifier, alignment, contentScale)
        }
}

// Sample content showing a trophy detail inside a scaffold.
internal object ComposableSingletons {

    /**
     * Same helmet drawable and argument order as helmetImage; it is passed to TrophyDetail as its
     * image slot.
     */
    val lokiHelmetImage: @Composable (Modifier, ContentScale, Alignment) -> Unit = { modifier, contentScale, alignment ->
        Image(
            painterResource(R.drawable.trophy_item_helmet),
            null,
            modifier,
            alignment,
            contentScale
        )
    }

    /**
     * The arguments are positional, so their order must match TrophyDetail's parameter list. The
     * final empty lambda makes the detail's callback do nothing.
     */
    val lokiHelmetDetailContent: @Composable (PaddingValues) -> Unit = { padding ->
        TrophyDetail(
            ZrxTheme,
            Modifier.padding(padding),
            "Loki's Helmet",
            lokiHelmetImage,
            "Loki\u2019s golden horned helmet combines a symbol of Asgardian royalty with Loki\u2019s mastery of magic. Some argue the horns give the helmet an air of villainy, while others claim \u201cit\u2019s more complicated than that!\u201d",
            "You've earned 3 trophies and some other stuff!",
            ChatBubbleEmote.Happy,
            { }
        )
    }

    /**
     * The Scaffold supplies the padding that lokiHelmetDetailContent applies to TrophyDetail.
     */
    val lokiHelmetDetailPreview: @Composable () -> Unit = {
        Scaffold(content = lokiHelmetDetailContent)
    }
}
