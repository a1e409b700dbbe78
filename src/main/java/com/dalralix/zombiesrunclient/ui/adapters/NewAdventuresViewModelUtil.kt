/*
 * Builds reactive lists of view models for the new adventures carousel from the visible secondary
 * categories, their mission lists and sections, and the player's completed missions.
 * newAdventureModels filters categories, derives both the mission lists and a list-to-category map
 * from them, and passes both to newAdventuresAdapterModels, which dates each list by when its
 * sections were finished. The result is sorted with modelComparator, and
 * newAdventuresCarouselModels trims it and appends a view-all card. Every step reads
 * MainApplication.environment with !!, so it must be set when these methods run, when their flows
 * emit and when the click listeners fire.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MissionCategoryType
import com.dalralix.zombiesrunclient.content.missioncategories.SecondaryCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter.NewAdventuresAdapterViewModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategorySingleListFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.NewAdventuresCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import io.reactivex.Flowable
import java.util.Date

class NewAdventuresViewModelUtil {
    companion object {
        /**
         * Identifier given to the trailing view-all card that newAdventuresCarouselModels appends
         * after the real cards.
         */
        private const val viewAllIdentifier = "VIEW_ALL"

        /**
         * Cap on real cards before the view-all card; for example, 9 models give the first 6 cards
         * plus a view-all card whose text is built with the count 9.
         */
        private val numberOfCardsToDisplay = 6

        /**
         * The resulting order is: nulls last, unconsumed before consumed, consumed ones by
         * ascending consumedDate, and among unconsumed ones NEW_ADVENTURES type before other
         * types. All other pairs compare equal, and sortedWith is stable, so they keep their
         * upstream order.
         */
        internal val modelComparator = Comparator<NewAdventuresAdapterViewModel?> { lhs, rhs ->
            // returns negative if lhs should appear before rhs, positive if after, 0 if same
            if (lhs == null && rhs == null) {
                return@Comparator 0
            } else if (lhs == null) {
                return@Comparator 1
            } else if (rhs == null) {
                return@Comparator -1
            }

            if (lhs.hasBeenConsumed && !rhs.hasBeenConsumed) {
                return@Comparator 1
            } else if (rhs.hasBeenConsumed && !lhs.hasBeenConsumed) {
                return@Comparator -1
            } else if (lhs.hasBeenConsumed && rhs.hasBeenConsumed) {
                // Requires consumedDate to be non-null whenever hasBeenConsumed is true, or the !!
                // throws; an item consumed on day 2 sorts before one consumed on day 5.
                return@Comparator lhs.consumedDate!!.compareTo(rhs.consumedDate)
            } else {
                if (lhs.categoryType == MissionCategoryType.NEW_ADVENTURES &&
                        rhs.categoryType != MissionCategoryType.NEW_ADVENTURES) {
                    return@Comparator -1
                } else if (rhs.categoryType == MissionCategoryType.NEW_ADVENTURES &&
                        lhs.categoryType != MissionCategoryType.NEW_ADVENTURES) {
                    return@Comparator 1
                } else {
                    return@Comparator 0
                }
            }
        }

        /**
         * Gathers the targetLists identifiers of every category into one set, so a list shared by
         * two categories is requested once, and emits whatever the repository flow returns for
         * that set.
         */
        private fun carouselMissionLists(newAdventuresCat:
                                                Flowable<List<SecondaryCategory>>): Flowable<List<MissionList>> {
            return newAdventuresCat
                    .flatMap { cats ->
                        MainApplication.environment!!.contentManager.missionListRepository
                                .getMissionListsFlow(cats.map { cat ->
                                    cat.targetLists.map { list -> list.listIdentifier }
                                }.flatten().toSet())
                    }
        }

        /**
         * Maps each target list identifier to the category that contains it; when two categories
         * share a list, the category later in the list overwrites the earlier entry.
         */
        private fun misisonListCategoryMap(newAdventuresCat:
                                                  Flowable<List<SecondaryCategory>>):
                Flowable<Map<String, SecondaryCategory>> {
            return newAdventuresCat
                    .map { cats ->
                        val returnMap = emptyMap<String, SecondaryCategory>().toMutableMap()

                        cats.forEach { category ->
                            category.targetLists.forEach {
                                returnMap[it.listIdentifier] = category
                            }
                        }

                        returnMap.toMap()
                    }
        }

        fun newAdventureModels():
                Flowable<List<NewAdventuresAdapterViewModel>> {
            // For each evaluator emission this subscribes to the main categories and keeps only
            // NEW_ADVENTURES categories whose prerequisites the evaluator satisfies; emissions
            // with none left are dropped, so downstream keeps its previous value instead of seeing
            // an empty list.
            val visibleCats =
                    MainApplication.environment!!.accessManager
                            .visibilityEvaluator
                            .flatMap { eval ->
                                MainApplication.environment!!
                                        .contentManager.missionCategoriesRepository
                                        .mainMissionCategories.map { cats ->
                                    cats.secondaryCategories.filter { category ->
                                        category.title ==
                                                MissionCategoryType.NEW_ADVENTURES.toString() &&
                                                eval.isSatisfied(category.prerequisites)
                                    }
                                }.filter { cats -> !cats.isEmpty() }
                            }

            // Both derived flows are built from the same visibleCats source, one for list contents
            // and one for the list-to-category lookup.
            val missionListCategoryMap = misisonListCategoryMap(visibleCats)
            val models =
                    newAdventuresAdapterModels(carouselMissionLists(visibleCats),
                            missionListCategoryMap)

            // Sorting happens on each emission, so the order updates whenever completion dates or
            // lists change.
            return models.map { modelsList -> modelsList.sortedWith(modelComparator) }
        }

        /**
         * Produces one unsorted view model per mission list that has a category in the map,
         * carrying the date by which all of that list's sections were complete, or null.
         */
        fun newAdventuresAdapterModels(
                missionsLists: Flowable<List<MissionList>>,
                misisonListCategoryMap: Flowable<Map<String, SecondaryCategory>>
        ): Flowable<List<NewAdventuresAdapterViewModel>> {
            // First setup mapping of section id to flowable of its completed status.
            // Get all sections from lists and then get a new flowable of the sections
            // and get out their statuses & ids
            val missionsSections =
                    missionsLists
                            .map { lists ->
                                lists.map { list -> list.details.sectionIds }.flatten()
                            }
                            .flatMap { listIds ->
                                MainApplication.environment!!.contentManager
                                        .missionListSectionRepository
                                        .getMissionListSectionsFlow(listIds.toSet())
                            }

            // We have sections and their mission ids, but we dont have if they
            // have been completed at which date
            val combinedSectionsMissionsFlow = MainApplication.environment!!
                    .playerManager.statisticsController.completedMissionIds
                    .switchMap { completeIds ->
                        missionsSections.map { sections ->
                            sections.map { section ->
                                val missionIds =
                                        section.details.missionWrappingIds
                                // Only the section's own mission ids that also appear in the
                                // player's completed ids are kept.
                                val completedIds =
                                        missionIds.filter { missionId ->
                                            completeIds.any { it == missionId }
                                        }
                                // A section is complete only when all its missions are completed.
                                // A section with no missions counts as complete but carries an
                                // empty list, so it is later given a null date.
                                val sectionIsCompleted = completedIds.size == missionIds.size
                                Pair(section.identifier,
                                        if (sectionIsCompleted) completedIds
                                        else emptyList())
                            }
                        }
                    }
                    .map {
                        // So for each section id get the flow of date completed
                        val map = it.map { idMissionsPair ->
                            val id = idMissionsPair.first
                            val missionIds = idMissionsPair.second
                            // Complete sections look up their most recent run date and take the
                            // second value of the first result; wrapping it in Box lets a missing
                            // date travel through RxJava, which rejects null items.
                            val flowable =
                                    if (missionIds.isNotEmpty()) {
                                        MainApplication.environment!!.playerManager
                                                .fetchRecentRunDateForMissionIds(missionIds.toSet())
                                                .map { results -> Box(results.firstOrNull()?.second) }
                                                .toFlowable()
                                    } else {
                                        // Incomplete or mission-less sections get a null date
                                        // straight away, without a lookup.
                                        Flowable.just(Box<Date?>(null))
                                    }

                            val pair = Pair(id, flowable)
                            pair
                        }.toMap()
                        map
                    }
                    .switchMap { idFlowDateMap ->
                        // Combine that flow of date completed values...
                        val pairs = idFlowDateMap.map { entry ->
                            entry.value.map { Pair(entry.key, it) }
                        }
                        // into a map of id -> date completed
                        Flowable.zip(pairs) { arr ->
                            arr.map { it as Pair<String, Box<Date?>> }
                                    .map { pair -> Pair(pair.first, pair.second.value) }
                                    .toMap()
                        }
                    }
                    .startWith(emptyMap<String, Date?>())

            // merge the section completed maps with mission lists
            // and go through that, getting the latest section date
            val listCompletedDateMap =
                    Flowable.combineLatest(
                            missionsLists, combinedSectionsMissionsFlow)
                    { listsVal ,
                      idDateCompletedMapVal ->

                        listsVal.map { list ->
                            val sectionsDates: MutableList<Date?> = mutableListOf()
                            // Until the first zipped map arrives, the startWith empty map is used,
                            // so every lookup here is null and each list that has sections starts
                            // undated.
                            list.details.sectionIds
                                    .forEach { sectionId ->
                                        sectionsDates.add(idDateCompletedMapVal[sectionId])
                                    }

                            // A list gets a date only when every one of its sections has one, and
                            // then it takes the latest. For example, sections dated day 5 and
                            // day 2 give day 5. A list with no sections gets null, because
                            // lastOrNull of an empty list is null.
                            val lastSectionDate = if (sectionsDates.any { date -> date == null })
                                null
                            else {
                                val sorted = sectionsDates
                                        .map { date -> date!! }
                                        .sorted()
                                sorted.lastOrNull()
                            }
                            val pair = Pair(list.identifier, lastSectionDate)
                            pair
                        }.toMap()
                    }

            // Emits whenever any of the three inputs changes, pairing each list with its
            // completion date and category; lists missing from the category map are filtered out
            // before mapping.
            val tripleFlow = Flowable.combineLatest(missionsLists, listCompletedDateMap, misisonListCategoryMap)
                { listsVal, isCompletedMapVal, listCategoryMapVal ->
                    // for each mission lets make a new adventures view model
                    listsVal
                            .filter { list -> listCategoryMapVal[list.identifier] != null }
                            .map { list ->
                                val category: SecondaryCategory? = listCategoryMapVal[list.identifier]
                                // The filter above already guarantees a category; this check gives
                                // a non-null value for use inside the click listener.
                                if (category != null) {
                                    val type = category.missionType
                                    // The category's missionType becomes the model type used by
                                    // modelComparator; the sixth argument, which the view-all card
                                    // fills with a colour, is left null here.
                                    NewAdventuresAdapterViewModel(list.identifier, type,
                                            isCompletedMapVal[list.identifier],
                                            list.details.title,
                                            list.details.bannerResource, null,
                                            View.OnClickListener {
                                                // The environment is read again at click time, and
                                                // the screen model is built then from this list's
                                                // identifier and its category.
                                                val env = MainApplication.environment!!
                                                val screenModel =
                                                        MissionListScreenModel
                                                                .createMissionListScreenModel(list.identifier, category, env)
                                                env.goToFragment(MissionCategorySingleListFragmentController(env,
                                                        type.toString(),
                                                        screenModel),
                                                        false)
                                            })
                                } else null
                            }
                            .filterNotNull()
                }

            return tripleFlow
        }

        /**
         * Wraps newAdventureModels for the carousel: the real cards are capped at
         * numberOfCardsToDisplay and a view-all card is always appended last.
         */
        fun newAdventuresCarouselModels(context: Context): Flowable<List<NewAdventuresAdapterViewModel>> {
            // The same models flow is used both for the carousel and, via the click listener, for
            // the full category screen, which subscribes to it again when opened.
            val models = newAdventureModels()
            // The title is resolved once, when this method runs, and captured by the click
            // listener.
            val listTitle = context.getString(R.string.screenname_new_adventures_list)
            val listClickListener = View.OnClickListener {
                val env = MainApplication.environment!!
                env.goToFragment(NewAdventuresCategoryFragmentController(env, listTitle, models), false)
            }
            // The view-all text uses the full model count before trimming, so it reports every
            // available list and not just the cards shown.
            val listModels = models.map { viewModels ->
                val listModel =
                        NewAdventuresAdapterViewModel(viewAllIdentifier,
                                MissionCategoryType.UNKNOWN,
                                null,
                                context.getString(R.string.new_adventures_view_all_x,
                                        viewModels.size),
                                null,
                                ContextCompat.getColor(context,
                                        R.color.article_card_background),
                                listClickListener)
                // Fewer than six models are all kept, and an empty list still yields the view-all
                // card on its own.
                viewModels.take(numberOfCardsToDisplay) + listModel
            }

            return listModels
        }
    }
}
