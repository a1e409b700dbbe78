/*
 * Shows a collection's description row by handing its view model to the layout's data binding.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailDescriptionItemBinding

class CollectionEntryDescriptionViewHolder(val binding: Zr9CollectionDetailDescriptionItemBinding) : AbstractCollectionEntryItemViewHolder(binding.root) {
    override fun bind(item: CollectionEntryItemModel) {
        // Other item types return early and leave the recycled row's earlier contents in place.
        val descriptionViewModel = item as? CollectionEntryDescriptionViewModel ?: return

        binding.model = descriptionViewModel
    }
}
