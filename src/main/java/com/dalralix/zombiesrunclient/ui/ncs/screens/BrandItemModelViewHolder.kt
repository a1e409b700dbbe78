/*
 * Binds a BrandItemModel to its data-binding layout; a model of any other type is ignored, and the
 * previous model stays bound.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemBrandBinding

class BrandItemModelViewHolder(val binding: Zr9NcsScreenItemBrandBinding): AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        (item as? BrandItemModel)?.let {
            binding.model = it
        }
    }
}
