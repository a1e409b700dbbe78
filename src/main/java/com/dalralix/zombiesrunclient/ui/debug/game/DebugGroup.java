/*
 * Builds the adapter for a titled debug section whose rows show each value's toString text, and
 * leaves the section wrapping to the parent group class.
 */
package com.dalralix.zombiesrunclient.ui.debug.game;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalralix.coreutils.observable.Observable;
import com.dalralix.listview.LayoutRowAdapter;
import com.dalralix.listview.ViewDataBinder;
import com.dalralix.zombiesrunclient.R;
import com.dalralix.zombiesrunclient.ui.fragments.controllers.HeaderFooterBasedGroup;

import java.util.List;

public class DebugGroup extends HeaderFooterBasedGroup {
    /**
     * Each item in the emitted list becomes one row, so a list of three objects gives three rows
     * of plain text.
     */
    static ListAdapter createDebugSection(
            @NonNull Context context,
            String sectionTitle,
            Observable<List<Object>> items) {
        ListAdapter debugAdapter = new LayoutRowAdapter<>(context,
                items.toRxNullFiltered(),
                R.layout.zr4_data_debug_text_row,
                new ViewDataBinder<Object>() {
                    // Any object can be shown because only toString is used; a custom toString
                    // controls what appears.
                    @Override
                    public void bind(@NonNull View view, @NonNull Object item) {
                        TextView text = view.findViewById(R.id.debug_text);
                        text.setText(item.toString());
                    }
                });
        // The text-row adapter is handed on as the section body with the given title.
        return Companion.createSection(context, sectionTitle, debugAdapter, null);
    }
}
