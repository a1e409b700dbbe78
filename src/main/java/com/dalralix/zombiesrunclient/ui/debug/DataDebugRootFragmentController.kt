/*
 * Builds the first screen of the data debugger, a list with one row per document group, where each
 * group is paired with the script class its documents are read as. Each row shows the group's
 * identifier string. Selecting a row asks the environment to open a
 * DataDebugScriptListFragmentController for that group and class. The targets are filled once in
 * the constructor, so loadContent only wraps them in a new adapter and can run again without
 * duplicating rows.
 */
package com.dalralix.zombiesrunclient.ui.debug

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.zombiepress.client.documents.Script
import com.dalralix.zombiepress.client.enums.DocumentGroup
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.scripts.MissionScript
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategoriesScript
import com.dalralix.zombiesrunclient.content.missionlists.MissionListScript
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionScript
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrappingScript
import com.dalralix.zombiesrunclient.content.structures.StructureScript
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController

import java.util.ArrayList

// TODO maybe localize this or something?
class DataDebugRootFragmentController(environment: Environment) : FragmentController(environment, "debugData", "Data Debug") {

    /**
     * One list row. The generic bound ties targetClass to a Script subtype, so the list screen is
     * always given a class that matches the group. Navigation is captured in a Runnable when the
     * row is built, so the click handler needs no knowledge of the group or class.
     */
    inner class Target<T : Script>(environment: Environment, docGroup: DocumentGroup, targetClass: Class<T>) {
        internal val ident: String = docGroup.getIdentifierString()
        /**
         * A new list controller is built on every run, so repeated selections never share one.
         */
        internal val selectionRunnable = Runnable {
            environment.goToFragment(DataDebugScriptListFragmentController(environment, docGroup, targetClass), false)
        }

    }

    /**
     * The order of the rows on screen follows the order in which targets are added here.
     */
    private val dataViewTargets: ArrayList<Target<*>> = ArrayList()

    init {
        // Six fixed targets. Exposing another group only takes another add call with a class that
        // extends Script.
        dataViewTargets.add(Target(environment, DocumentGroup.MISSIONS, MissionScript::class.java))
        dataViewTargets.add(Target(environment, DocumentGroup.MISSION_WRAPPINGS, MissionWrappingScript::class.java))
        dataViewTargets.add(Target(environment, DocumentGroup.MISSION_LIST_SECTIONS, MissionListSectionScript::class.java))
        dataViewTargets.add(Target(environment, DocumentGroup.MISSION_LISTS, MissionListScript::class.java))
        dataViewTargets.add(Target(environment, DocumentGroup.MISSION_CATEGORIES, MissionCategoriesScript::class.java))
        dataViewTargets.add(Target(environment, DocumentGroup.STRUCTURES, StructureScript::class.java))
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_debug)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // The binder writes only the identifier into the row's debug_text view, so the row layout
        // must contain that id.
        val adapter: LayoutRowAdapter<Target<*>> = LayoutRowAdapter(context, dataViewTargets, R.layout.zr4_data_debug_text_row, object : ViewDataBinder<Target<*>> {
            override fun bind(container: View, item: Target<*>) {
                val textView: TextView = container.findViewById(R.id.debug_text)
                textView.text = item.ident
            }

        })

        // Selection only runs the target's stored Runnable, which keeps the navigation inside
        // Target.
        adapter.setSelectionListener(object : ItemSelectionHandler<Target<*>> {
            override fun onSelected(item: Target<*>) {
                item.selectionRunnable.run()
            }
        })

        val listView: ListView = view.findViewById(R.id.debug_list)
        listView.adapter = adapter
        // The adapter is also registered as the list's item click listener, so clicks go to the
        // adapter that holds the selection handler set above.
        listView.onItemClickListener = adapter
    }

    /**
     * This screen and both detail screens inflate the same layout, which provides the debug_list
     * view.
     */
    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_data_debug_list
    }
}
