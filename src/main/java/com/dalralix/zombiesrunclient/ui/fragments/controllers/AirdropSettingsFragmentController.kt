/*
 * Shows the airdrop settings screen as a list holding a single section, the run-mode group built
 * by AirdropSettingsGroups, which loadContent hands to the inherited addSections.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

import java.util.ArrayList

/**
 * The section header passed to the base class is read from resources once, at construction, so the
 * context is needed only here.
 */
class AirdropSettingsFragmentController(environment: Environment, context: Context) : SettingsFragmentController(environment, "airdropTracking", context.getString(R.string.setting_header_airdrop_source)) {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_journey)
    }

    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment) {

        val groups = ArrayList<LayoutRowAdapter<*>>()

        groups.add(AirdropSettingsGroups.createRunModeGroup(context, environment))

        addSections(view, groups)
    }

    companion object {
        val TAG = "TrackingSettingsFragmentController"
    }
}
