/*
 * Callback that receives one item of type T when it is selected.
 */
package com.dalralix.listeners;

public interface ItemSelectionHandler<T> {
    void onSelected(T item);
}
