package com.dalralix.zombiesrunclient.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dalralix.zombiesrunclient.content.structures.StructureCost;

/**
 * Helper for constructing a single page of the "base" widget.
 */
public abstract class BaseWidgetPage {
    protected final Context mContext;
    /**
     * Subclass constructors assign this with inflate(). Until then getView() returns null.
     */
    protected View mView;

    public BaseWidgetPage(Context context) {
        mContext = context;
    }

    public View getView() {
        return mView;
    }

    public abstract String getName();

    /**
     * Generate a displayable cost from a physical resource-cost representation.
     * @param cost StructureCost object to be represented as a String.
     * @return the String-formatted cost.
     */
    public static String getCostsString(StructureCost cost) {
        // Each number is followed by its symbol: supplies 10 and materials 5 give "10 Ç 5 À".
        return ""
                + cost.getSupplies() + " Ç "
                + cost.getMaterials() + " À";
    }

    /**
     * Inflated with no parent, so the root's layout_* attributes are not applied until the pager
     * adds the view to its container.
     */
    protected View inflate(final int resource) {
        return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(resource, null);
    }
}
