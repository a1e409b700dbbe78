package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

// Sample content showing a trophy detail inside a scaffold.
internal object ComposableSingletons {

    /**
     * Image takes alignment before contentScale, so the arguments are swapped from this lambda's
     * order. No content description is given.
     */
    val lambda1: @Composable (Modifier, ContentScale, Alignment) -> Unit = { modifier, contentScale, alignment ->
        Image(
            painterResource(R.drawable.trophy_item_helmet),
            null,
            modifier,
            alignment,
            contentScale
        )
    }

    /**
     * The scaffold padding goes onto the detail so it clears the scaffold's bars. The trailing
     * empty lambda is a no-op callback.
     */
    val lambda2: @Composable (PaddingValues) -> Unit = { padding ->
        TrophyDetail(
            ZrxTheme,
            Modifier.padding(padding),
            "Loki's Helmet",
            lambda1,
            "Loki\u2019s golden horned helmet combines a symbol of Asgardian royalty with Loki\u2019s mastery of magic. Some argue the horns give the helmet an air of villainy, while others claim \u201cit\u2019s more complicated than that!\u201d",
            "You've earned 3 trophies and some other stuff!",
            ChatBubbleEmote.Happy,
            { }
        )
    }

    val lambda3: @Composable () -> Unit = {
        Scaffold(content = lambda2)
    }
}
