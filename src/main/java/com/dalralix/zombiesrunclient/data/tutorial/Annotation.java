/*
 * Holds one tutorial annotation that Gson fills from a page's manifest data: an anchor string, an
 * offset from center with scale and x/y values, and display text.
 */
package com.dalralix.zombiesrunclient.data.tutorial;

import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class Annotation {
    private String anchor;
    private Offset offsetFromCenter;
    private String text;

    public String getAnchor() {
        return anchor;
    }

    public Offset getOffsetFromCenter() {
        return offsetFromCenter;
    }

    @NonNull
    public String getText() {
        // Requires the text to be present. Each slash becomes a line break, so "Tap/here" shows on
        // two lines.
        return text.replace('/', '\n');
    }

    public class Offset {
        public int scale;
        public int x;
        public int y;
    }
}
