/*
 * Binds an entry row by passing its CollectionEntryItemViewModel to the layout's data binding.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailEntryItemBinding

class CollectionEntryItemViewHolder(val binding: Zr9CollectionDetailEntryItemBinding) : AbstractCollectionEntryItemViewHolder(binding.root) {
    init {
        // Set once at creation, so every later bind reuses an icon whose drawing is clipped to its
        // outline.
        binding.rowIcon.clipToOutline = true
    }

    override fun bind(item: CollectionEntryItemModel) {
        val entryViewModel = item as? CollectionEntryItemViewModel ?: return

        binding.model = entryViewModel
    }
}
