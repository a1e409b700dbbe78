/*
 * Shows a collection's rows in a RecyclerView and picks each row's layout by the model's concrete
 * class. getItemViewType maps each model to a CollectionEntryViewHolderType ordinal.
 * onCreateViewHolder turns that ordinal back into the enum and inflates the matching binding and
 * holder. onBindViewHolder passes the row's model to bind, and lists given to submitList are
 * diffed with the shared callback.
 */
package com.dalralix.zombiesrunclient.ui.ncs.collections

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailDescriptionItemBinding
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailEntryItemBinding
import com.dalralix.zombiesrunclient.databinding.Zr9CollectionDetailPublishedItemBinding

internal class CollectionDetailAdapter :
    ListAdapter<CollectionEntryItemModel, AbstractCollectionEntryItemViewHolder>(diffCallback) {

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, so it must name every subtype of CollectionEntryItemModel;
        // a new subtype also needs a branch in onCreateViewHolder.
        return when (getItem(position)) {
            is CollectionEntryDescriptionViewModel -> CollectionEntryViewHolderType.Desc.ordinal
            is CollectionEntryItemViewModel -> CollectionEntryViewHolderType.Entry.ordinal
            is CollectionPublishedViewModel -> CollectionEntryViewHolderType.Published.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractCollectionEntryItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // getOrNull gives null for an ordinal outside the enum, which falls to the else branch and
        // throws.
        return when (val type = typeValues.getOrNull(viewType)) {
            CollectionEntryViewHolderType.Desc ->
                Zr9CollectionDetailDescriptionItemBinding
                    .inflate(inflater, parent, false)
                    .let { CollectionEntryDescriptionViewHolder(it) }

            CollectionEntryViewHolderType.Published ->
                Zr9CollectionDetailPublishedItemBinding
                    .inflate(inflater, parent, false)
                    .let { CollectionPublishedItemViewHolder(it) }

            CollectionEntryViewHolderType.Entry ->
                Zr9CollectionDetailEntryItemBinding
                    .inflate(inflater, parent, false)
                    .let { CollectionEntryItemViewHolder(it) }

            else -> throw IllegalArgumentException("Unsupported Item Type: $type")
        }
    }

    override fun onBindViewHolder(holder: AbstractCollectionEntryItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    companion object {
        /**
         * Kept once, because values() builds a new array on every call.
         */
        private val typeValues = CollectionEntryViewHolderType.values()

        private val diffCallback = object : DiffUtil.ItemCallback<CollectionEntryItemModel>() {
            // Any two entry rows count as the same item, so DiffUtil sees changes among entries as
            // content changes and rebinds rows in place instead of moving them.
            override fun areItemsTheSame(
                oldItem: CollectionEntryItemModel,
                newItem: CollectionEntryItemModel
            ): Boolean {
                // Items are compared by type only.
                return oldItem::class == newItem::class
            }

            override fun areContentsTheSame(
                oldItem: CollectionEntryItemModel,
                newItem: CollectionEntryItemModel
            ): Boolean {
                // Whether a row is redrawn depends on how each model class defines equals.
                return oldItem == newItem
            }
        }
    }
}
