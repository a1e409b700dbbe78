/*
 * Builds the content of one configurable screen as a single ConcatAdapter. A screen document,
 * fetched for the constructor's screen type, lists sections, and each section is mapped to a
 * RecyclerView adapter appended in document order. Adapters for live sections (next mission,
 * subscription banner, stats, virtual race banner, level-up, story and game-type carousels) are
 * lazy fields: they are created on first use and reused on every later document emission. Brand,
 * news, carousel and new-adventures sections get a fresh adapter each time. Most live adapters are
 * fed by RxJava pipelines handed to launch together with the adapter they fill, and click
 * listeners navigate through the environment's goToFragment or an NCSScreenNavigator. Two helpers
 * at the end keep a per-key timestamp in shared preferences to space out subscription prompts.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.content.Context
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.gumyocho.content.models.DocumentWrapper
import com.dalralix.gumyocho.content.models.NcsDocument
import com.dalralix.gumyocho.content.models.ScreenSection
import com.dalralix.gumyocho.interactors.ScreenInteractor
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterStaticRow
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content_refactor.database.models.MissionRecord
import com.dalralix.zombiesrunclient.discount.DiscountSubscriptionEvaluator
import com.dalralix.zombiesrunclient.ui.AbstractViewModel
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesRecyclerViewHolder
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesRowAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesViewModelUtil
import com.dalralix.zombiesrunclient.ui.adapters.NewAdventuresViewModelUtil
import com.dalralix.zombiesrunclient.ui.carousel.CarouselAdapter
import com.dalralix.zombiesrunclient.ui.carousel.CarouselItemStyle
import com.dalralix.zombiesrunclient.ui.carousel.CarouselMoreItemModel
import com.dalralix.zombiesrunclient.ui.carousel.NcsCarouselItemModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.FragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MembershipFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategorySingleListFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionScreenFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.NewAdventuresCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.VirtualRacesCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MembershipScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlinx.coroutines.rx2.asObservable

import org.joda.time.DateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The screen type is used only by getScreenDocumentWrapper in init, so it decides which document,
 * and therefore which sections, this instance shows.
 */
abstract class NcsScreenViewModel(private val ncsScreenType: NcsDocument.ScreenType) : AbstractViewModel(), KoinComponent {

    internal val applicationContext: Context by inject()
    internal val environment: Environment by inject()
    private val screenInteractor: ScreenInteractor by inject()

    /**
     * distinctUntilChanged drops repeated readiness values. replay(1).refCount() lets every
     * subscriber share one upstream subscription and get the latest value at once, so the
     * next-mission pipeline below can gate on it.
     */
    val zpIsReady: Observable<Boolean> = environment.contentManager.contentIsReadyFlow().toObservable()
        .distinctUntilChanged().replay(1).refCount()

    /**
     * A one-row adapter for the next-mission card. The row moves through three states: the
     * placeholder, a syncing row while the link controller syncs, and a mission card once the
     * suggested mission's banner and record are both known.
     */
    private val nextMissionAdapter by lazy {
        // The placeholder label is picked at random from a string array once, when this lazy
        // adapter is first built, and stays the same for the life of the view model.
        NcsScreenRecyclerAdapter().apply {
            // default label
            val defaultLabel = applicationContext.resources
                .getStringArray(R.array.home_next_mission_messages).random()

            // Each switchMap drops its previous inner stream when its source emits, so a change in
            // readiness, sync state or suggestion replaces the row instead of stacking older
            // cards. The filter holds everything back until content is ready.
            val source: Observable<NcsScreenItemModel> = zpIsReady
                .filter { it }
                .switchMap {
                    environment.playerManager.zombieLinkController.isSyncing.toObservable()
                        .distinctUntilChanged().switchMap<NcsScreenItemModel> { isSyncing ->
                            if (isSyncing) {
                                // While syncing, the mission lookup is skipped entirely; when
                                // isSyncing turns false, switchMap subscribes to the suggested
                                // mission instead.
                                val label = applicationContext.resources
                                    .getString(R.string.home_syncing)
                                return@switchMap Observable.just(
                                    SyncingItemModel(label, false)
                                )
                            }

                            // distinctUntilChanged stops an identical suggestion from rebuilding
                            // the banner and record streams. Just below, one literal mission id
                            // selects the begin label, and every other id selects the start label.
                            return@switchMap environment.playerManager.suggestedNextMission.toRxNullFiltered().toObservable().distinctUntilChanged()
                                .switchMap { targetMissionData ->
                                    val labelResource = when (targetMissionData.missionId) {
                                        "M-E01" -> R.string.home_next_mission_begin
                                        else -> R.string.home_next_mission_start
                                    }

                                    // flatMap turns each mission wrapping the flow emits into that
                                    // wrapping's banner handle stream.
                                    val getBannerFlowable = environment.contentManager.missionWrappingRepository
                                        .get5kInclusiveMissionWrappingFlow(targetMissionData.missionId)
                                        .flatMap { item -> item.details.bannerHandle }

                                    // combineLatest emits nothing until both the banner and the
                                    // mission record have a value, then emits again whenever
                                    // either changes. The trailing distinctUntilChanged drops a
                                    // model equal to the previous one.
                                    Flowable.combineLatest(
                                        getBannerFlowable,
                                        environment.contentManager.missionRepository
                                            .getMissionRecordFlow(targetMissionData.missionId),
                                        BiFunction<FileHandle, MissionRecord, NcsScreenItemModel> { fileHandle, missionRecord ->
                                            NextMissionItemModel(
                                                fileHandle,
                                                missionRecord.title,
                                                missionRecord.teaser,
                                                labelResource,
                                                false,
                                                { view ->
                                                    val targetScreenModel =
                                                        MissionScreenModelUtil().getMissionScreenModel(
                                                            targetMissionData
                                                        )
                                                    // The mission screen model is built at tap time from
                                                    // the suggestion captured in this model, so a tap
                                                    // opens the mission this card showed.
                                                    environment.goToFragment(
                                                        MissionScreenFragmentController(
                                                            environment, targetScreenModel
                                                        ), false
                                                    )
                                                })
                                        }).distinctUntilChanged().toObservable()
                                }
                        }
                }.startWith(listOf(
                    SyncingItemModel(defaultLabel, false)
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            // startWith puts the placeholder row first, so the card has a row while readiness and
            // sync state are pending. The finished stream and this adapter are handed to launch as
            // a NextMissionAdapterSubscription.
            launch(NextMissionAdapterSubscription(source, this@apply))
        }
    }

    /**
     * A one-row prompt adapter, rebuilt on each membership level emission. The model is wrapped in
     * Box because the prompt can be absent and RxJava 2 streams cannot carry null values.
     */
    private val subscriptionBannerAdapter by lazy {
        NcsScreenRecyclerAdapter().apply {
            val source = environment.membershipManager.membershipLevelFlow
                .map { level ->
                    val discountAvailable: Boolean
                    val subtitle: String?
                    // pick the prompt text, or none for subscribers
                    when {
                        level.isFullOrLegacySubscriber -> {
                            subtitle = null    //Hide banner: user already subscribed
                            discountAvailable = false
                        }
                        // Previous app purchasers get the legacy prompt text and never the
                        // discount.
                        level == MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE -> {
                            subtitle =
                                applicationContext.getString(R.string.home_prompt_subscription_legacy)
                            discountAvailable = false
                        }
                        else -> {
                            // For every other level, a new evaluator is made on each emission. Its
                            // answer picks both the prompt text and the discountAvailable flag
                            // later passed to the membership screen.
                            discountAvailable = DiscountSubscriptionEvaluator(
                                applicationContext
                            ).isDiscountAvailable()
                            subtitle = applicationContext.getString(
                                if (discountAvailable) R.string.home_prompt_subscription_discount
                                else R.string.home_prompt_subscription
                            )
                        }
                    }
                    // Only full or legacy subscribers leave subtitle null, which yields a Box
                    // holding null. Otherwise, a tap opens the membership screen with the same
                    // discountAvailable value the banner was built with.
                    Box<SubscriptionPromptItemModel?>(subtitle?.let {
                        // setup banner
                        SubscriptionPromptItemModel(
                            subtitle,
                            discountAvailable,
                            false,
                            { view ->
                                environment.goToFragment(
                                    MembershipFragmentController(
                                        MembershipScreenModel(
                                            applicationContext,
                                            environment.membershipManager,
                                            discountAvailable
                                        ), environment
                                    ), false
                                )
                            })
                    })
                }
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            // Source and adapter are handed to launch together; turning each Box into rows is left
            // to NcsScreenViewModelSubscriptionBannerSubscriber.
            launch(NcsScreenViewModelSubscriptionBannerSubscriber(source, this@apply))
        }
    }

    /**
     * Stats go into a ConcatAdapter rather than a list adapter, and the subscriber receives both
     * this view model and that ConcatAdapter.
     */
    private val statsAdapter by lazy {
        ConcatAdapter().apply {
            launch(NcsScreenViewModelStatsAdapterSubscriber(this@NcsScreenViewModel, this@apply))
        }
    }

    /**
     * For VIP subscribers the banner list is empty. For everyone else it holds the ad banner
     * model, and listOfNotNull turns a null value into an empty list rather than a list holding
     * null.
     */
    private val virtualRaceBannerAdapter by lazy {
        val virtualRacesBannerAdapterSource = environment.membershipManager
            .membershipLevelFlow
            .flatMap { membershipLevel ->
                when {
                    membershipLevel.isVipSubscriber -> {
                        Flowable.just(emptyList<VirtualRacesRowAdapter.VirtualRacesAdapterViewModel>())
                    }
                    else -> {
                        VirtualRacesViewModelUtil.virtualRacesAdBannerModel()
                            .map {
                                listOfNotNull(it.value)
                            }
                    }
                }
            }.observeOn(AndroidSchedulers.mainThread())

        // The row adapter draws from that list stream and uses the banner card layout.
        VirtualRacesRowAdapter(
            virtualRacesBannerAdapterSource,
            R.layout.virtual_races_banner_card
        )
    }

    // region: LevelUp
    private val levelUpItem by lazy {
        // Builds the single level-up collection row around an empty CarouselAdapter and launches
        // LevelUpItemSubscription with the main categories, the caption and the row. The lazy
        // value is the row itself, so levelUpAdapter can list it.
        val title = applicationContext.getString(R.string.home_level_up_title)
        val description = applicationContext.getString(R.string.home_level_up_description)
        val adapter = CarouselAdapter()
        val model = NcsScreenCollectionItemModel(title, null, description, adapter, useAlternateBackgroundColor = false)

        val mainMissionCategories = environment.contentManager.missionCategoriesRepository.mainMissionCategories
        val trainingPlansCaption = applicationContext.getString(R.string.home_levelup_trainingplans)

        launch(LevelUpItemSubscription(mainMissionCategories, trainingPlansCaption, model, this@NcsScreenViewModel))

        model
    }

    /**
     * Always holds exactly the one levelUpItem; touching it here also runs that item's lazy setup
     * on first use.
     */
    private val levelUpAdapter by lazy {
        NcsScreenRecyclerAdapter().apply { submitList(listOf(levelUpItem)) }
    }
    // endregion

    // region: Training Plans-- Abel game types
    private val abelGameTypesAdapter by lazy {
        // Unlike the level-up row, nothing is submitted here. The adapter is handed to
        // GameTypesAdapterSubscription with the same categories stream and caption that the
        // level-up item uses.
        NcsScreenRecyclerAdapter().apply {
            val mainMissionCategories = environment.contentManager.missionCategoriesRepository.mainMissionCategories

            val trainingPlansCaption = applicationContext.getString(R.string.home_levelup_trainingplans)

            launch(GameTypesAdapterSubscription(mainMissionCategories, trainingPlansCaption, this@apply,
                this@NcsScreenViewModel))
        }
    }
    // endregion

    // region: Virtual Races section
    private val vrCarouselAdapter: RecyclerAdapterStaticRow<RecyclerAdapterRow<*, *>, VirtualRacesRecyclerViewHolder> by lazy {
        // The header tap ignores the view and opens the virtual races category under the same
        // caption, using MainApplication.environment rather than the injected field.
        val caption = applicationContext.getString(R.string.category_screen_header_category_virtual_races)
        val items = VirtualRacesViewModelUtil.virtualRacesCarouselModels(environment, applicationContext)
        VirtualRacesViewModelUtil.carouselAdapter(
            R.layout.virtual_races_carousel,
            caption,
            { view ->
                MainApplication.environment.goToFragment(
                    VirtualRacesCategoryFragmentController(caption), false
                )
            },
            VirtualRacesRowAdapter(items)
        )
    }
    // endregion

    private val abelStoryCarouselAdapter by lazy {
        // One CarouselAdapter is shared by two subscriptions. StoryCarouselSubscription gets only
        // the carousel; StoryCategorySubscription gets it together with the outer adapter whose
        // single collection row wraps it.
        val carousel = CarouselAdapter()

        launch(StoryCarouselSubscription(carousel))

        NcsScreenRecyclerAdapter().apply {
            submitList(
                listOf(
                    NcsScreenCollectionItemModel(
                        "",
                        "",
                        "",
                        carouselAdapter = carousel,
                        useAlternateBackgroundColor = false
                    )
                )
            )

            launch(StoryCategorySubscription(this@apply, carousel))
        }
    }

    /**
     * The adapter the screen binds to; its child list is replaced as a whole on every screen
     * document emission in init.
     */
    val adapter = ConcatAdapter()

    init {
        // The screen document arrives as a coroutine Flow converted to an Observable and is mapped
        // on the main thread, which is where lazy adapters get created and their subscriptions
        // launched.
        launch {
            val navigator = NCSScreenNavigator()

            screenInteractor
                .getScreenDocumentWrapper(ncsScreenType)
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .map { item ->
                    val adapters = mutableListOf<RecyclerView.Adapter<*>>()

                    // index counts only Brand sections, so colours alternate by brand position.
                    // The first brand gets 1 (odd, default colour), the second gets 2 (alternate
                    // colour), and so on; non-brand sections in between never change the count.
                    var index = 0

                    item.document.sections.forEach { section ->
                        when (section) {
                            is ScreenSection.Brand -> {
                                // Brand sections alternate colours; their child sections share the brand's colour.
                                index++

                                // Brand header row
                                adapterForSection(section, item, navigator, index % 2 == 0)?.let { adapter ->
                                    adapters.add(adapter)
                                }

                                // Children use the same index % 2 test as their brand header, so a
                                // brand and all its nested sections share one colour.
                                section.sections.forEach { metadataSection ->
                                    adapterForSection(metadataSection, item, navigator, index % 2 == 0)?.let { adapter ->
                                        adapters.add(adapter)
                                    }
                                }
                            }

                            else -> {
                                // Top-level sections outside any brand always use the default
                                // background.
                                adapterForSection(section, item, navigator, false)?.let { adapter ->
                                    adapters.add(adapter)
                                }
                            }
                        }
                    }

                    // Sections for which adapterForSection returns null are left out: newsletters,
                    // and news or carousel sections whose document is missing.
                    adapters
                }
                .subscribe({ adapters ->
                    // removing adapters
                    adapter.adapters.forEach {
                        // Every existing child is removed before the new list is added, so layouts
                        // from two documents never mix. Lazy adapters come back as the same
                        // instances, and their launched subscriptions are not started again.
                        adapter.removeAdapter(it)
                    }

                    // adding new adapters
                    adapters.forEach {
                        adapter.addAdapter(it)
                    }
                }, { error ->
                    Log.e("NcsScreenViewModel", "Error getting home screen metadata list adapters", error)
                })
        }
    }

    /**
     * Builds a fresh one-row adapter on every call, unlike the lazy section adapters. A null title
     * becomes an empty caption, and the carousel items come from NewAdventuresViewModelUtil under
     * a fixed description string.
     */
    private fun getNewAdventuresAdapter(title: String?, useAlternateColor: Boolean): NcsScreenRecyclerAdapter {
        return NcsScreenRecyclerAdapter().apply {
            val caption = title ?: ""
            val description =
                applicationContext.getString(R.string.category_screen_header_category_new_adventures_description)
            val items = NewAdventuresViewModelUtil.newAdventuresCarouselModels(applicationContext)
            submitList(
                listOf(
                    NcsScreenCarouselItemModel(
                        caption,
                        description,
                        RecyclerNewAdventuresAdapter(items),
                        useAlternateBackgroundColor = useAlternateColor
                    )
                )
            )
        }
    }

    /**
     * Maps one section to its adapter. Newsletter sections return null, as do news or carousel
     * sections whose referenced document is not in the wrapper, and the caller skips them. Live
     * sections return their cached lazy adapter instance.
     */
    private fun adapterForSection(
        section: ScreenSection,
        wrapper: DocumentWrapper,
        navigator: NCSScreenNavigator,
        useAlternateColor: Boolean
    ): RecyclerView.Adapter<out RecyclerView.ViewHolder>? {
        return when (section) {
            is ScreenSection.Newsletter -> null
            is ScreenSection.NextMission -> nextMissionAdapter
            is ScreenSection.SubscriptionBanner -> subscriptionBannerAdapter
            is ScreenSection.SubscriptionStatistics -> statsAdapter
            is ScreenSection.VirtualRace -> virtualRaceBannerAdapter
            is ScreenSection.LevelUp -> levelUpAdapter
            is ScreenSection.AbelVirtualRaces -> vrCarouselAdapter
            is ScreenSection.AbelStoryMissions -> abelStoryCarouselAdapter
            is ScreenSection.AbelGameTypes -> abelGameTypesAdapter
            is ScreenSection.NewAdventures -> getNewAdventuresAdapter(section.title, useAlternateColor)

            is ScreenSection.Brand -> NcsScreenRecyclerAdapter().apply {
                // The brand row's tap picks a destination from brandType. New Adventures opens its
                // category screen directly; every other brand type opens a mission category screen
                // built from the primary category.
                val listener = View.OnClickListener {
                    when (section.brandType) {
                        ScreenSection.Brand.BrandType.New_Adventures -> {
                            val controller = NewAdventuresCategoryFragmentController(
                                MainApplication.environment,
                                section.title,
                                NewAdventuresViewModelUtil.newAdventureModels()
                            )
                            MainApplication.environment.goToFragment(controller, false)
                        }
                        else -> {
                            // take(1L) uses only the first categories value and then completes, so
                            // one tap opens one screen. Each target list identifier becomes one
                            // MissionListScreenModel, and the controller is titled with the
                            // brand's title.
                            MainApplication.environment.contentManager.missionCategoriesRepository
                                .mainMissionCategories.take(1L)
                                .subscribe { categories ->
                                    val primaryCategory = PrimaryCategory(categories.primaryCategoryData)
                                    val screenModels = primaryCategory.targetLists
                                        .map { it.listIdentifier }
                                        .map {
                                            MissionListScreenModel.createMissionListScreenModel(
                                                it,
                                                primaryCategory,
                                                MainApplication.environment
                                            )
                                        }
                                    val controller = MissionCategoryFragmentController(MainApplication.environment, section.title, screenModels)
                                    MainApplication.environment.goToFragment(controller, false)
                                }
                        }
                    }
                }
                // The brand header itself is a single BrandItemModel carrying the section's title,
                // banner and colour flag.
                submitList(listOf(BrandItemModel(section.title, section.banner, useAlternateColor, listener)))
            }

            is ScreenSection.News -> {
                // The news document is looked up by the section's identifier; a missing document
                // gives null, so the section produces no adapter.
                val newsDocument = wrapper.getTypedDocument(section.documentIdentifier) as NcsDocument.News?
                newsDocument?.let { document ->
                    NcsScreenRecyclerAdapter().apply {
                        val listener = View.OnClickListener {
                            // Web-link documents open as a web page with their title and url, and
                            // the tap does nothing if url is null. Other documents navigate by
                            // identifier with the section's title.
                            if (document.isWebLink) {
                                document.url?.let { url ->
                                    navigator.navigateToWeb(document.title, url)
                                }
                            } else {
                                navigator.navigateTo(section.documentIdentifier, section.title, document)
                            }
                        }
                        submitList(listOf(NewsItemModel(document, useAlternateColor, listener)))
                    }
                }
            }

            is ScreenSection.Carousel -> {
                // Same lookup as news: without its collection document, the carousel section is
                // dropped.
                val collectionDocument = wrapper.getTypedDocument(section.collectionIdentifier) as NcsDocument.Collection?
                collectionDocument?.let { document ->
                    val style = when (section.style) {
                        // The section's tile style maps one-to-one onto the carousel style shared
                        // by every tile, including the trailing more tile.
                        ScreenSection.Carousel.TileStyle.Square -> CarouselItemStyle.Square
                        ScreenSection.Carousel.TileStyle.Landscape -> CarouselItemStyle.Landscape
                    }

                    val carousel = CarouselAdapter()
                    // External-document entries are filtered out. Each remaining entry becomes a
                    // tile that navigates to the document it references, and a null title is shown
                    // as an empty string.
                    val items = document.entries
                        .filter { !it.isExternalDocument() }
                        .map { entry ->
                            NcsCarouselItemModel(
                                style,
                                entry.title ?: "",
                                entry.subtitle,
                                entry.assetIdentifier,
                                View.OnClickListener {
                                    navigator.navigateTo(entry.referencedDocumentIdentifier, entry.title)
                                }
                            )
                        }
                    // The more tile always comes last and opens the whole collection by its
                    // identifier. For example, three entries with one external yield two entry
                    // tiles followed by the more tile.
                    val moreItem = CarouselMoreItemModel(style, "", null, View.OnClickListener {
                        navigator.navigateTo(section.collectionIdentifier)
                    })
                    carousel.submitList(items + listOf(moreItem))

                    // The row takes the document's title and subtitle, a description formatted
                    // from the title, the filled carousel and the document itself.
                    val model = NcsScreenCollectionItemModel(
                        document.title,
                        document.subtitle,
                        applicationContext.getString(R.string.home_collection_description_format, document.title),
                        carousel,
                        document,
                        useAlternateColor
                    )
                    NcsScreenRecyclerAdapter().apply { submitList(listOf(model)) }
                }
            }
        }
    }

    /**
     * Builds a controller for a category with one MissionListScreenModel per target list. The
     * title is the first list's identifier lowercased under Locale.ROOT, or default when there are
     * no lists.
     */
    internal fun categoryFragmentController(category: MissionCategory): FragmentController {
        val targetLists = category.targetLists
        val screenModels = targetLists.map {
            MissionListScreenModel.createMissionListScreenModel(it.listIdentifier, category, environment)
        }
        val title = if (targetLists.isNotEmpty()) {
            targetLists[0].listIdentifier.lowercase(Locale.ROOT)
        } else {
            "default"
        }
        // Two or more lists use the multi-list controller, and exactly one uses the single-list
        // controller. For example, lists A and B give the title a, and both models go to
        // MissionCategoryFragmentController.
        return if (screenModels.size > 1) {
            MissionCategoryFragmentController(environment, title, screenModels)
        } else {
            MissionCategorySingleListFragmentController(environment, title, screenModels[0])
        }
    }

    /**
     * Decides whether the prompt for key may be shown again, based on the time resetAsk last
     * stored under that key. A key never stored reads as 0, which is far enough in the past that
     * the answer is true.
     */
    fun askForAfter(context: Context, days: Int, key: String, showAllDay: Boolean): Boolean {
        val lastAsked = context.getSharedPreferences("SUBSCRIBE_NAG_PREFERENCES", Context.MODE_PRIVATE)
            .getLong(key, 0L)
        // 86400000 ms in a day
        if (showAllDay) {
            // In whole-day mode, both times are snapped to the start of their day, so only
            // calendar days count. With days = 3, a prompt stored two days ago gives 172800000,
            // which does not exceed 259200000, so the answer is false; four days ago gives true.
            val lastAskedDay = atStartOfDay(lastAsked)
            val sinceLastAsked = atStartOfDay(System.currentTimeMillis()) - lastAskedDay
            // asking again on the same day is allowed
            if (sinceLastAsked != 0L && sinceLastAsked <= days * 86400000L) {
                return false
            }
        } else if (System.currentTimeMillis() - lastAsked <= days * 86400000L) {
            // Otherwise the exact elapsed milliseconds are compared. With days = 1, a prompt
            // stored 23 hours ago is still blocked, while one stored 25 hours ago is allowed.
            return false
        }
        return true
    }

    /**
     * Stores the current time under key in the same preferences file askForAfter reads, which
     * restarts the waiting period. apply writes to disk asynchronously.
     */
    fun resetAsk(context: Context, key: String) {
        context.getSharedPreferences("SUBSCRIBE_NAG_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putLong(key, System.currentTimeMillis())
            .apply()
    }

    /**
     * Converts epoch milliseconds to the start of that day in Joda's default time zone, so
     * askForAfter can compare calendar days.
     */
    private fun atStartOfDay(instant: Long?): Long {
        return DateTime(instant).withTimeAtStartOfDay().millis
    }

    companion object {
        /**
         * Same text as the tag written literally in the init error log.
         */
        const val TAG = "NcsScreenViewModel"
    }
}
