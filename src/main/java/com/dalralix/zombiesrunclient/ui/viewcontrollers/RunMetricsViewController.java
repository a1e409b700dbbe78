/*
 * Base class for run metric view controllers. makeViewGroupUnEditable makes a metric group
 * read-only. It drops the group's click listener, makes its background transparent and clears only
 * the underline flag of the group's value text.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers;

import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalralix.zombiesrunclient.R;

public abstract class RunMetricsViewController extends ViewController
{
    protected static void makeViewGroupUnEditable(ViewGroup vg) {
        vg.setOnClickListener(null);
        vg.setBackgroundResource(R.color.background_transparent);
        TextView labelTV = (TextView) vg.findViewById(R.id.value);
        labelTV.setPaintFlags(labelTV.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
    }
}
