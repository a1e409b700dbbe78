/*
 * Builds the virtual race card models from content repositories, the membership level and a
 * prerequisites evaluator. It also derives a banner model, a capped carousel list and a count of
 * locked races from them. virtualRacesModels is one shared stream, and both the banner and
 * carousel functions map it. Each list it emits pushes the number of models not marked purchased
 * into numberOfLockedModelsSubject, which getNumberOfLockedModels exposes. carouselAdapter wraps
 * any inner adapter in a static row that shows a header, view-all controls and a horizontal list.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rx.ReplayingShare
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterStaticRow
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.ui.fragments.controllers.VirtualRacesCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.VirtualRacesSectionFragmentController
import com.dalralix.zombiesrunclient.utils.MAX_DATE
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull
import io.reactivex.Flowable
import io.reactivex.functions.Function3
import io.reactivex.processors.BehaviorProcessor
import java.util.Date

object VirtualRacesViewModelUtil {
    /**
     * The carousel shows at most this many race cards, followed by the view-all card.
     */
    private const val numberOfCardsToDisplay = 6
    /**
     * 1000*60*60*24 is 86,400,000 and still fits in an Int. Multiplying by 30L turns the result
     * into a Long, 2,592,000,000, which is too large for an Int.
     */
    private const val bannerWindowMillis : Long = 1000 * 60 * 60 * 24 * 30L // 30 days
    /**
     * Identifier given to the synthetic view-all card, which never matches a real section.
     */
    private const val viewAllIdentifier = "VIEW_ALL"

    /**
     * Holds the latest locked count and replays it to new subscribers. It only receives values
     * once virtualRacesModels has been subscribed and has emitted.
     */
    internal val numberOfLockedModelsSubject = BehaviorProcessor.create<Int>()
    /**
     * hide() keeps callers from casting back to the processor. distinctUntilChanged drops repeats,
     * so counts of 3, 3, 2 reach subscribers as 3, 2.
     */
    private val numberOfLockedModels = numberOfLockedModelsSubject.hide().distinctUntilChanged()

    /**
     * Created on first access from MainApplication.environment, so the environment must exist by
     * then. ReplayingShare lets all subscribers share one upstream subscription and gives late
     * subscribers the last list.
     */
    val virtualRacesModels by lazy {
        val environment = MainApplication.environment
        // Uses the first secondary category titled VIRTUAL_RACE and drops emissions that have
        // none. With no target list the stream is empty, so combineLatest below never emits.
        // switchMap cancels earlier inner streams when a new category or list arrives.
        val treadmillMissionsFlow = environment.contentManager.missionCategoriesRepository.mainMissionCategories
            .mapNotNull { m -> m.secondaryCategories.firstOrNull { c -> c.title == MissionCategories.MissionCategoryType.VIRTUAL_RACE.toString() } }
            .switchMap { c -> c.targetLists.firstOrNull()?.listIdentifier?.let { identifier -> environment.contentManager.missionListRepository.getMissionListFlow(identifier).map { l -> Pair(c, l)  } } ?: Flowable.empty<Pair<SecondaryCategory, MissionList>>() }
            .switchMap { p -> environment.contentManager.missionListSectionRepository.getMissionListSectionsFlow(p.second.details.sectionIds.toHashSet()).map { s -> Triple(p.first, p.second, s) } }

        // combineLatest emits nothing until each of the three sources has emitted once. After that
        // it rebuilds and re-sorts the whole list whenever any source emits.
        Flowable.combineLatest(treadmillMissionsFlow,
                environment.membershipManager.membershipLevelFlow,
                environment.accessManager.visibilityEvaluator,
                Function3 { (category, missionList, sections): Triple<SecondaryCategory, MissionList, List<MissionListSection>>,
                            membershipLevel: MembershipManager.MembershipLevel,
                            prerequisitesEvaluator: PrerequisitesEvaluator ->
                    sections
                        .map { s ->
                            val prerequisitesSatisfied = prerequisitesEvaluator.isSatisfied(s.displayPrerequisites)
                            // A null start date counts as not started. The check runs when the
                            // list is built, so a race reaching its start time stays locked until
                            // some upstream source emits again.
                            val show = s.vrStartDate?.before(Date()) ?: false
                            // hasPurchased needs the race to have started and the user to be
                            // either VIP or meet the prerequisites. The lock icon is shown to
                            // every non-VIP, whether or not the race is purchased.
                            VirtualRacesRowAdapter.VirtualRacesAdapterViewModel(
                                s.identifier,
                                s.vrStartDate,
                                s.details.title,
                                s.bannerResource,
                                thumbnailBackgroundColor = null,
                                isViewAllCard = false,
                                hasPurchased = show && (membershipLevel.isVipSubscriber || prerequisitesSatisfied),
                                showLockStatusIcon = !membershipLevel.isVipSubscriber) {
                                // Taps on races that have not started do nothing.
                                if (show) {
                                    environment.goToFragment(VirtualRacesSectionFragmentController(category, missionList, s), false)
                                }
                                Unit
                            }
                        }
                        .sortedWith(modelComparator)
                }
            )
            .doOnNext { list ->
                numberOfLockedModelsSubject.onNext(list.filter { m -> !m.hasPurchased }.size)
            }
            .compose(ReplayingShare.instance())
    }

    /**
     * Only the first model is considered. After sorting, that is the race with the latest start
     * date.
     */
    fun virtualRacesAdBannerModel() =
    virtualRacesModels
        .map { m ->
            val selectedModel = m.firstOrNull()

            // Box wraps the nullable result so that "no banner" can still be emitted as a value.
            if (selectedModel == null || selectedModel.hasPurchased) {
                Box(null as VirtualRacesRowAdapter.VirtualRacesAdapterViewModel?)
            } else {
                val startDate = selectedModel.startDate
                // If the first model has no start date, the comparator has placed every dated
                // model ahead of it, so no model in the list has a start date.
                if (startDate == null) {
                    Box(null as VirtualRacesRowAdapter.VirtualRacesAdapterViewModel?)
                } else {
                    // For example, a race that started 10 days ago is shown as a banner. One that
                    // started 31 days ago, or has not started yet, is not.
                    val currentTime = System.currentTimeMillis()
                    // Shown as a banner during the 30 days after the start date.
                    if (startDate.time < currentTime && startDate.time + bannerWindowMillis > currentTime) {
                        // The flag is set on the same instance held in the shared replayed list.
                        selectedModel.isBanner = true
                        Box(selectedModel)
                    } else {
                        Box(null)
                    }
                }
            }
        }

    /**
     * Appends a view-all card to the first few models. Tapping that card opens the category screen
     * through env.
     */
    fun virtualRacesCarouselModels(env: Environment, context: Context): Flowable<List<VirtualRacesRowAdapter.VirtualRacesAdapterViewModel>> {
        // Read once per call and captured by the view-all click handler.
        val listTitle = context.getString(R.string.screenname_virtual_races_list)
        return virtualRacesModels
            .map { m ->
                val viewAllModel = VirtualRacesRowAdapter.VirtualRacesAdapterViewModel(
                    viewAllIdentifier,
                    MAX_DATE,
                    context.getString(R.string.new_adventures_view_all_x, m.size),
                    null,
                    ContextCompat.getColor(context, R.color.article_card_background),
                    true,
                    true,
                    false) {
                    env.goToFragment(VirtualRacesCategoryFragmentController(listTitle), false)

                    Unit
                }

                // For example, 9 models become 6 race cards plus a view-all card labelled with 9,
                // giving 7 items.
                m.take(numberOfCardsToDisplay) + viewAllModel
            }
    }

    /**
     * Sorts models newest start date first and places models without a start date last. Models
     * that both lack a start date compare as equal.
     */
    private val modelComparator = object : Comparator<VirtualRacesRowAdapter.VirtualRacesAdapterViewModel?> {
        override fun compare(lhs: VirtualRacesRowAdapter.VirtualRacesAdapterViewModel?, rhs: VirtualRacesRowAdapter.VirtualRacesAdapterViewModel?): Int =
            if (lhs?.startDate != null && rhs?.startDate != null) {
                // Comparing rhs against lhs reverses the natural date order, so later dates come
                // first.
                rhs.startDate!!.compareTo(lhs.startDate!!) // In reverse chronological order
            } else if (lhs?.startDate == null && rhs?.startDate != null) {
                // Place lhs after rhs if lhs does not have startDate and rhs does
                1
            } else if (lhs?.startDate != null && rhs?.startDate == null) {
                // Place lhs before rhs if lhs does have startDate and rhs does not
                -1
            } else {
                // The remaining case is if both lhs and rhs don't have start dates, so they should be equal
                0
            }
    }

    /**
     * Returns the deduplicated locked count stream. It stays silent until virtualRacesModels has
     * produced a list.
     */
    fun getNumberOfLockedModels() = numberOfLockedModels

    /**
     * Builds one row whose holder shows headerString, the view-all label and chevron, and a
     * horizontal RecyclerView backed by innerAdapter.
     */
    fun carouselAdapter(
            @LayoutRes layoutId: Int,
            headerString: String,
            viewAllClickListener: View.OnClickListener,
            innerAdapter: RecyclerAdapterRow<*, *>) = RecyclerAdapterStaticRow(
            innerAdapter,
                object : RecyclerAdapterRow.ViewHolderGenerator<RecyclerAdapterRow<*,*>, VirtualRacesRecyclerViewHolder> {
                    // attachToRoot is false because the RecyclerView attaches the view itself.
                    override fun create(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VirtualRacesRecyclerViewHolder =
                            VirtualRacesRecyclerViewHolder(inflater.inflate(layoutId, parent, false))

                    override fun bind(data: RecyclerAdapterRow<*, *>, viewHolder: VirtualRacesRecyclerViewHolder, position: Int) {
                        val context = viewHolder.itemView.context
                        viewHolder.titleView.text = headerString

                        // The label and the chevron share one listener, so tapping either one does
                        // the same thing.
                        viewHolder.viewAll.also {
                            it.text = context.getString(R.string.label_view_all)
                            it.visibility = View.VISIBLE
                            it.setOnClickListener(viewAllClickListener)
                        }
                        viewHolder.chevron.also {
                            it.visibility = View.VISIBLE
                            it.setOnClickListener(viewAllClickListener)
                        }

                        viewHolder.recycler.also {
                            // The inner list does not take part in nested scrolling with its
                            // parent.
                            it.isNestedScrollingEnabled = false

                            // A new horizontal layout manager is created on every bind.
                            it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                            // The inner adapter is the data bound to this static row.
                            it.adapter = data
                        }
                    }

                    // Reports the holder class that create returns.
                    override val type: Class<VirtualRacesRecyclerViewHolder> get() = VirtualRacesRecyclerViewHolder::class.java
        }
    )
}
