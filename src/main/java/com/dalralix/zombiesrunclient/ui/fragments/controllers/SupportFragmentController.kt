/*
 * Builds the support screen as a sectioned card list under the key "support" with a localized
 * title. loadContent assembles list adapters in display order, putting a single-row section header
 * before each content group, and passes them with the root view to addSections. The toolbar action
 * override is switched on when the controller is created.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.TextView

import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

/**
 * Support center controller for a [DelegatedFragment] which contains card views for support content.
 */
class SupportFragmentController
(environment: Environment, context: Context) : SectionedFragmentController(environment, "support", context.getString(R.string.screen_title_support)) {

    init {
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_support)
    }

    // Two sections result: an app information header and group, then a support header and the
    // email support group.
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val layoutSources = ArrayList<ListAdapter>()

        // The header binder only sets the title text and leaves it unchanged when the view has no
        // title.
        layoutSources.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { v, param ->
            v.findViewById<TextView>(R.id.list_header_title)?.setText(R.string.help_item_title_app_info)
        }))
        layoutSources.add(SupportGroups.createAppInfoGroup(context, environment))

        layoutSources.add(LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, ViewDataBinder<Void> { v, param ->
            v.findViewById<TextView>(R.id.list_header_title)?.setText(R.string.help_item_title_support)
        }))
        layoutSources.add(SupportGroups.createEmailSupportGroup(context, environment))

        addSections(view, layoutSources)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_fragment_basic_card_list
    }

    companion object {
        val TAG = SupportFragmentController::class.java.simpleName
    }
}
