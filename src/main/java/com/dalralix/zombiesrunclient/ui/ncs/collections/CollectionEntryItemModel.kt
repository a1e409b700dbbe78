/*
 * Sealed root type of every row model in the collection detail list.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

sealed class CollectionEntryItemModel
