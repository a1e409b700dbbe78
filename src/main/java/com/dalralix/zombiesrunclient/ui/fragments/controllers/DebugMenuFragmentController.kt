/*
 * Builds the debug menu screen: when content loads, three entries are assembled, each pairing an
 * icon and title resource with a Generator lambda that constructs a new actions, data or markdown
 * controller. The entries and the environment's fragment setter go into a DebugMenuScreenModel,
 * which DebugMenuViewController binds to the ListView in the zr4_debug_list layout.
 * FragmentController supplies the rest of the lifecycle; this class only overrides the screen
 * name, layout and content hooks.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListView

import com.dalralix.coreutils.Generator
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.debug.DataDebugRootFragmentController
import com.dalralix.zombiesrunclient.ui.debug.markdown.DebugMarkdownFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.DebugMenuScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MainMenuItem
import com.dalralix.zombiesrunclient.ui.viewcontrollers.DebugMenuViewController

class DebugMenuFragmentController(environment: Environment) : FragmentController(environment, "debug", "Debug Menu") {

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_superpowers)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_debug_list
    }

    /**
     * Expects view to contain the R.id.debug_list ListView; each call builds a new item list and
     * screen model instead of reusing earlier ones.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val mainMenuItemsList = ArrayList<MainMenuItem>()

        // Each Generator captures environment, so its target controller is constructed only when
        // the generator is invoked, not while the menu is being built.
        mainMenuItemsList.add(
                MainMenuItem(
                        R.drawable.icon_help,
                        R.string.main_menu_debug_actions, true,
                        Generator<FragmentController> { DebugActionFragmentController(environment) }))

        mainMenuItemsList.add(
                MainMenuItem(
                        R.drawable.icon_help, R.string.main_menu_debug_data, true,
                        Generator<FragmentController> { DataDebugRootFragmentController(environment) }))

        mainMenuItemsList.add(
                MainMenuItem(
                        R.drawable.icon_help, R.string.main_menu_debug_markdown, true,
                        Generator<FragmentController> { DebugMarkdownFragmentController(environment) }))

        val debugMenuScreenModel = DebugMenuScreenModel(environment.fragmentSetter, mainMenuItemsList)
        val listView = view.findViewById<ListView>(R.id.debug_list)
        DebugMenuViewController.bind(context, listView, debugMenuScreenModel)
    }
}
