/*
 * Builds the virtual races category screen: a banner and caption driven by the "virtualrace"
 * mission list, a vertical list of race cards, and an unlock button shown while any race is
 * unpurchased. loadContent shares one mission-list subscription among three bindings through
 * publish and connect. The same race models stream feeds both the unlock button count and the row
 * adapter. The binding subscriptions are handed to addDisposable, and the disposables container is
 * cleared when the view is destroyed.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesRowAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesViewModelUtil
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.views.CenteredIconButton

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.flowables.ConnectableFlowable

class VirtualRacesCategoryFragmentController(title: String) :
    FragmentController(MainApplication.environment, "missionVirtualRaceCats", title) {

    private val disposables = CompositeDisposable()
    /**
     * Race row models taken from VirtualRacesViewModelUtil at construction; both the unlock-button
     * count and the list adapter subscribe to them.
     */
    private val adapterModels: Flowable<List<VirtualRacesRowAdapter.VirtualRacesAdapterViewModel>>

    init {
        setToolbarActionOverride(true)
        adapterModels = VirtualRacesViewModelUtil.virtualRacesModels
    }

    override fun getFragment(): DelegatedFragment {
        val fragment = super.getFragment()
        // Overlay mode is applied to the fragment before it is handed out.
        fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY)
        return fragment
    }

    override fun getScreenName(context: Context): String = context.getString(R.string.screenname_virtual_races_list)

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // Bind banner
        val unverifiedMissionListFlowable: ConnectableFlowable<MissionList> =
                environment.contentManager
                        .missionListRepository
                        .getMissionListFlow("virtualrace")
                        .publish()

        // Passes on only mission lists that have a banner, so the !! after the filter cannot
        // throw; a list without one sends nothing, so the banner view is not updated.
        val missionListFlowable =
                unverifiedMissionListFlowable.filter { it.details.bannerResource != null }.map { it.details.bannerResource!! }

        ImageViewProperties.bindFileHandle(view.findViewById<ImageView>(R.id.mission_list_banner_fader),
                missionListFlowable, ImageViewProperties.ImageScaling.CROP)?.let { addDisposable(it) }

        val captionText = view.findViewById<TextView>(R.id.caption_text)
        // Hides the caption when it is null, empty or whitespace only; for example a caption of "
        // " gives GONE.
        ViewProperties.bindVisibilityProperty(captionText,
                unverifiedMissionListFlowable.map { if (it.details.caption.isNullOrBlank()) View.GONE else View.VISIBLE })
                ?.let { addDisposable(it) }

        TextViewProperties.bindTextProperty(captionText, unverifiedMissionListFlowable.map { it.details.caption ?: "" })
                ?.let { addDisposable(it) }
        // Connect only after all three bindings have subscribed, so each of them receives the
        // first mission list; connecting earlier could let items pass before a binding attaches.
        addDisposable(unverifiedMissionListFlowable.connect())

        val unlockActionButton = view.findViewById<CenteredIconButton>(R.id.vip_unlock_action_button)
        val unlockActionButtonShadow = view.findViewById<View>(R.id.vip_unlock_action_button_shadow)

        // A new screen model is built on each tap, so the discount check reflects the moment of
        // the tap.
        unlockActionButton.setOnClickListener {
            val screenModel = MembershipScreenModel(
                    context,
                    environment.membershipManager,
                    DiscountSubscriptionEvaluator(context.applicationContext).isDiscountAvailable()
            )
            environment.goToFragment(MembershipFragmentController(screenModel, environment), false)
        }

        // Counts unpurchased races (for example, 5 models with 2 purchased gives 3) and shows the
        // button and its shadow only when the count is above zero; the view updates run on the
        // main thread.
        addDisposable(adapterModels
                .map { it.filterNot { it.hasPurchased }.size }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it > 0) {
                        unlockActionButton.visibility = View.VISIBLE
                        unlockActionButtonShadow.visibility = View.VISIBLE
                    } else {
                        unlockActionButton.visibility = View.GONE
                        unlockActionButtonShadow.visibility = View.GONE
                    }

                    // The count picks the plural form and is also the format argument; the text is
                    // set even when the button is hidden at zero.
                    unlockActionButton.text = context.resources.getQuantityString(R.plurals.vip_unlock_format, it, it)
                })

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // Bind adapter
        recyclerView.adapter = VirtualRacesRowAdapter(adapterModels, R.layout.virtual_races_card)

        // Add the layout manager
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // clear disposes every tracked subscription but leaves the container usable for the next
        // view.
        disposables.clear()
    }

    override fun getRootLayoutId() = R.layout.zr9_virtual_race_category_list_single
}
