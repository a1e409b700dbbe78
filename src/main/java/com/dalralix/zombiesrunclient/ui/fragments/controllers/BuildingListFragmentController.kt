/*
 * Shows the building types that the base editor exposes, sorted by name, and lets the user pick
 * one to place. Construction clears any pending placement handler on the placement controller.
 * When the list reports a choice through startPlacing, that handler is installed on the placement
 * controller and the screen backs out.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListView

import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.BuildingPlacementController
import com.dalralix.zombiesrunclient.base.StructurePlacementHandler
import com.dalralix.zombiesrunclient.base.editors.BaseEditor
import com.dalralix.zombiesrunclient.ui.adapters.BuildingListAdapter
import com.dalralix.zombiesrunclient.ui.adapters.BuildingListListener
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment

class BuildingListFragmentController(environment: Environment
                           , private val mBaseEditor: BaseEditor
                           , private val mPlacementController: BuildingPlacementController)
    : FragmentController(environment, "building_list"), BuildingListListener
{

    init {
        setToolbarActionOverride(true);
        // The handler is cleared so that opening the list starts with no placement in progress.
        mPlacementController.setPlacementHandler(null)
    }


    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_building_list);
    }

    override fun getRootLayoutId(): Int
    {
        return R.layout.zr4_fragment_buildings_list;
    }

    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment
    ) {
        title = context.getString(R.string.base_new_building_title);

        val buildingOwner = mBaseEditor

        // The comparator compares the second name with the first, which gives descending name
        // order; for example, "Wall" is listed before "Farm".
        val controllers =
            buildingOwner.getVisibleControllers().sort({ controller1, controller2 ->
                controller2.structure.name.compareTo(controller1.structure.name) });
        val listView = view.findViewById<ListView>(R.id.buildings_list);
        val adapter = BuildingListAdapter(context, controllers, this);
        listView!!.adapter = adapter;
        // The adapter is both the data source and the item click listener, and this controller is
        // passed to it as the BuildingListListener.
        listView!!.onItemClickListener = adapter;
    }

    override fun startPlacing(structurePlacementHandler: StructurePlacementHandler) {

        // The handler is installed before the back press, so it is already set when this screen
        // closes.
        mPlacementController.setPlacementHandler(structurePlacementHandler)
        getFragment().activity?.onBackPressed();
    }

}
