/*
 * Shows several mission lists of one category as swipeable pages, with a banner image and a screen
 * title that follow the selected page. loadContent builds a pager adapter over the screen models
 * and opens it at the model whose identifier matches selectedModelIdentifier. It then binds that
 * model's title and banner, and sets up tabs only when there is more than one model. A page-change
 * listener rebinds the title and banner on each selection, and onViewDestroyed detaches it and
 * drops the tab layout and listener references.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.dalralix.react.ImageViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.adapters.MissionListPagerAdapter
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment.TOOLBAR_MODE
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.ui.views.SlidingTabLayout

class MissionCategoryFragmentController(
    environment: Environment,
    private val category: String,
    private val mScreenModels: List<MissionListScreenModel>,
    private val selectedModelIdentifier: String? = null
) : FragmentController(environment, "missionList") {
    /**
     * Kept as a field so onViewDestroyed can detach it; the listener captures the root view of the
     * load that created it.
     */
    private var pageChangedListener: OnPageChangeListener? = null

    private var tabLayout: SlidingTabLayout? = null

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_mission_category_list_tabbed
    }

    init {
        // Shows the first model's title before any view exists, and loadContent rebinds it for the
        // page actually opened. An empty model list throws here, so the list must hold at least
        // one entry.
        this.bindTitle(mScreenModels[0].title)
    }


    /**
     * Binds the model's banner into the fader image with crop scaling and registers the returned
     * disposable. This runs once per load and again on every page selection, so each call adds one
     * more disposable.
     */
    private fun bindContent(root: View, screenModel: MissionListScreenModel) {
        val imageView = root.findViewById<ImageView>(R.id.mission_list_banner_fader)
        this.addDisposable(
            ImageViewProperties.bindFileHandle(
                imageView, screenModel.bannerHandle,
                ImageViewProperties.ImageScaling.CROP
            )
        )
    }

    public override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        fragment.setToolbarMode(TOOLBAR_MODE.OVERLAY)
        return fragment
    }

    protected override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_story_missions)
    }

    protected override fun loadContent(
        fragment: DelegatedFragment,
        root: View,
        context: Context,
        environment: Environment
    ) {
        val adapter = MissionListPagerAdapter(
            fragment.childFragmentManager, environment, category,
            mScreenModels
        )
        // Example: with identifiers a, b and c, selecting c gives 2, while a missing or null
        // selection gives -1, which is raised to 0.
        val initialIndex = mScreenModels.indexOfFirst { it.identifier == selectedModelIdentifier }.coerceAtLeast(0)
        this.bindTitle(mScreenModels[initialIndex].title)
        this.bindContent(root, mScreenModels[initialIndex])

        val viewPager = root.findViewById<ViewPager>(R.id.mission_pager_view)
        viewPager.adapter = adapter
        // The list the screen was opened for is shown first (the first one if none is named).
        viewPager.currentItem = initialIndex

        viewPager.offscreenPageLimit = 0

        tabLayout = root.findViewById(R.id.mission_list_tabs)

        // Tabs are only shown when there is more than one mission list
        if (mScreenModels.size > 1) {
            tabLayout?.visibility = View.VISIBLE
            tabLayout?.setDistributeEvenly(true)
            tabLayout?.setCustomTabView(R.layout.zr4_tab_title_view, R.id.tab_title)
            tabLayout?.setSelectedIndicatorColors(
                ContextCompat.getColor(
                    context,
                    R.color.tab_indicator
                )
            )
            tabLayout?.setViewPager(viewPager)
        }

        pageChangedListener = object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }


            // position indexes the same list the adapter was built from, so the title and banner
            // match the page shown.
            override fun onPageSelected(position: Int) {
                val screenModel = mScreenModels[position]
                bindTitle(screenModel.title)
                bindContent(root, screenModel)
            }

        }



        tabLayout?.setOnPageChangeListener(pageChangedListener)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // With the listener cleared and both fields nulled, this controller no longer holds the
        // old view, which the listener reaches through its captured root.
        tabLayout?.setOnPageChangeListener(null)
        pageChangedListener = null
        tabLayout = null
    }
}
