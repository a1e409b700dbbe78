/*
 * Binds a news item into its data-binding layout.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNewsBinding

class NewsItemModelViewHolder(
    val binding: Zr9NcsScreenItemNewsBinding
) : AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        // Any other item type leaves the binding unchanged.
        binding.model = item as? NewsItemModel ?: return
    }
}
