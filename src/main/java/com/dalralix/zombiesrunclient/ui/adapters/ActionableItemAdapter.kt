/*
 * Shows ActionableItemViewModels in a RecyclerView, with a separate holder and layout binding for
 * each item type. An item's type ordinal serves as its view type and is mapped back through a
 * cached array of enum values when a holder is created. Binding data is left entirely to the
 * holder.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemCheckboxBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemHeaderBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSelectableBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSwitchBinding

/** An [ActionableItemAdapter] is a [ListAdapter] for lists of [ActionableItemViewModel]s.
 * Each [ActionableItemType] gets its own [ActionableItemViewHolder] and layout.
 */
class ActionableItemAdapter : ListAdapter<ActionableItemViewModel, ActionableItemViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object: DiffUtil.ItemCallback<ActionableItemViewModel>() {
            // Identity and content both use full equality, so an item whose fields change is
            // treated as a removal plus an insertion, not an update in place.
            override fun areItemsTheSame(
                oldItem: ActionableItemViewModel,
                newItem: ActionableItemViewModel
            ): Boolean = oldItem == newItem

            override fun areContentsTheSame(
                oldItem: ActionableItemViewModel,
                newItem: ActionableItemViewModel
            ): Boolean = oldItem == newItem
        }

        /**
         * Cached once so that each view type can be turned back into its enum constant without
         * rebuilding the array.
         */
        private val typeValues = ActionableItemType.values()
    }


    /**
     * The ordinal works as a view type because onCreateViewHolder decodes it against the same
     * enum, for example 2 decodes to checkbox.
     */
    override fun getItemViewType(position: Int): Int = getItem(position).itemType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionableItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // An out-of-range view type gives null here and falls through to the
        // IllegalArgumentException.
        return when (typeValues.getOrNull(viewType)) {
            ActionableItemType.header -> ActionableItemViewHolder.Header(Zr9ActionableItemHeaderBinding.inflate(inflater, parent, false))
            ActionableItemType.selectable -> ActionableItemViewHolder.Selectable(Zr9ActionableItemSelectableBinding.inflate(inflater, parent, false))
            ActionableItemType.checkbox -> ActionableItemViewHolder.Checkbox(Zr9ActionableItemCheckboxBinding.inflate(inflater, parent, false))
            ActionableItemType.switch -> ActionableItemViewHolder.Switch(Zr9ActionableItemSwitchBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Unsupported Item Type: ${typeValues.getOrNull(viewType)}")
        }
    }

    /**
     * The holder's subtype matches the item's type, because both come from the same view type.
     */
    override fun onBindViewHolder(holder: ActionableItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
