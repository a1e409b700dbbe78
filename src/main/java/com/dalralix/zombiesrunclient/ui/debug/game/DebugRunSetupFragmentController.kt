/*
 * Shows a debug list of labelled sections built from the DebugSectionItem list given at
 * construction. When content loads, each item's title and values become one section adapter, and
 * the shared base class joins them into the list view.
 */
package com.dalralix.zombiesrunclient.ui.debug.game

import android.content.Context
import android.view.View

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class DebugRunSetupFragmentController(environment: Environment, internal var mItems: List<DebugSectionItem>) : SectionedDebugFragmentController(environment, "debugRunSetup") {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_data_debug_list
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // One section per item, in list order; an empty list produces a list with no sections.
        addSections(view, mItems.map { DebugGroup.createDebugSection(context, it.title, it.values)})
    }

    /**
     * Holds the simple name of the runtime class, so a subclass reports its own name.
     */
    val TAG: String = this.javaClass.simpleName
}
