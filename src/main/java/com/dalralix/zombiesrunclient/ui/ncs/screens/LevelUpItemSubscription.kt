/*
 * Turns a stream of mission categories into the tiles of a level-up carousel and feeds them to the
 * carousel adapter of one screen item. Calling the object starts the subscription and hands back
 * its Disposable, so the caller owns the lifetime. Each emission rebuilds the whole list from the
 * secondary categories plus a training plan tile. Click handlers navigate through an Environment
 * that is looked up from the view model's Koin scope on every access.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log
import android.view.View
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories.MissionCategoryType
import com.dalralix.zombiesrunclient.content.training_plan.plans.TrainingPlan
import com.dalralix.zombiesrunclient.ui.carousel.CarouselItemStyle
import com.dalralix.zombiesrunclient.ui.carousel.DrawableResourceCarouselItemModel
import com.dalralix.zombiesrunclient.ui.fragments.controllers.IntervalTrainingFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.controllers.TrainingPlanCollectionFragmentController
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionCategoriesListScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TrainingPlanCollectionModel
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * Holds the category stream, the label for the training plan tile, the target item whose
 * carouselAdapter receives the list, and the view model used both for Koin lookup and for building
 * category controllers.
 */
internal class LevelUpItemSubscription(
    private val cats: Flowable<MissionCategories>,
    private val trainingPlanString: String,
    private val item: NcsScreenCollectionItemModel,
    private val viewModel: NcsScreenViewModel
) : Function0<Disposable> {

    // Resolved the same way the view model injects its environment
    private val environment: Environment
        get() = EnvironmentProvider(viewModel, null, null).invoke()

    /**
     * Every call opens a new, independent subscription; disposing the returned value stops further
     * list updates for this item.
     */
    override fun invoke(): Disposable {
        // Each emitted MissionCategories replaces the adapter's contents entirely, so stale tiles
        // from an earlier emission never linger.
        return cats.subscribe(
            { categories ->
                val items = categories.secondaryCategories.map { category ->
                    when (category.missionType) {
                        // Airdrop is the only type that delegates navigation to a shared helper on
                        // MissionCategoriesListScreenModel instead of calling goToFragment here.
                        MissionCategoryType.AIRDROP ->
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                category.title,
                                null,
                                R.drawable.levelup_airdrop_mode,
                                View.OnClickListener {
                                    MissionCategoriesListScreenModel.goToAirdropFragment(environment, category)
                                }
                            )

                        // Interval training builds its own controller from the environment and
                        // category rather than asking the view model for one.
                        MissionCategoryType.INTERVAL_TRAINING ->
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                category.title,
                                null,
                                R.drawable.levelup_interval_training,
                                View.OnClickListener {
                                    environment.goToFragment(
                                        IntervalTrainingFragmentController(
                                            environment, category
                                        ), false
                                    )
                                }
                            )

                        // Supply, home front and radio tiles differ only in drawable; all three
                        // navigate to whatever controller viewModel.categoryFragmentController
                        // returns for the category.
                        MissionCategoryType.SUPPLY ->
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                category.title,
                                null,
                                R.drawable.levelup_supply_runs,
                                View.OnClickListener {
                                    environment.goToFragment(
                                        viewModel.categoryFragmentController(category), false
                                    )
                                }
                            )

                        MissionCategoryType.HOME_FRONT ->
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                category.title,
                                null,
                                R.drawable.levelup_home_front,
                                View.OnClickListener {
                                    environment.goToFragment(
                                        viewModel.categoryFragmentController(
                                            category
                                        ), false
                                    )
                                }
                            )

                        MissionCategoryType.RADIO ->
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                category.title,
                                null,
                                R.drawable.levelup_radio_mode,
                                View.OnClickListener {
                                    environment.goToFragment(
                                        viewModel.categoryFragmentController(
                                            category
                                        ), false
                                    )
                                }
                            )

                        else -> null
                    }
                }.toMutableList()
                // The training plan tile is appended after mapping, so the carousel has at least
                // this one tile even when secondaryCategories is empty.
                items.add(
                    DrawableResourceCarouselItemModel(
                        CarouselItemStyle.Square,
                        trainingPlanString,
                        null,
                        R.drawable.levelup_training_plan,
                        View.OnClickListener {
                            // On click, only the first emitted collection is used (firstElement),
                            // so a tap navigates at most once. Its plans come from combineLatest
                            // over one flow per plan identifier, which emits only after every plan
                            // flow has emitted; each element is cast to TrainingPlan. A null
                            // caption becomes an empty string.
                            environment.contentManager.trainingPlanCollectionRepository.trainingPlanCollection.map { collection ->
                                TrainingPlanCollectionModel(
                                    collection.title,
                                    collection.caption ?: "",
                                    collection.detailedCaption,
                                    collection.associatedColor,
                                    collection.iconHandle,
                                    collection.bannerHandle,
                                    Flowable.combineLatest(
                                        collection.planIdentifiers.map { id ->
                                            environment.contentManager.trainingPlanRepository.getTrainingPlanFlow(
                                                id
                                            )
                                        }.toTypedArray()
                                    ) { it.map { it as TrainingPlan } },
                                    environment
                                )
                            }.firstElement().subscribe { model ->
                                environment.goToFragment(
                                    TrainingPlanCollectionFragmentController(environment, model), false
                                )
                            }
                        }
                    )
                )
                // Categories of any other type map to null and are dropped here; the rest are
                // shuffled, so with three known categories the four tiles appear in a random order
                // on each emission.
                item.carouselAdapter.submitList(items.filterNotNull().shuffled())
            },
            {
                // After an error the stream terminates, so the carousel keeps its last submitted
                // list and receives no further updates.
                Log.e("NcsScreenViewModel", "Error level up list adapter", it)
            })
    }

}
