/*
 * Shows one mission list in a plain list layout with no toolbar. The title is bound once from the
 * screen model in init. loadContent builds the list adapter with numbers picked by category, and
 * onViewDestroyed destroys that adapter and drops the reference.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View

import com.dalralix.listview.SectionedListAdapter
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment.TOOLBAR_MODE
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionSingleListViewBinder

class MissionListFragmentController(
    environment: Environment,
    private val category: String,
    val screenModel: MissionListScreenModel
) :
    FragmentController(environment, "missionList") {
    private var adapter: SectionedListAdapter? = null

    /**
     * bindTitle is called only here, so the title is not refreshed on later loads.
     */
    init {
        this.bindTitle(screenModel.title)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_simple_list
    }


    public override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // NONE here, unlike the overlay toolbar of the category screens.
        fragment.setToolbarMode(TOOLBAR_MODE.NONE)
        return fragment
    }


    /**
     * The model identifier is the format string's only argument.
     */
    protected override fun getScreenName(context: Context): String {
        return String.format(
            context.getString(R.string.screenname_mission_list),
            screenModel.identifier
        )
    }


    override fun loadContent(
        fragment: DelegatedFragment,
        root: View,
        context: Context,
        environment: Environment
    ) {
        // Numbers passed per category: radio 3 and 1, supply 1 and 1, race 3 and 2, virtualrace 2
        // and 2, and anything else 2 and 1. The adapter is kept for onViewDestroyed.
        when (category) {
            "radio" -> adapter = MissionSingleListViewBinder.bind(
                context, root,
                screenModel, 3,
                1
            )

            "supply" -> adapter = MissionSingleListViewBinder.bind(
                context, root,
                screenModel, 1,
                1
            )

            "race" -> adapter = MissionSingleListViewBinder.bind(
                context, root,
                screenModel, 3,
                2
            )

            "virtualrace" -> adapter = MissionSingleListViewBinder.bind(
                context, root,
                screenModel, 2,
                2
            )
            else -> adapter = MissionSingleListViewBinder.bind(
                context, root,
                screenModel, 2,
                1
            )
        }

    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()

        // Destroying the adapter before nulling it lets the next load start with a new adapter.
        if (adapter != null) {
            adapter?.onDestroy()
        }
        adapter = null
    }
}
