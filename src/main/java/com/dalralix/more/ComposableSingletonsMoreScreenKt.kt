/*
 * Holds one fixed composable lambda per section of the More screen list, each drawing a
 * StickyHeaderBox with a hard-coded title. Because they are vals of an object, the list gets the
 * same lambda instance on every use rather than a new one.
 */
package com.dalralix.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Sticky header contents for the sections of the More screen list.
object ComposableSingletonsMoreScreenKt {
    /**
     * The Int parameter is never read, so this and every other header draw the same content
     * whatever value the list passes.
     */
    internal val episodesHeader: @Composable LazyItemScope.(Int) -> Unit = {
        StickyHeaderBox("Episodes")
    }

    internal val nodesHeader: @Composable LazyItemScope.(Int) -> Unit = {
        StickyHeaderBox("Nodes")
    }

    internal val membershipScreensHeader: @Composable LazyItemScope.(Int) -> Unit = {
        StickyHeaderBox("Membership screens")
    }

    internal val membershipSuperPowersHeader: @Composable LazyItemScope.(Int) -> Unit = {
        StickyHeaderBox("Membership super powers")
    }

    internal val episodeUnlocksHeader: @Composable LazyItemScope.(Int) -> Unit = {
        StickyHeaderBox("Episode unlocks")
    }
}
