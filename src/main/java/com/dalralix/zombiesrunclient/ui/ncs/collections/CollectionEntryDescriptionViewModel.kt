/*
 * Exposes a collection's introduction as text for the description row.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import com.dalralix.gumyocho.content.models.NcsDocument

data class CollectionEntryDescriptionViewModel(val collection: NcsDocument.Collection) : CollectionEntryItemModel() {
    val description: String
        get() {
            // A null introduction becomes an empty string, so the binding never receives null.
            return collection.introduction.orEmpty()
        }
}
