/*
 * Builds the "More" navigation list and turns a tap on one of its rows into the next screen.
 * loadContent creates three groups of icon-and-title rows, puts an empty spacer row before each
 * group, and merges them with SectionedListAdapter into the list view. The controller binds every
 * row itself through bind and receives every tap through onSelected. onSelected picks the
 * destination by the row's drawable id. It builds the next FragmentController and hands it to
 * Environment.goToFragment. The shop row is the exception: it launches an external view intent
 * instead.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MoreNavigationItem
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController

/**
 * One instance serves as both the row binder and the selection listener for all three groups, so
 * bind and onSelected see rows from every section.
 */
class MoreNavigationController(environment: Environment) : FragmentController(environment, "navigation_more"),
        ItemSelectionHandler<MoreNavigationItem>, ViewDataBinder<MoreNavigationItem> {

    /**
     * Each call sets the title and shows the navigation bar on the fragment that the base class
     * returns.
     */
    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        fragment.setTitle("More")
        fragment.setShowNavigationBar(true)
        return fragment
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_more)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val listView = view.findViewById<ListView>(R.id.list)
        val sectionAdapters = ArrayList<ListAdapter>()

        val topItems = ArrayList<MoreNavigationItem>()
        val midItems = ArrayList<MoreNavigationItem>()
        val bottomItems = ArrayList<MoreNavigationItem>()

        //top
        topItems.add(MoreNavigationItem(R.string.navigation_more_zombielink, R.drawable.ic_zombielink))
        topItems.add(MoreNavigationItem(R.string.navigation_more_membership, R.drawable.zr7_ic_membership))
        topItems.add(MoreNavigationItem(R.string.navigation_more_settings, R.drawable.zr7_ic_settings))
        topItems.add(MoreNavigationItem(R.string.navigation_more_downloads, R.drawable.zr7_ic_downloads))

        //mid
        midItems.add(MoreNavigationItem(R.string.navigation_more_run_logs, R.drawable.zr7_ic_run_logs))
        midItems.add(MoreNavigationItem(R.string.navigation_more_stats, R.drawable.zr7_ic_stats))

        //bot
        bottomItems.add(MoreNavigationItem(R.string.navigation_more_help, R.drawable.zr4_ic_help))

        bottomItems.add(MoreNavigationItem(R.string.navigation_more_shop, R.drawable.zr7_ic_store))
        // All three groups use the same row layout, which must contain item_title and item_icon
        // for bind to work.
        val topAdapter = LayoutRowAdapter(context, topItems, R.layout.zr7_icon_and_title_item, this)
        val midAdapter = LayoutRowAdapter(context, midItems, R.layout.zr7_icon_and_title_item, this)
        val bottomAdapter = LayoutRowAdapter(context, bottomItems, R.layout.zr7_icon_and_title_item, this)
        // The spacer's binder does nothing. The same adapter instance is added three times as the
        // gap before each group.
        val emptyHeaderAdapter = LayoutSingleRowAdapter(context, R.layout.zr7_spacer_double_padding_item, ViewDataBinder<Void> { _, _ -> })

        // Without these listeners, taps on group rows would not reach onSelected.
        topAdapter.setSelectionListener(this)
        midAdapter.setSelectionListener(this)
        bottomAdapter.setSelectionListener(this)

        // Dividers are drawn only between rows inside a group, so nothing is drawn against the
        // spacer that follows each group.
        topAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        midAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)
        bottomAdapter.showRowDividers(RowAdapter.RowDividersMode.ALL_BUT_LAST_ROW)

        // The merged order is spacer, 4 top rows, spacer, 2 mid rows, spacer, 2 bottom rows, which
        // makes 11 list positions in all.
        sectionAdapters.add(emptyHeaderAdapter)
        sectionAdapters.add(topAdapter)
        sectionAdapters.add(emptyHeaderAdapter)
        sectionAdapters.add(midAdapter)
        sectionAdapters.add(emptyHeaderAdapter)
        sectionAdapters.add(bottomAdapter)

        // The merged adapter is also set as the item-click listener, so the ListView reports
        // clicks by merged position to it rather than to the section adapters.
        val mergedList = SectionedListAdapter(sectionAdapters)
        listView!!.adapter = mergedList
        listView!!.onItemClickListener = mergedList
    }

    override fun getRootLayoutId(): Int = R.layout.zr7_simple_list

    /**
     * The casts throw if either view is missing from the inflated row. Both values are resource
     * ids, not literal text or images.
     */
    override fun bind(view: View, data: MoreNavigationItem) {
        val itemTitle = view.findViewById<View>(R.id.item_title) as TextView
        val itemIcon = view.findViewById<View>(R.id.item_icon) as ImageView
        itemTitle.setText(data.titleId)
        itemIcon.setImageResource(data.drawableId)
    }

    /**
     * The method returns without navigating if the environment or the fragment's activity is
     * already gone.
     */
    override fun onSelected(item: MoreNavigationItem) {
        val env = getEnvironment() ?: return
        val activity = getFragment().activity ?: return
        var newScreen: FragmentController? = null
        // Dispatch is keyed on the icon, not the title, so each row needs a distinct drawable. A
        // drawable that no branch matches leaves newScreen null.
        when (item.drawableId) {
            R.drawable.ic_zombielink -> {
                // Only the LOGGED_IN state opens the account screen. Every other ZombieLink state
                // opens the log-in screen.
                newScreen = if (env.playerManager.zombieLinkController.stateBridged.current == PlayerZombieLinkController.State.LOGGED_IN) {
                    ZombieLinkAccountFragmentController(env, activity.getString(R.string.section_title_zombielink))
                } else {
                    ZombieLinkLogInFragmentController(env, activity.getString(R.string.section_title_zombielink))
                }
            }
            R.drawable.zr7_ic_run_logs -> {
                newScreen = RunLogFragmentController(getFragment().activity!!.getString(R.string.main_menu_run_logs),
                        env, null, true)
            }
            R.drawable.zr7_ic_settings -> {
                newScreen = GeneralSettingsFragmentController(getFragment().activity!!.getString(R.string.setting_screen_title_general),
                        env)
            }
            R.drawable.zr7_ic_stats -> {
                newScreen = StatisticsFragmentController(getFragment().activity!!.getString(R.string.main_menu_stats),
                        env)
            }
            // This branch opens an external activity and leaves newScreen null. The resolve check
            // means nothing happens when no app can handle the intent.
            R.drawable.zr7_ic_store -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example"))
                // Verify that the intent will resolve to an activity
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                }
            }
            R.drawable.zr4_ic_help -> {
                newScreen = HelpMenuFragmentController(getFragment().activity!!.getString(R.string.main_menu_help), env)
            }
            R.drawable.zr7_ic_downloads -> {
                newScreen = DownloadListFragmentController(getFragment().activity!!.getString(R.string.screen_title_downloads), env)
            }
            R.drawable.zr7_ic_membership -> {
                // Discount availability is checked at tap time and passed into the screen model,
                // so each opening sees the current value.
                newScreen = MembershipFragmentController(MembershipScreenModel(activity, env.membershipManager,
                        DiscountSubscriptionEvaluator(activity.applicationContext).isDiscountAvailable()
                ), env)
            }
        }

        // newScreen is null after the shop branch or an unmatched icon, and then no fragment
        // navigation happens.
        if (newScreen != null) {
            env.goToFragment(newScreen, false)
        }
    }
}
