/*
 * Holds display settings for tutorial pages, with fallback to an optional parent style. The colour
 * and caption-size getters use this style's own value when it is set. Otherwise they ask the
 * parent, and so on up the chain, and end at transparent or 0. The two image flags and the
 * typeface are not inherited.
 */
package com.dalralix.zombiesrunclient.data.tutorial;

import android.graphics.Color;
import android.graphics.Typeface;

@SuppressWarnings("WeakerAccess")
public class Style {
    private boolean isImageEdgeToEdge;
    private boolean imageNeedsTopMargin;
    private float captionSize;
    private String backgroundColor;
    private String textColor;
    private String textBackgroundColor;

    private Style parentStyle;

    /**
     * A null colour string means unset. Example: a page style with no background asks the
     * manifest's root style, and if that has none either, the result is transparent.
     */
    public int getBackgroundColor() {
        if (backgroundColor != null)
            return Color.parseColor(backgroundColor);

        return (parentStyle != null) ? parentStyle.getBackgroundColor() : Color.TRANSPARENT;
    }

    public float getCaptionSize() {
        // A size of 0 counts as unset, so an explicit 0 cannot override a parent's size.
        if (captionSize != 0)
            return captionSize;

        return (parentStyle != null) ? parentStyle.getCaptionSize() : 0;
    }

    public Typeface getCaptionTypeface() {
        // Builds the same Roboto typeface on every call, whatever the style's fields hold.
        return Typeface.create("Roboto", Typeface.NORMAL);
    }

    /**
     * Reads only this style's own flag. A parent's value is never consulted.
     */
    public boolean getImageNeedsMargin() {
        return imageNeedsTopMargin;
    }

    public Style getParentStyle() {
        return parentStyle;
    }

    public int getTextBackgroundColor() {
        if (textBackgroundColor != null)
            return Color.parseColor(textBackgroundColor);

        return (parentStyle != null) ? parentStyle.getTextBackgroundColor() : Color.TRANSPARENT;
    }

    public int getTextColor() {
        if (textColor != null)
            return Color.parseColor(textColor);

        return (parentStyle != null) ? parentStyle.getTextColor() : Color.TRANSPARENT;
    }

    public boolean isImageEdgeToEdge() {
        return isImageEdgeToEdge;
    }

    /**
     * Links this style into the fallback chain. Tutorial sets the manifest's root style as each
     * page's parent.
     */
    public void setParentStyle(Style parentStyle) {
        this.parentStyle = parentStyle;
    }
}
