/*
 * Row models for the actionable list, one per ActionableItemType. Each holds display text plus any
 * state or click handler the row layout binds to.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View

import androidx.databinding.ObservableBoolean

sealed class ActionableItemViewModel {
    abstract val itemType: ActionableItemType

    data class Header(val text: String) : ActionableItemViewModel() {
        override val itemType: ActionableItemType
            get() = ActionableItemType.header
    }

    /**
     * Because isOn is observable, a bound switch updates when its value changes without a new
     * model.
     */
    data class Switch(val text: String, val isOn: ObservableBoolean) : ActionableItemViewModel() {
        override val itemType: ActionableItemType
            get() = ActionableItemType.switch
    }

    /**
     * isChecked is a plain Boolean, so showing a new state takes a new Checkbox and a rebind.
     */
    data class Checkbox(val text: String, val isChecked: Boolean, val onClickListener: View.OnClickListener? = null) : ActionableItemViewModel() {
        override val itemType: ActionableItemType
            get() = ActionableItemType.checkbox

        /**
         * INVISIBLE, not GONE, keeps the check mark's space in the layout when unchecked.
         */
        val checkVisibility: Int
            get() = if (isChecked) View.VISIBLE else View.INVISIBLE
    }

    data class Selectable(val text: String?, val valueText: String?, val onClickListener: View.OnClickListener? = null) : ActionableItemViewModel() {
        override val itemType: ActionableItemType
            get() = ActionableItemType.selectable
    }
}
