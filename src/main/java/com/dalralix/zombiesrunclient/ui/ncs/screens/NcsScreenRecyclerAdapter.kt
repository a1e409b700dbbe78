/*
 * Shows the home-screen list of NcsScreenItemModel rows, with one row layout per model class.
 * getItemViewType maps each model's runtime class to an ordinal of NcsScreenItemViewHolderType.
 * onCreateViewHolder turns that ordinal back into the enum through the cached typeValues array and
 * inflates the matching binding. onBindViewHolder resets the holder and then binds the item.
 * Holders are also reset when recycled or detached from the window, and they are reset and then
 * detached when the adapter leaves its RecyclerView. List updates submitted to the ListAdapter are
 * diffed with diffCallback.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemAbelGameTypeBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemBrandBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCarouselBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemCollectionBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNewsBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemNextMissionBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSubscriptionBinding
import com.dalralix.zombiesrunclient.databinding.Zr9NcsScreenItemSyncingBinding
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.AbelGameType
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.Brand
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.Carousel
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.Collection
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.News
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.Next
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.SubscriptionPrompt
import com.dalralix.zombiesrunclient.ui.ncs.screens.NcsScreenItemViewHolderType.Syncing

class NcsScreenRecyclerAdapter :
    ListAdapter<NcsScreenItemModel, AbstractNcsScreenViewHolder>(diffCallback) {

    /**
     * The returned ordinal must decode back through typeValues to the same constant: for example a
     * NewsItemModel gives News.ordinal, which onCreateViewHolder turns back into News. A model
     * class not listed here throws, so a new model type needs a branch both here and in
     * onCreateViewHolder. The carousel check uses a star projection because its type argument is
     * erased at runtime.
     */
    override fun getItemViewType(position: Int) =
        when (getItem(position)) {
            is SyncingItemModel ->
                Syncing.ordinal
            is NextMissionItemModel ->
                Next.ordinal
            is NewsItemModel ->
                News.ordinal
            is SubscriptionPromptItemModel ->
                SubscriptionPrompt.ordinal
            is NcsScreenCarouselItemModel<*> ->
                Carousel.ordinal
            is NcsScreenCollectionItemModel ->
                Collection.ordinal
            is AbelGameTypeItemModel ->
                AbelGameType.ordinal
            is BrandItemModel -> Brand.ordinal
            else -> throw IllegalArgumentException("Unsupported Item Model: ${getItem(position)}")
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractNcsScreenViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // getOrNull gives null for a viewType outside the enum's range, so such a value reaches
        // the else branch and throws IllegalArgumentException rather than an index exception.
        val viewHolder = when (val type = typeValues.getOrNull(viewType)) {
            Syncing ->
                SyncingItemModelViewHolder(
                    Zr9NcsScreenItemSyncingBinding.inflate(inflater, parent, false)
                )
            Next ->
                NextMissionItemModelViewHolder(
                    Zr9NcsScreenItemNextMissionBinding.inflate(inflater, parent, false)
                )
            News ->
                NewsItemModelViewHolder(
                    Zr9NcsScreenItemNewsBinding.inflate(inflater, parent, false)
                )
            Carousel ->
                CarouselItemModelViewHolder(
                    Zr9NcsScreenItemCarouselBinding.inflate(inflater, parent, false)
                )
            SubscriptionPrompt ->
                SubscriptionPromptItemModelViewHolder(
                    Zr9NcsScreenItemSubscriptionBinding.inflate(inflater, parent, false)
                )
            Collection ->
                CollectionlItemModelViewHolder(
                    Zr9NcsScreenItemCollectionBinding.inflate(inflater, parent, false)
                )
            Brand ->
                BrandItemModelViewHolder(
                    Zr9NcsScreenItemBrandBinding.inflate(inflater, parent, false)
                )
            AbelGameType ->
                AbelGameTypesItemModelViewHolder(
                    Zr9NcsScreenItemAbelGameTypeBinding.inflate(inflater, parent, false)
                )

            else -> throw IllegalArgumentException("Unsupported Item Type: $type")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: AbstractNcsScreenViewHolder, position: Int) {
        // Reset runs before every bind, so bind always starts from a reset holder, including when
        // RecyclerView rebinds a holder in place after a content change.
        holder.reset()
        holder.bind(getItem(position))
    }

    override fun onViewRecycled(holder: AbstractNcsScreenViewHolder) {
        // The holder is reset before the superclass handles recycling, so it enters the pool
        // already reset.
        holder.reset()
        super.onViewRecycled(holder)
    }

    /**
     * Reset the holder when its view leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: AbstractNcsScreenViewHolder) {
        holder.reset()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Release views/resources
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Only children currently attached to the RecyclerView are visited, from the last index
        // down to 0, and children whose holder is not an AbstractNcsScreenViewHolder are skipped.
        // On each one, reset runs before detach.
        for (index in recyclerView.childCount - 1 downTo 0) {
            (recyclerView.getChildViewHolder(recyclerView.getChildAt(index))
                    as? AbstractNcsScreenViewHolder)?.let {
                it.reset()
                it.detach()
            }
        }

        super.onDetachedFromRecyclerView(recyclerView)
    }

    companion object {
        private val diffCallback: DiffUtil.ItemCallback<NcsScreenItemModel> =
            object : DiffUtil.ItemCallback<NcsScreenItemModel>() {
                // Identity is only the runtime class. For example, with old [SyncingItemModel,
                // NewsItemModel(a)] and new [NextMissionItemModel, NewsItemModel(b)], the news
                // rows match and are rebound as a change when a != b. The syncing row is removed
                // and the next-mission row is inserted.
                override fun areItemsTheSame(
                    oldItem: NcsScreenItemModel,
                    newItem: NcsScreenItemModel
                ): Boolean =
                    oldItem::class == newItem::class

                // Relies on the models' equals. A model class without its own equals compares by
                // reference, so a new instance with identical values still counts as changed and
                // is rebound.
                override fun areContentsTheSame(
                    oldItem: NcsScreenItemModel,
                    newItem: NcsScreenItemModel
                ): Boolean =
                    oldItem == newItem
            }

        /**
         * Cached once because values() builds a new array on each call. Its index order is the
         * ordinal order that getItemViewType returns.
         */
        private val typeValues = NcsScreenItemViewHolderType.values()
    }
}
