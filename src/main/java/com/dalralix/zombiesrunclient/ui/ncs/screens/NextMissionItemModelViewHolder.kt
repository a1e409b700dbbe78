/*
 * Binds a next-mission item into its data-binding layout.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNextMissionBinding

class NextMissionItemModelViewHolder(
    val binding: Zr9NcsScreenItemNextMissionBinding
) : AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        // A non-matching item type is ignored, and the previous model stays bound.
        binding.model = item as? NextMissionItemModel ?: return
    }
}
