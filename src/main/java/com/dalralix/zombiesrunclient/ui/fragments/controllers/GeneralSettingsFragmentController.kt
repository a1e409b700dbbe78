/*
 * Builds the general settings screen under the tag "settings". It collects the adapters returned
 * by the GeneralSettingsGroups factories into one list and hands that list to addSections,
 * inherited from SettingsFragmentController.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class GeneralSettingsFragmentController(
        title: String,
        environment: Environment
) : SettingsFragmentController(
        environment,
        "settings",
        title
) {

    init {
        // Runs after superclass construction, so the stored flag reaches the fragment that
        // getFragment creates later.
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context) =
            context.getString(R.string.screenname_settings)

    override fun loadContent(
            fragment: DelegatedFragment,
            view: View,
            context: Context,
            environment: Environment
    ) {
        // The order of the addAll calls sets the order of sections on screen, with distance units
        // first and the Google Play connection last.
        val sections = ArrayList<ListAdapter>()

        sections.addAll(GeneralSettingsGroups.createDistanceUnitSettingsGroup(context, environment))
        sections.addAll(GeneralSettingsGroups.createCountdownSection(context, environment))
        sections.addAll(GeneralSettingsGroups.createMusicSettingsGroup(context, environment))
        sections.addAll(GeneralSettingsGroups.createAnnouncementSettingsGroup(context, environment))
        sections.addAll(GeneralSettingsGroups.createNotificationSettingsGroup(context, environment))
        sections.addAll(GeneralSettingsGroups.createShareRouteGroup(context, environment))
        // This group receives the hosting activity rather than the context; requireActivity throws
        // if the fragment is not attached.
        sections.addAll(GeneralSettingsGroups.createGooglePlayConnectionGroup(fragment.requireActivity(), environment))

        addSections(view, sections)
    }
}
