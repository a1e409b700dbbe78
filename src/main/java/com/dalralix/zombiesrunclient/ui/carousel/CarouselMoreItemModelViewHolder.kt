/*
 * Holds More cards. bind casts the item to CarouselMoreItemModel and always uses the square width,
 * ignoring the model's style.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import com.dalralix.zombiesrunclient.databinding.Zr9CarouselMoreItemBinding

class CarouselMoreItemModelViewHolder(val binding: Zr9CarouselMoreItemBinding) : AbstractCarouselItemViewHolder(binding.root) {

    override fun bind(item: CarouselItemModel) {
        binding.model = item as CarouselMoreItemModel
        val frameLayout = binding.frameLayout
        bindsquare(frameLayout)
    }
}
