/*
 * Holds plain carousel cards. bind sets the binding model, sizes the card from its style, and then
 * loads the image in a way that depends on the model subclass.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import com.dalralix.gumyocho.content.models.ImageSizeProfile
import com.dalralix.gumyocho.content.models.NcsAssetSized
import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselItemBinding
import com.dalralix.zombiesrunclient.ui.databinding.ImageViewBindingAdapters

class CarouselItemModelViewHolder(val binding: Zr9CarouselItemBinding) : AbstractCarouselItemViewHolder(binding.root) {

    override fun bind(item: CarouselItemModel) {
        binding.model = item
        val frameLayout = binding.frameLayout
        bindStyle(frameLayout, item)

        // Each known subclass has its own image source: a drawable resource id, an asset wrapped
        // with a size profile, or a bitmap resource property.
        when (item) {
            is DrawableResourceCarouselItemModel -> {
                binding.cardImageview.setImageResource(item.imageResource)
            }
            is NcsCarouselItemModel -> {
                // Assets from NcsCarouselItemModel are requested at the H150 size profile.
                ImageViewBindingAdapters.bindNcsAsset(
                    binding.cardImageview,
                    NcsAssetSized(item.asset, ImageSizeProfile.H150)
                )
            }
            is ZombiePressCarouselItemModel -> {
                // Any other model leaves the image view as it was.
                ImageViewProperties.bindBitmapResourceProperty(
                    binding.cardImageview,
                    item.imageResource
                )
            }
            else -> {}
        }
    }
}
