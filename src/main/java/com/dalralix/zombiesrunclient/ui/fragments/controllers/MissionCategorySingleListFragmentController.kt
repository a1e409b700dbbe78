/*
 * Shows a single mission list with a banner image, taking its title from a stream on the screen
 * model. The title subscription is held in a private CompositeDisposable. It starts in init, ends
 * in onViewDestroyed, and loadContent starts it again only when that set is empty. loadContent
 * also binds the banner and builds the list adapter with numbers chosen by category, and
 * onViewDestroyed destroys that adapter.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.dalralix.listview.SectionedListAdapter
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment.TOOLBAR_MODE
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionSingleListViewBinder

import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

class MissionCategorySingleListFragmentController(
    environment: Environment,
    private val category: String,
    val screenModel: MissionListScreenModel
) :
    FragmentController(environment, "missionList") {
    /**
     * Holds only the title subscription, kept apart from the disposables registered through
     * addDisposable.
     */
    private val disposables = CompositeDisposable()
    private var adapter: SectionedListAdapter? = null

    init {

        setToolbarActionOverride(true)

        bindScreenTitle()
    }

    private fun bindScreenTitle() {
        // Weak reference so the title subscription does not keep the controller alive
        val wr = WeakReference(this)
        disposables.add(
            screenModel.title
                .dropBreadcrumb()
                .subscribe(Consumer { s: String? ->
                    wr.get()?.title = s
                })
        )
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr7_mission_category_list_single
    }


    public override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        fragment.setToolbarMode(TOOLBAR_MODE.OVERLAY)
        return fragment
    }


    /**
     * The format string receives the model identifier as its only argument.
     */
    protected override fun getScreenName(context: Context): String {
        return String.format(
            context.getString(R.string.screenname_mission_list),
            screenModel.identifier
        )
    }


    /**
     * On the first load the set still holds the subscription made in init, so its size is 1 and
     * the title is not subscribed twice.
     */
    override fun loadContent(
        fragment: DelegatedFragment,
        root: View,
        context: Context,
        environment: Environment
    ) {
        // Re-create the title subscription if an earlier view's teardown cleared it.
        if (disposables.size() == 0) bindScreenTitle()
        val view = root.findViewById<ImageView>(R.id.mission_list_banner_fader)
        addDisposable(
            ImageViewProperties.bindFileHandle(
                view, screenModel.bannerHandle,
                ImageViewProperties.ImageScaling.CROP
            )
        )
        // Each category passes its own pair of numbers to the binder: radio 3 and 1, supply 1 and
        // 1, race 4 and 2, virtualrace 2 and 2, and any other category 2 and 1. The returned
        // adapter is kept for onViewDestroyed.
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
                screenModel, 4,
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

        // The adapter is destroyed before the reference is dropped, so a later load starts with a
        // fresh one.
        if (adapter != null) {
            adapter?.onDestroy()
        }
        adapter = null
        // This ends the title subscription; loadContent re-creates it for the next view. A
        // cleared CompositeDisposable can still take new subscriptions.
        disposables.clear()
    }
}
