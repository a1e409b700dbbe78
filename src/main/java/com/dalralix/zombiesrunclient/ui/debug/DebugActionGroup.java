/*
 * Holds a titled group of debug actions, keeping the given list as is without copying it.
 */
package com.dalralix.zombiesrunclient.ui.debug;

import java.util.List;

public class DebugActionGroup {
    public List<DebugAction> getActions() {
        return mActions;
    }

    private final List<DebugAction> mActions;

    public DebugActionGroup(String title, List<DebugAction> actions) {
        mTitle = title;
        mActions = actions;
    }

    public String getTitle() {
        return mTitle;
    }

    private final String mTitle;
}
