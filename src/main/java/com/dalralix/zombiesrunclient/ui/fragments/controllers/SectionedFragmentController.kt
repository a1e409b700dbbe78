/*
 * Gives controllers a single SectionedListAdapter that backs a ListView. Each addSections overload
 * ends in setAdapter, which keeps the adapter for teardown. onViewDestroyed calls the adapter's
 * onDestroy after the parent's teardown.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import com.dalralix.coreutils.observable.Observable
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R

abstract class SectionedFragmentController : FragmentController {
    private var adapter: SectionedListAdapter? = null

    constructor(environment: Environment, tag: String) : super(environment, tag)
    constructor(environment: Environment, tag: String, title: String) : super(environment, tag, title)

    private fun setAdapter(view: View, adapter: SectionedListAdapter) {
        this.adapter = adapter
        val listView: ListView = getListView(view)
        listView.setAdapter(adapter)
        // The same adapter is also the click listener, so taps in any section are routed through
        // it.
        listView.setOnItemClickListener(adapter)
    }

    protected fun addSections(view: View, adapter: SectionedListAdapter) {
        setAdapter(view, adapter)
    }

    protected fun addSections(view: View, allSections: List<ListAdapter>) {
        setAdapter(view, SectionedListAdapter(allSections))
    }

    protected fun addSections(view: View, allSections: Observable<List<ListAdapter>>) {
        setAdapter(view, SectionedListAdapter(allSections))
    }

    /**
     * Subclasses may override this to supply a list found by another id. The default cast fails if
     * R.id.list_view is absent or is not a ListView.
     */
    protected open fun getListView(view: View): ListView {
        return view.findViewById<View>(R.id.list_view) as ListView
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        if (adapter != null) {
            adapter!!.onDestroy()
        }
    }
}
