/*
 * Binds a subscription prompt row; an item of any other type is ignored and the earlier model
 * stays bound.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSubscriptionBinding

class SubscriptionPromptItemModelViewHolder(val binding: Zr9NcsScreenItemSubscriptionBinding) :
    AbstractNcsScreenViewHolder(binding.root) {
    override fun bind(item: NcsScreenItemModel) {
        if (item is SubscriptionPromptItemModel) {
            binding.model = item
        }
    }
}
