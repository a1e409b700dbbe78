/*
 * Pairs a display title with the Runnable to run for that debug entry.
 */
package com.dalralix.zombiesrunclient.ui.debug;

public class DebugAction {
    private final String mTitle;

    public Runnable getAction() {
        return mAction;
    }

    private final Runnable mAction;

    public DebugAction(String title, Runnable action) {
        mTitle = title;
        mAction = action;
    }

    public String getTitle() {
        return mTitle;
    }
}
