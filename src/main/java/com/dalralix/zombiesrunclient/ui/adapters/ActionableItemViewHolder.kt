/*
 * Sealed set of RecyclerView holders, one per ActionableItemType, each wrapping a generated
 * data-binding class for its row layout. The adapter creates a holder for a given type and then
 * calls bind with an ActionableItemViewModel. bind checks that the model's subclass matches the
 * holder and assigns it to the binding's model variable, so the layout reads its text and state
 * from that model.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemCheckboxBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemHeaderBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSelectableBinding
import com.dalralix.zombiesrunclient.databinding.Zr9ActionableItemSwitchBinding

/**
 * Being sealed, the four holder kinds can be matched exhaustively; each passes its binding's root
 * view as itemView.
 */
sealed class ActionableItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Returns the same constant as the matching ActionableItemViewModel subclass, so a holder and
     * an item can be paired by comparing the two values.
     */
    abstract val itemType: ActionableItemType

    abstract fun bind(item: ActionableItemViewModel)

    class Header(val binding: Zr9ActionableItemHeaderBinding) : ActionableItemViewHolder(binding.root) {
        override val itemType: ActionableItemType
            get() = ActionableItemType.header

        override fun bind(item: ActionableItemViewModel) {
            // If the item is another subclass, the safe cast yields null and bind returns without
            // touching the binding, leaving whatever model was bound before.
            val model = item as? ActionableItemViewModel.Header ?: return
            binding.model = model
        }
    }

    class Selectable(val binding: Zr9ActionableItemSelectableBinding) : ActionableItemViewHolder(binding.root) {
        override val itemType: ActionableItemType
            get() = ActionableItemType.selectable

        override fun bind(item: ActionableItemViewModel) {
            val model = item as? ActionableItemViewModel.Selectable ?: return
            binding.model = model
        }
    }

    class Checkbox(val binding: Zr9ActionableItemCheckboxBinding) : ActionableItemViewHolder(binding.root) {
        override val itemType: ActionableItemType
            get() = ActionableItemType.checkbox

        override fun bind(item: ActionableItemViewModel) {
            val model = item as? ActionableItemViewModel.Checkbox ?: return
            binding.model = model
        }
    }

    class Switch(val binding: Zr9ActionableItemSwitchBinding) : ActionableItemViewHolder(binding.root) {
        override val itemType: ActionableItemType
            get() = ActionableItemType.switch

        override fun bind(item: ActionableItemViewModel) {
            val model = item as? ActionableItemViewModel.Switch ?: return
            binding.model = model
        }
    }
}
