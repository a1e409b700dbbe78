/*
 * Builds the virtual race section screen as one vertical RecyclerView whose sectioned adapter
 * joins several static rows and a mission list, all reading the same
 * VirtualRacesSectionScreenModel. The row adapters are lazy, so each is created once per
 * controller and reused every time loadContent rebuilds the view. Which rows appear is decided
 * again on each emission of the model's VIP or race subscriber stream, together with whether its
 * asset and mission lists are empty. Header banner subscriptions go into the controller's own
 * disposables, which are cleared when the view is destroyed; the other rows add their
 * subscriptions to each view holder's disposables.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterSectioned
import com.dalralix.listview.RecyclerAdapterStaticRow
import com.dalralix.react.Breadcrumb
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.TextViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.ExtendedAssetsAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesSectionMissionRowAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesViewModelUtil
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.VirtualRacesSectionBriefingViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.VirtualRacesSectionHeaderViewHolder
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.VirtualRacesSectionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.VirtualRacesSectionVipViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

/**
 * vrCategory and vrMissionList are only passed on to the screen model, while section is also kept
 * as a public property.
 */
class VirtualRacesSectionFragmentController(vrCategory: MissionCategory, vrMissionList: MissionList, val section: MissionListSection) : FragmentController("missionVirtualRaceSection")
{
    init
    {
        // Init blocks and property initializers run in declaration order, so this runs before
        // model is built.
        setToolbarActionOverride(true)
    }

    val model = VirtualRacesSectionScreenModel(vrCategory, vrMissionList, section)
    /**
     * Holds the header banner subscriptions. It is cleared rather than disposed, so it can take
     * new subscriptions after the view is rebuilt.
     */
    val disposables = CompositeDisposable()
    /**
     * Stays null until loadContent runs. Being weak, it does not keep a destroyed view hierarchy
     * alive.
     */
    private var weakRecycler : WeakReference<RecyclerView>? = null

    override fun getScreenName(context: Context): String = context.getString(R.string.screenname_virtual_race_section)
    override fun getRootLayoutId(): Int = R.layout.recycleview_layout

    /**
     * The overlay toolbar mode is applied on every call, not only the first.
     */
    override fun getFragment(): DelegatedFragment =
        super.getFragment().also { it.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.OVERLAY) }

    /**
     * Binding always hides the loading indicator and the decision container. The banner
     * subscription goes into the controller-level disposables, not the view holder's, so it lasts
     * until onViewDestroyed.
     */
    private val headerAdapter by lazy {
        RecyclerAdapterStaticRow(model, object : RecyclerAdapterRow.ViewHolderGenerator<VirtualRacesSectionScreenModel, VirtualRacesSectionHeaderViewHolder> {
            override val type: Class<VirtualRacesSectionHeaderViewHolder> get() = VirtualRacesSectionHeaderViewHolder::class.java
            override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesSectionHeaderViewHolder =
                VirtualRacesSectionHeaderViewHolder(inflater.inflate(R.layout.zr9_virtual_race_header_row, parent, false))
            override fun bind(data: VirtualRacesSectionScreenModel, viewHolder: VirtualRacesSectionHeaderViewHolder, position: Int) {
                viewHolder.loadingIndicator?.visibility = View.GONE
                viewHolder.decisionContainerView?.visibility = View.GONE
                ImageViewProperties.bindBitmapResourceProperty(viewHolder.bannerView, data.bannerResource)?.let {disposables.add(it)}
                viewHolder.titleView?.text = data.title
                viewHolder.taglineView?.text = data.getTagline()
                viewHolder.captionText.text = data.caption
                // Only a null caption hides the view; an empty string still leaves it visible.
                viewHolder.captionText.visibility = if (data.caption == null) View.GONE else View.VISIBLE
            }
        })

    }

    private val briefingAdapter by lazy {
        RecyclerAdapterStaticRow(model, object : RecyclerAdapterRow.ViewHolderGenerator<VirtualRacesSectionScreenModel, VirtualRacesSectionBriefingViewHolder> {
            override val type: Class<VirtualRacesSectionBriefingViewHolder> get() = VirtualRacesSectionBriefingViewHolder::class.java
            override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesSectionBriefingViewHolder =
                VirtualRacesSectionBriefingViewHolder(inflater.inflate(R.layout.zr9_virtual_race_briefing_row, parent, false))
            override fun bind(data: VirtualRacesSectionScreenModel, viewHolder: VirtualRacesSectionBriefingViewHolder, position: Int) {
                // model and data are the same object here, because this adapter was built with
                // model as its single row's data.
                viewHolder.description.text = model.briefingDescription
                viewHolder.assetsRecycler.apply {
                    // A new layout manager and assets adapter are created on every bind.
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = ExtendedAssetsAdapter(model.briefingAssetModels)
                }

                // The URL arrives boxed, so a missing URL is a value rather than no emission; a
                // null value hides the button.
                ViewProperties.bindVisibilityProperty(viewHolder.leaderboardButton, model.leaderboardButtonUrl.map { if (it.value == null) View.GONE else View.VISIBLE })?.let { viewHolder.disposables.add(it) }
                // title is read once at bind time and captured by every click listener built
                // below.
                val title = model.title
                // A listener is rebuilt for each URL emission. When the boxed value is null the
                // tap does nothing, and otherwise it opens the URL in a web view titled with the
                // section title.
                ViewProperties.bindClickListener(viewHolder.leaderboardButton, model.leaderboardButtonUrl.toObservable().map { boxedUrl -> View.OnClickListener { boxedUrl.value?.let { url -> MainApplication.environment.goToFragment(WebViewFragmentController(title, url), false) } } })?.let { viewHolder.disposables.add(it) }
            }
        })
    }

    private val vipUpgradeAdapter by lazy {
        RecyclerAdapterStaticRow(model, object : RecyclerAdapterRow.ViewHolderGenerator<VirtualRacesSectionScreenModel, VirtualRacesSectionVipViewHolder> {
            override val type: Class<VirtualRacesSectionVipViewHolder> get() = VirtualRacesSectionVipViewHolder::class.java
            override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesSectionVipViewHolder =
                    VirtualRacesSectionVipViewHolder(inflater.inflate(R.layout.zr9_virtual_race_vip_row, parent, false))
            override fun bind(data: VirtualRacesSectionScreenModel, viewHolder: VirtualRacesSectionVipViewHolder, position: Int) {
                // One listener serves both VIP buttons. The membership model, including whether a
                // discount is available, is built at tap time, not at bind time.
                val enterVipListening = View.OnClickListener {
                    val environment = MainApplication.environment
                    environment.goToFragment(MembershipFragmentController(
                            MembershipScreenModel(it.context,
                                    environment.membershipManager,
                                    DiscountSubscriptionEvaluator(it.context.applicationContext).isDiscountAvailable), environment),
                            false)
                }
                viewHolder.enterVipButton1.setOnClickListener(enterVipListening)
                viewHolder.enterVipButton2.setOnClickListener(enterVipListening)
                viewHolder.whatsVrButton.setOnClickListener {
                    // take(1) uses only the first emitted help collection, and observeOn moves the
                    // navigation onto the main thread.
                    MainApplication.environment.contentManager.articleRepository.helpArticleCollection
                            .take(1)
                            .compose(Breadcrumb())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe{
                                // The inner it refers to each article. The match ignores case, and
                                // if no article matches the tap does nothing.
                                val article = it.articles.find { it.title.equals("what is a virtual race?", ignoreCase = true) }
                                if (article != null)
                                    MainApplication.environment.goToFragment(ArticleEntryFragmentController(MainApplication.environment, article), false)
                            }
                            ?.let { viewHolder.disposables.add(it) }
                }
                // Zero locked models is filtered out, so no text is set and the view keeps its
                // previous text. For example, 3 locked models selects the plural form for quantity
                // 3 and formats 3 into it.
                TextViewProperties.bindTextProperty(viewHolder.benefitsText, VirtualRacesViewModelUtil.getNumberOfLockedModels().filter{it > 0}.map { viewHolder.benefitsText.context.resources.getQuantityString(R.plurals.vip_benefits_body, it, it) })?.let { viewHolder.disposables.add(it) }
            }
        })
    }

    private val missionsAdapter by lazy {
        // Shows the prerequisite-filtered missions, while getAdapters decides whether to include
        // this adapter by checking missionModelList.
        VirtualRacesSectionMissionRowAdapter(model.missionModelsPassingPrerequisites)
    }

    private val epilogueAdapter by lazy {
        // The epilogue reuses the mission row's layout and view holder, so it looks like one more
        // mission row.
        RecyclerAdapterStaticRow(model, object : RecyclerAdapterRow.ViewHolderGenerator<VirtualRacesSectionScreenModel, VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder> {
            override val type: Class<VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder> get() = VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder::class.java
            override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder =
                    VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder(inflater.inflate(R.layout.zr9_virtual_race_mission_row, parent, false))
            override fun bind(data: VirtualRacesSectionScreenModel, viewHolder: VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterViewHolder, position: Int) {
                // The cover shows while the epilogue is locked and is removed once
                // isEpilogueUnlocked emits true.
                ViewProperties.bindVisibilityProperty(viewHolder.coverView, model.isEpilogueUnlocked.map { if (it) View.GONE else View.VISIBLE  } )?.let { viewHolder.disposables.add(it) }
                viewHolder.titleText?.apply { text = context.getString(R.string.virtual_race_epilogue_title) }
                viewHolder.assetsRecycler.apply {
                    layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    adapter = ExtendedAssetsAdapter(model.epilogueAssetModels)
                }
                // The caption is always hidden for the epilogue row.
                viewHolder.captionText.visibility = View.GONE
            }
        })
    }

    /**
     * The header is always first, and the order of the other rows is fixed. Only the subscriber
     * flag is observed; the three emptiness checks are read again on each emission. For example, a
     * VIP with briefing assets and missions but no epilogue assets sees header, briefing and
     * missions.
     */
    private fun getAdapters() : RecyclerAdapterSectioned<RecyclerAdapterRow.DisposingAdapterViewHolder> {
        return RecyclerAdapterSectioned(
                model.isVipOrRaceSubscriber.map{isVip ->
                    listOfNotNull(
                            headerAdapter,
                            if (model.briefingAssetModels.isEmpty()) null else briefingAdapter,
                            if (isVip) null else vipUpgradeAdapter,
                            if (model.missionModelList.isEmpty()) null else missionsAdapter,
                            if (model.epilogueAssetModels.isEmpty()) null else epilogueAdapter)
                })
    }

    /**
     * A new sectioned adapter is made on every call, but it wraps the same lazy row adapters.
     */
    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.adapter = getAdapters()
        recycler.layoutManager = LinearLayoutManager(recycler.context, RecyclerView.VERTICAL, false)
        weakRecycler = WeakReference(recycler)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // Cancels the header banner bindings made while this view existed, then leaves the
        // container ready for the next view.
        disposables.clear()
    }

    override fun onRevealFromBackStack() {
        super.onRevealFromBackStack()
        // If the fragment has no activity, the refresh is skipped.
        getFragment().activity?.runOnUiThread {
            weakRecycler?.get()?.apply {
                // Removing the laid-out child views before notifying makes every row bind again,
                // so static rows refresh as well.
                layoutManager?.removeAllViews()
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
