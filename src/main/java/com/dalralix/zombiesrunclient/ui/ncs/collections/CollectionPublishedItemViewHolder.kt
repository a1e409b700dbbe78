/*
 * Shows the publication date row by putting the preformatted date into a localized string
 * resource.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailPublishedItemBinding

class CollectionPublishedItemViewHolder(val binding: Zr9CollectionDetailPublishedItemBinding) : AbstractCollectionEntryItemViewHolder(binding.root) {
    override fun bind(item: CollectionEntryItemModel) {
        val publishedViewModel = item as? CollectionPublishedViewModel ?: return

        // The view's context formats the string resource with the date as its argument.
        binding.publishedText.text = binding.publishedText.context.getString(R.string.collection_detail_published, publishedViewModel.publishedString)
    }
}
