/*
 * Maps each carousel model to one of three holder kinds and lets ListAdapter diff the submitted
 * lists. getItemViewType turns the model's subclass into a CarouselItemViewHolderType ordinal.
 * onCreateViewHolder turns that ordinal back into the enum and inflates the matching binding and
 * holder. onBindViewHolder then passes the item to that holder's bind.
 */
package com.dalralix.zombiesrunclient.ui.carousel

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.dalralix.zombiesrunclient.databinding.Zr9CarouselItemBinding
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselMoreItemBinding
import com.dalralix.zombiesrunclient.databinding.Zr9CarouselStoryItemBinding

class CarouselAdapter : ListAdapter<CarouselItemModel, AbstractCarouselItemViewHolder>(diffCallback){
    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<CarouselItemModel>() {
            // Items count as the same whenever their classes match, so replacing one story with
            // another is treated as a content change at that position; areContentsTheSame then
            // decides by equals, which compares properties for the data classes shown.
            override fun areItemsTheSame(oldItem: CarouselItemModel, newItem: CarouselItemModel): Boolean = oldItem::class == newItem::class
            override fun areContentsTheSame(oldItem: CarouselItemModel, newItem: CarouselItemModel): Boolean = oldItem == newItem
        }
        /**
         * Cached so that ordinals can be mapped back without rebuilding the array on each call.
         */
        private val typeValues = CarouselItemViewHolderType.values()
    }

    /**
     * Any model other than More or Story gets Item, ordinal 0.
     */
    override fun getItemViewType(position: Int): Int  = when (getItem(position)) {
        is CarouselMoreItemModel -> CarouselItemViewHolderType.More.ordinal
        is CarouselStoryItemModel -> CarouselItemViewHolderType.Story.ordinal
        else -> CarouselItemViewHolderType.Item.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractCarouselItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An ordinal outside the array gives null, which falls through to the plain item holder
        // below.
        val value = typeValues.getOrNull(viewType)

        return when(value){
            CarouselItemViewHolderType.More ->{
                val binding = Zr9CarouselMoreItemBinding.inflate(inflater, parent, false)
                CarouselMoreItemModelViewHolder(binding)
            }
            CarouselItemViewHolderType.Story ->{
                val binding = Zr9CarouselStoryItemBinding.inflate(inflater, parent, false)
                CarouselStoryItemModelViewHolder(binding)
            }
            else ->{
                val binding = Zr9CarouselItemBinding.inflate(inflater, parent, false)
                CarouselItemModelViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: AbstractCarouselItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
