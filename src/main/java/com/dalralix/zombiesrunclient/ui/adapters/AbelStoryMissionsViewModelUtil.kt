/*
 * Builds the story-mission carousel cards by waiting for content to be ready, taking the main
 * mission category, resolving its target mission lists and their sections, and turning each list
 * into a landscape card with a mission count. The outer streams are chained with switchMap, so a
 * new readiness or category emission throws away the previous build. The per-list card flowables
 * are then combined, so that one whole list of cards is emitted per change.
 */
package com.dalralix.zombiesrunclient.ui.adapters

import android.view.View
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategory
import com.dalralix.zombiesrunclient.content.missioncategories.PrimaryCategoryData
import com.dalralix.zombiesrunclient.ui.carousel.CarouselItemModel
import com.dalralix.zombiesrunclient.ui.carousel.CarouselItemStyle
import com.dalralix.zombiesrunclient.ui.carousel.CarouselStoryItemModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.MissionCategoryFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionListScreenModel
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull
import io.reactivex.Flowable

object AbelStoryMissionsViewModelUtil {
    /**
     * Emits the main category's primary data, skipping emissions where it is null.
     */
    fun storyMissionCategory(): Flowable<PrimaryCategoryData> =
        MainApplication.environment.contentManager.missionCategoriesRepository.mainMissionCategories.mapNotNull {
            it.primaryCategoryData
        }

    fun storyMissionModels(): Flowable<List<CarouselItemModel>> {
        val contentManager = MainApplication.environment.contentManager
        // Nothing is built until content is ready, because false readiness values are dropped.
        // Each true value replaces the earlier inner subscription.
        return contentManager.contentIsReadyFlow().filter { it }.switchMap {mainContent ->
            contentManager.missionCategoriesRepository.mainMissionCategories.switchMap {
                // A category without primary data yields no cards, and because of the enclosing
                // switchMap it also stops any cards built from an earlier category.
                val primaryCategoryData = it.primaryCategoryData ?: return@switchMap Flowable.empty<List<CarouselStoryItemModel>>()
                val category = PrimaryCategory(it.primaryCategoryData)
                // The ids keep targetLists order, which sets both the order of the screen models
                // and the order of the cards below.
                val missionListIds = primaryCategoryData.targetLists.map { it.listIdentifier }
                val missionListScreenModels = missionListIds.map { listId ->
                    MissionListScreenModel.createMissionListScreenModel(listId, category, MainApplication.environment)
                }
                // Lists are requested as an id set, so a repeated id is fetched once; the result
                // is keyed by identifier so it can be looked up in target order.
                contentManager.missionListRepository.getMissionListsFlow(missionListIds.toSet()).flatMap {missionListItems ->
                    val missionListItemsMap = missionListItems.associateBy { missionListItem ->
                        missionListItem.identifier
                    }
                    // Ids with no fetched mission list are skipped, so there can be fewer cards
                    // than target lists.
                    val cardsFlowables = missionListIds.mapNotNull {listId ->
                        missionListItemsMap[listId]?.let { suspendListItem ->
                            contentManager.missionListSectionRepository.getMissionListSectionsFlow(suspendListItem.details.sectionIds.toSet()).flatMap {missionListSectionItems ->
                                contentManager.missionListSectionRepository.getMissionListSectionsFlow(suspendListItem.details.sectionIds.toSet()).map { sections ->
                                    val missionIds = sections.flatMap {
                                        it.details.missionWrappingIds
                                    }
                                    // numberOfMissions totals wrapping ids across all sections of the
                                    // list. For example, sections holding 3 and 4 ids give 7.
                                    CarouselStoryItemModel(
                                        CarouselItemStyle.Landscape,
                                        title = suspendListItem.details.title.orEmpty(),
                                        numberOfMissions = missionIds.size,
                                        imageResource = suspendListItem.details.bannerResource?.let { imageResourceId ->
                                            Flowable.just(BitmapResource(imageResourceId))
                                        },
                                        onClickListener = View.OnClickListener {
                                            // Opens the category screen with every list of the
                                            // category and preselects the list behind the tapped
                                            // card.
                                            MainApplication.environment.goToFragment(MissionCategoryFragmentController(MainApplication.environment, "story", missionListScreenModels, selectedModelIdentifier = listId), false)
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // Emits only after each card flowable has emitted once, then re-emits the full
                    // card list whenever any card changes.
                    Flowable.combineLatest(cardsFlowables) { lists ->
                        lists.map {
                            // Every element comes from a CarouselStoryItemModel built above, so
                            // the cast holds.
                            it as CarouselStoryItemModel
                        }
                    }
                }

            }
        }
    }
}
