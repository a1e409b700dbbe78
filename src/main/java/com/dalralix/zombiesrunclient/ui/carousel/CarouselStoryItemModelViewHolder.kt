/*
 * Holds story cards. It sizes the card from its style, binds the bitmap stream to the image view,
 * and fills the subtitle view with a pluralised mission count.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselStoryItemBinding

class CarouselStoryItemModelViewHolder(val binding: Zr9CarouselStoryItemBinding) : AbstractCarouselItemViewHolder(binding.root) {

    override fun bind(item: CarouselItemModel) {
        binding.model = item as CarouselStoryItemModel
        val frameLayout = binding.frameLayout
        bindStyle(frameLayout, item)
        ImageViewProperties.bindBitmapResourceProperty(
            binding.cardImageview,
            item.imageResource
        )

        // The count both selects the plural form and fills in the format argument; for example, 1
        // picks the "one" form and inserts 1.
        val numberOfMissionsStr = binding.cardSubtitleview.context.resources.getQuantityString(
            R.plurals.mission_count,
            item.numberOfMissions,
            item.numberOfMissions
        )
        binding.cardSubtitleview.text = numberOfMissionsStr
    }
}
