/*
 * Shows downloads as a sectioned card list: on load it asks DownloadListGroups for adapters built
 * from the context and environment and hands them to SectionedFragmentController through
 * addSections.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class DownloadListFragmentController(title: String, environment: Environment) : SectionedFragmentController(environment, "downloads", title) {

    init {
        // Set once at construction; nothing in this class turns it off again.
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_downloads)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_fragment_basic_card_list
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        addSections(view, DownloadListGroups.createDownloadListAdapters(context, environment))
    }
}
