/*
 * Builds the newsletter settings screen as one list: a master "subscribe all" switch row, a
 * section header row, and one switch row per email subscription, joined by a sectioned adapter.
 * loadContent hides the loading indicator, builds the three adapters in that order and attaches
 * the combined adapter to the list view, which also takes its item clicks. Tapping a subscription
 * row flips and saves that subscription. Tapping the master row subscribes or unsubscribes every
 * newsletter at once. Both actions then call playerNeedsSynching on the player's ZombieLink
 * controller. The master row reads the bridged Observable of subscriptions, while the per-row
 * group reads the Flowable.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.reducers.Reducer
import com.dalralix.listeners.ItemSelectionHandler
import com.dalralix.listview.LayoutRowAdapter
import com.dalralix.listview.LayoutSingleRowAdapter
import com.dalralix.listview.RowAdapter
import com.dalralix.listview.SectionedListAdapter
import com.dalralix.listview.ViewDataBinder
import com.dalralix.react.CompoundButtonProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription

import io.reactivex.Flowable

class ZombieLinkSubscriptionsFragmentController (title:String, environment:Environment): FragmentController (environment, "email_newsletters", title) {

    companion object {
        val TAG = "ZLSubscriptionsFragmentController"
    }

    init
    {
        setToolbarActionOverride(true)
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_newsletters)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_loading_list_layout
    }

    /**
     * Rows are bound from each list the Flowable emits. A null subscribed flag is shown as an
     * unchecked switch.
     */
    private fun createNewsletterGroup(context: Context, zombieLinkController: PlayerZombieLinkController,  items: Flowable<List<EmailSubscription>>) : ListAdapter
    {
        var adapter = LayoutRowAdapter(context, items, R.layout.zr7_setting_row_switch, object: ViewDataBinder<EmailSubscription>
        {
            override fun bind(view: View, data :EmailSubscription)
            {
                SettingsViewProvider.run { view.getTitleView() }.text = data.getName()
                SettingsViewProvider.run { view.getSettingsSwitchView() }.isChecked = data.getIsSubscribed() ?: false
            }
        })
        adapter.setSelectionListener(object: ItemSelectionHandler<EmailSubscription>
        {
            // The new state comes from inverting the subscription's own flag, not from reading the
            // switch view. It is saved before the player is marked as needing a sync.
            override fun onSelected(subscription: EmailSubscription) {
                subscription.setIsSubscribed(!subscription.getIsSubscribed(), true)
                zombieLinkController.saveEmailSubscription(subscription)
                zombieLinkController.playerNeedsSynching()
            }
        })

        return adapter
    }

    /**
     * The master switch is driven by a mapping of the observable list rather than a fixed value.
     * It folds with AND, starting from true, so it is checked only when every subscription is
     * subscribed, and an empty list maps to checked. Example: for [true, null], true && true =
     * true, then true && false = false, so the switch shows unchecked.
     */
    private fun createSubscribeAll(context: Context, zombieLinkController: PlayerZombieLinkController,  items: Observable<List<EmailSubscription>>) : ListAdapter
    {
        var adapter = LayoutSingleRowAdapter(context, R.layout.zr7_zombielink_row_switch, object: ViewDataBinder<Void>
        {
            override fun bind(view: View, unused: Void?)
            {
                SettingsViewProvider.run { view.getTitleView() }.setText(R.string.zombielink_email_subscribe_all)
                SettingsViewProvider.run { view.getSubtitleView() }.visibility = View.GONE
                CompoundButtonProperties.bindCheckedProperty(SettingsViewProvider.run { view.getSettingsSwitchView() }, items.map(Mapper<List<EmailSubscription>, Boolean> { list ->
                     MapperUtils.reduce(list, true,Reducer<Boolean, EmailSubscription> { r: Boolean, subscription: EmailSubscription -> return@Reducer r && (subscription.getIsSubscribed() ?: false) }) }))
            }
        })

        adapter.setSelectionListener(object: ItemSelectionHandler<Void>
        {
            override fun onSelected(unused:Void?)
            {
                // Until the Observable holds a list there is nothing to toggle, so the tap is
                // ignored.
                val subscriptions = items.current
                if (subscriptions == null)
                    return

                // anyChecked uses the same AND fold, so it is true only when all subscriptions are
                // subscribed. Unlike the binding, an empty list gives false here. Example: three
                // subscribed leads to subscribeAllNewsletters(false). One unsubscribed, or an
                // empty list, leads to subscribeAllNewsletters(true).
                val anyChecked = if(!subscriptions.isEmpty())
                    MapperUtils.reduce(subscriptions, true, Reducer<Boolean, EmailSubscription> { r: Boolean, subscription: EmailSubscription -> return@Reducer r && (subscription.getIsSubscribed() ?: false) })
                    else false
                zombieLinkController.subscribeAllNewsletters(!anyChecked)
                zombieLinkController.playerNeedsSynching()
            }
        })

        adapter.showRowDividers(RowAdapter.RowDividersMode.NONE)
        return adapter
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val loadingIndicator = view.findViewById<View>(R.id.loading_indicator)
        // The indicator is hidden at once; this method does not wait for data before showing the
        // list.
        loadingIndicator!!.visibility = View.GONE

        var zombieLinkController = environment.playerManager.zombieLinkController

        // The order of adds fixes the row order: master switch first, then the header, then the
        // subscription rows.
        var allAdapters = ArrayList<ListAdapter>()

        // Email table
        allAdapters.add(createSubscribeAll(context, zombieLinkController, zombieLinkController.emailSubscriptionsBridged))

        // The header text is looked up once here and reused by every bind of the header row.
        val subscriptionListTitle = context.getString(R.string.zombielink_email_subscribe_list_header)

        allAdapters.add (LayoutSingleRowAdapter(context, R.layout.zr7_list_item_section_header, object: ViewDataBinder<Void>
        {
            override fun bind(view: View, unused: Void?) {
                (view.findViewById<View>(R.id.list_header_title) as TextView).setText(subscriptionListTitle)
            }
        }))

        allAdapters.add(createNewsletterGroup(context,zombieLinkController, zombieLinkController.emailSubscriptions))

        var sectionedListAdapter = SectionedListAdapter(allAdapters)

        val listView = view.findViewById<ListView>(R.id.list_view)
        listView!!.adapter = sectionedListAdapter
        // The same sectioned adapter receives item clicks for the whole list, not only the rows of
        // one section.
        listView!!.onItemClickListener = sectionedListAdapter
    }

}
