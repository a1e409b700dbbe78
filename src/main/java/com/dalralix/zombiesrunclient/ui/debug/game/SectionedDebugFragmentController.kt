/*
 * Gives debug controllers a shared way to show several list adapters as one sectioned ListView.
 * Subclasses call addSections with the root view once their layout contains a debug_list view.
 */
package com.dalralix.zombiesrunclient.ui.debug.game

import android.view.View
import android.widget.ListAdapter
import android.widget.ListView

import com.dalralix.listview.SectionedListAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

abstract class SectionedDebugFragmentController(environment: Environment, tag: String) : FragmentController(environment, tag) {
    protected fun addSections(view: View, allSections: List<ListAdapter>) {
        val adapter = SectionedListAdapter(allSections)
        val listView = getListView(view)
        listView.setAdapter(adapter)
        // The same combined adapter serves as the click listener, so clicks are handled by the
        // section adapter that holds the row.
        listView.setOnItemClickListener(adapter)
    }

    protected fun getListView(view: View): ListView {
        // The cast throws if the layout has no debug_list view or if that view is not a ListView.
        return view.findViewById<View>(R.id.debug_list) as ListView
    }
}
