package com.dalralix.zombiesrunclient.ui.base;

/**
 * BaseWidgetDemolishPage calls this after a successful demolition.
 */
public interface BackHandler {
    /**
     * Called to indicate that the user wants to return to the previous screen.
     */
    void goBack();
}
