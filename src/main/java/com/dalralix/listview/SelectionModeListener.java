package com.dalralix.listview;

public interface SelectionModeListener {

    /**
     * Called with the new selection mode state whenever it changes.
     */
    void onSelectionModeChange(boolean selectionMode);
}
