/*
 * Binds a carousel row model and gives the inner list the adapter that the model supplies.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCarouselBinding

class CarouselItemModelViewHolder(val binding: Zr9NcsScreenItemCarouselBinding) : AbstractNcsScreenViewHolder(binding.root) {

    override fun bind(item: NcsScreenItemModel) {
        (item as? NcsScreenCarouselItemModel<*>)?.let {
            binding.model = it
            binding.carouselRecycler.adapter = it.carouselAdapter
        }
    }


    override fun detach() {
        super.detach()
        // Clearing the adapter here means the inner list no longer holds the model's adapter once
        // it is detached.
        binding.carouselRecycler.adapter = null
    }

}
