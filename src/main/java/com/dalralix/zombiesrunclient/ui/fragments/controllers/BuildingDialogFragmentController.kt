/*
 * Builds a dialog-style screen for one resolved building: a ViewPager of pages and a title area
 * with the building's name, its current level and its bonus icons, where the level and icons are
 * bound to the building's level data. getPages chooses which pages appear from the structure's
 * flags. loadContent wires the pager, the title bindings and a background tap that leaves the
 * screen. The controller is also the BackHandler given to the demolish page, so that page and the
 * background tap both leave through goBack, which triggers the hosting activity's back press.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.dalralix.react.TextViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.editors.BuildingEditor
import com.dalralix.zombiesrunclient.base.layers.BuildingAssetProvider
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBuilding
import com.dalralix.zombiesrunclient.ui.base.BackHandler
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetAddonPage
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetDemolishPage
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetInfoPage
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetPage
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetPagerAdapter
import com.dalralix.zombiesrunclient.ui.base.BaseWidgetUpgradePage
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.utils.TypefaceProvider

class BuildingDialogFragmentController(environment:Environment
                                       , private val mEditor: BuildingEditor
                                       , private val mAssetProvider: BuildingAssetProvider
                                       , private val mBuilding: ResolvedBuilding): FragmentController(environment, "base_building_dialog") , BackHandler {

    /**
     * The info and upgrade pages are always added first, in that order; the addon page is added
     * only when the structure has addons, and the demolish page only when it is not permanent. For
     * example, a permanent structure with addons gets Info, Upgrade, Addon, which is three pages.
     */
    private fun getPages(context: Context): ArrayList<BaseWidgetPage> {

        val pages = ArrayList<BaseWidgetPage>()
        pages.add(BaseWidgetInfoPage(mBuilding, context, mAssetProvider))
        pages.add(BaseWidgetUpgradePage(mEditor, mBuilding, context))

        val structure = mBuilding.structure

        if (structure.hasAddons()) {
            pages.add(BaseWidgetAddonPage(mEditor, mBuilding, context))
        }

        if (!structure.isPermanent) {
            // This controller is passed as the page's BackHandler, so the page can leave the
            // dialog through goBack.
            pages.add(BaseWidgetDemolishPage(mEditor, context, this))
        }


        return pages
    }


    init {
        setToolbarActionOverride(true);
    }


    override fun getFragment(): DelegatedFragment {
        var fragment = super.getFragment();
        // The toolbar mode is set to NONE every time the fragment is fetched, including the fetch
        // inside goBack.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE);
        return fragment;
    }

    override fun getScreenName(context: Context): String
    {
        // The screen name is the localized format string with the structure's name filled in.
        return String.format(
            context.getString(R.string.screenname_building),
            mBuilding.structure.name);
    }

    override fun goBack() {
        // If the fragment is no longer attached, activity is null and the tap does nothing.
        getFragment().activity?.onBackPressed()
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_base_widget;
    }

    override fun loadContent(fragment: DelegatedFragment,
                             view: View,
                             context: Context,
                             environment: Environment
    ) {
        val pager = view.findViewById<ViewPager>(R.id.pager)

        val structure = mBuilding.structure
        val structureName = structure.name

        // Pages are rebuilt from getPages with this context each time the content loads, so the
        // page set reflects the structure's flags at that moment.
        pager!!.adapter = BaseWidgetPagerAdapter(getPages(context))

        val titleLayout = view.findViewById<ViewGroup>(R.id.title_view_layout)
        val nameView = titleLayout!!.findViewById(R.id.name) as TextView
        nameView.text = structureName
        val levelView = titleLayout!!.findViewById<TextView>(R.id.level)
        // The label is derived from each levelData value through map, so it follows level changes
        // without extra code here.
        TextViewProperties.bindTextProperty(
            levelView,
            mBuilding.levelData.map { levelData -> "LEVEL " + levelData.currentLevel.oneBasedValue })
        val effectsView = titleLayout!!.findViewById(R.id.effects) as TextView
        TextViewProperties.bindTextProperty(
            effectsView,
            mBuilding.levelData.map { levelData ->

                val level = structure.getLevel(levelData.currentLevel)
                // If the structure has no level definition for the current level, the effects text
                // is empty.
                if (level != null) level.benefits.bonusesIcons else ""

            })


        effectsView.typeface = TypefaceProvider.INSTANCE.zomboidSansBold

        // dismiss when we click anywhere
        val background = view.findViewById<View>(R.id.container)
        background!!.setOnClickListener { v ->
            if (DLOG) {
                Log.i(TAG, "background.onClick() - going back")
            }
            // The listener is removed before going back, so further taps during the exit
            // transition cannot call goBack again.
            v.setOnClickListener(null)
            goBack()
        }

    }


    companion object {
        /**
         * The debug log in the background tap handler is written only when this is true.
         */
        private val DLOG = false;
        private val TAG = BuildingDialogFragmentController::class.java.simpleName;
    }
}
