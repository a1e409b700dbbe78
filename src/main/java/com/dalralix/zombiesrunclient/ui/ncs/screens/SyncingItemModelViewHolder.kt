/*
 * Binds a syncing row by setting the SyncingItemModel on the data-binding layout; other item types
 * leave the earlier model bound.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSyncingBinding

class SyncingItemModelViewHolder(val binding: Zr9NcsScreenItemSyncingBinding) :
    AbstractNcsScreenViewHolder(binding.root) {
    override fun bind(item: NcsScreenItemModel) {
        binding.apply {
            if (item is SyncingItemModel) {
                binding.model = item
            }
        }
    }
}
