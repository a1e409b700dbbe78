package com.dalralix.zombiesrunclient.ui.adapters

/** Enumeration of known [ActionableItemViewModel]s */
enum class ActionableItemType {
    /**
     * Declaration order matters: the ordinals are used as RecyclerView view types by
     * ActionableItemAdapter.
     */
    header,
    selectable,
    checkbox,
    switch,
}
