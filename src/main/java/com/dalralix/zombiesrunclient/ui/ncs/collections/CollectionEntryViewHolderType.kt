/*
 * Names the three row kinds the collection detail list can show.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

enum class CollectionEntryViewHolderType {
    Desc,
    Entry,
    Published
}
