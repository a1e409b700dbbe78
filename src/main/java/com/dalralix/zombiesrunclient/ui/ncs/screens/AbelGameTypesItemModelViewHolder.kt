/*
 * Binds an AbelGameTypeItemModel to its data-binding layout; a model of any other type is ignored,
 * and the previous model stays bound.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemAbelGameTypeBinding

class AbelGameTypesItemModelViewHolder(val binding: Zr9NcsScreenItemAbelGameTypeBinding): AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        (item as? AbelGameTypeItemModel)?.let {
            binding.model = it
        }
    }

}
