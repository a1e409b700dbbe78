/*
 * Wraps a content adapter with an optional header row and an optional footer row and combines them
 * into one SectionedListAdapter. Each extra row is a single-row adapter whose title view shows the
 * given text. The class is abstract and holds only this companion function.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter

import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.R

abstract class HeaderFooterBasedGroup {
    companion object {
        fun createSection(
                context: Context,
                title: String?,
                contentRowAdapter: ListAdapter,
                footer: String?
        ): ListAdapter {

            // With neither title nor footer, the content adapter is returned as is, with no
            // wrapping section adapter.
            if (title == null && footer == null) {
                return contentRowAdapter
            }

            // The order of insertion sets the row order: header, content, footer. For example, a
            // title with no footer gives two adapters.
            val rowAdapters = ArrayList<ListAdapter>()

            if (title != null) {
                val headerRow = LayoutSingleRowAdapter(
                        context, R.layout.zr7_section_header_row, object : ViewDataBinder<Void> {
                    override fun bind(view: View, v: Void?) {
                        // The bound Void data is ignored; only the title view, reached through
                        // SettingsViewProvider, is filled with the text.
                        SettingsViewProvider.run { view.getTitleView() }.text = title
                    }
                })

                rowAdapters.add(headerRow)
            }

            rowAdapters.add(contentRowAdapter)

            if (footer != null) {
                // Uses a different layout from the header but binds its text the same way.
                val footerRow = LayoutSingleRowAdapter(
                        context, R.layout.zr4_section_footer_row, object : ViewDataBinder<Void> {
                    override fun bind(view: View, v: Void?) {
                        SettingsViewProvider.run { view.getTitleView() }.text = footer
                    }
                })

                rowAdapters.add(footerRow)
            }

            return SectionedListAdapter(rowAdapters)
        }
    }
}
