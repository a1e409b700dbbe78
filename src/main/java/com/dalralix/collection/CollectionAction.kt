/*
 * Actions of the collection screen: appearing with a scope and an optional collection id, leaving
 * view, the loaded collection with its titled entries, item taps, a destination route, and
 * Navigated.
 */
package com.dalralix.collection

import com.dalralix.gumyocho.models.content.CollectionEntry
import com.dalralix.gumyocho.models.content.NcsCollection
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class CollectionAction {
    /**
     * The collection id may be null, as the fragment passes its argument through unchecked.
     */
    class OnAppear(
        override val scope: CoroutineScope,
        val collectionId: String?,
    ) : CollectionAction(), ScopedAction

    object OnViewGone : CollectionAction()
    class CollectionLoaded(val collection: NcsCollection, val titledEntries: List<CollectionEntry>) : CollectionAction()
    class ItemClicked(val id: String) : CollectionAction()
    class NavigateToDestination(val destinationRoute: String) : CollectionAction()
    object Navigated : CollectionAction()
}
