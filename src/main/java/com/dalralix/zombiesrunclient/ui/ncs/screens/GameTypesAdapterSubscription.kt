/*
 * Turns each MissionCategories emission into a two-column grid of square game-type tiles and
 * submits it to the screen's recycler adapter. Invoking the subscription starts listening to the
 * category Flowable. Every emission rebuilds the whole list from secondaryCategories, appends a
 * fixed training-plans tile, drops the types mapped to null, and pairs the rest with
 * ListOfPairsMapper. Each tile's click listener navigates through the view model's environment,
 * most of them to the controller from categoryFragmentController. The returned Disposable belongs
 * to the caller, who must dispose it to stop updates.
 */
package com.dalralix.zombiesrunclient.ui.ncs.screens

import android.util.Log
import android.view.View
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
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
 * Used as a plain function: each invoke opens a new, independent subscription to cats, so calling
 * it twice without disposing the first would have both subscriptions submitting lists to the same
 * adapter.
 */
internal class GameTypesAdapterSubscription(
    private val cats: Flowable<MissionCategories>,
    private val trainingPlanString: String,
    private val adapter: NcsScreenRecyclerAdapter,
    private val viewModel: NcsScreenViewModel,
): () -> Disposable {
    override fun invoke(): Disposable {
        // The success lambda runs once per emission and replaces the adapter's contents; nothing
        // from an earlier emission is kept.
        return cats
            .subscribe(
                {
                    // Entries are nullable so hidden types can be mapped to null here and removed
                    // by filterNotNull before pairing; for example SUPPLY, VIRTUAL_RACE and RADIO
                    // give [supply, null, radio, training], which becomes rows (supply, radio) and
                    // (training, null) because windowed keeps the partial last window.
                    mutableListOf<DrawableResourceCarouselItemModel?>().apply {
                        // Tiles keep the order of secondaryCategories; the inner it is the
                        // category, and each click listener captures that category for its
                        // navigation.
                        it.secondaryCategories.forEach {
                            add(
                                when (it.missionType) {
                                    // SUPPLY opens the controller that categoryFragmentController
                                    // builds for this category, as HOME_FRONT_DEUTSCH, RADIO,
                                    // HOME_FRONT and the fallback branch also do; those branches
                                    // differ only in their drawable.
                                    MissionCategories.MissionCategoryType.SUPPLY -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_supply_missions,
                                            onClickListener =
                                            View.OnClickListener { _ ->
                                                viewModel.environment.goToFragment(
                                                    viewModel.categoryFragmentController(it), false
                                                )
                                            }
                                        )
                                    }
                                    // No tile for VIRTUAL_RACE; the null is dropped before the
                                    // grid is built, so it leaves no gap.
                                    MissionCategories.MissionCategoryType.VIRTUAL_RACE -> {
                                        null
                                        }

                                    // AIRDROP navigates through
                                    // MissionCategoriesListScreenModel.goToAirdropFragment with
                                    // the environment and category instead of goToFragment with a
                                    // category controller.
                                    MissionCategories.MissionCategoryType.AIRDROP -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_airdrop,
                                            onClickListener =
                                            View.OnClickListener { _ ->

                                                MissionCategoriesListScreenModel.goToAirdropFragment(
                                                    viewModel.environment, it
                                                )
                                            }
                                        )
                                    }

                                    // NEW_ADVENTURES is hidden in the same way as VIRTUAL_RACE.
                                    MissionCategories.MissionCategoryType.NEW_ADVENTURES -> {
                                        null
                                    }

                                    MissionCategories.MissionCategoryType.HOME_FRONT_DEUTSCH -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_home_front_de,
                                            onClickListener =
                                            View.OnClickListener { _ ->
                                                viewModel.environment.goToFragment(
                                                    viewModel.categoryFragmentController(it), false
                                                )
                                            }
                                        )
                                    }

                                    MissionCategories.MissionCategoryType.RADIO -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_radio_abel,
                                            onClickListener =
                                            View.OnClickListener { _ ->

                                                viewModel.environment.goToFragment(
                                                    viewModel.categoryFragmentController(it), false
                                                )
                                            }
                                        )
                                    }

                                    MissionCategories.MissionCategoryType.HOME_FRONT -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_home_front,
                                            onClickListener =
                                            View.OnClickListener { _ ->
                                                viewModel.environment.goToFragment(
                                                    viewModel.categoryFragmentController(it), false
                                                )
                                            }
                                        )
                                    }

                                    // INTERVAL_TRAINING bypasses categoryFragmentController and
                                    // builds an IntervalTrainingFragmentController from the
                                    // environment and this category.
                                    MissionCategories.MissionCategoryType.INTERVAL_TRAINING -> {
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_interval_training,
                                            onClickListener =
                                            View.OnClickListener { _ ->
                                                viewModel.environment.goToFragment(
                                                    IntervalTrainingFragmentController(
                                                        viewModel.environment, it
                                                    ), false
                                                )
                                            }
                                        )
                                    }

                                    else -> {
                                        // Any type without its own branch still gets a tile, using
                                        // the default image and the category controller.
                                        DrawableResourceCarouselItemModel(
                                            CarouselItemStyle.Square,
                                            it.title,
                                            null,
                                            imageResource = R.drawable.game_type_default,
                                            onClickListener =
                                            View.OnClickListener { _ ->
                                                viewModel.environment.goToFragment(
                                                    viewModel.categoryFragmentController(it), false
                                                )
                                            }
                                        )
                                    }
                                }
                            )
                        }
                    }.apply {
                        // The training-plans tile is added after all category tiles on every
                        // emission, so it is always the last tile; its title comes from
                        // trainingPlanString rather than from the categories.
                        this.add(
                            DrawableResourceCarouselItemModel(
                                CarouselItemStyle.Square,
                                trainingPlanString,
                                null,
                                imageResource = R.drawable.game_type_training_plans, View.OnClickListener {
                                    // The collection is read when the tile is clicked, not when
                                    // the list is built, so each click starts a fresh lookup.
                                    viewModel.environment.contentManager.trainingPlanCollectionRepository
                                        .trainingPlanCollection.map {
                                            // Each collection becomes a screen model; a null
                                            // caption is passed as an empty string, and the plans
                                            // are supplied as a live Flowable rather than a fixed
                                            // list.
                                            TrainingPlanCollectionModel(
                                                it.title,
                                                it.caption ?: "",
                                                it.detailedCaption,
                                                it.associatedColor,
                                                it.iconHandle,
                                                it.bannerHandle,
                                                Flowable.combineLatest(it.planIdentifiers.map { viewModel.environment.contentManager.trainingPlanRepository.getTrainingPlanFlow(it) }.toTypedArray()){
                                                    it.map {
                                                        // The combiner receives an untyped array of latest
                                                        // values, so each is cast back to TrainingPlan.
                                                        it as TrainingPlan
                                                    }.toList()
                                                },
                                                viewModel.environment
                                            )
                                        }.firstElement().subscribe({
                                            // firstElement takes only the first collection value,
                                            // so a click navigates once and later repository
                                            // changes do not open further screens.
                                            viewModel.environment.goToFragment(TrainingPlanCollectionFragmentController(viewModel.environment, it), false)
                                        }, {
                                            // If loading the collection fails, the error is logged
                                            // and no screen opens.
                                            Log.e("NcsScreenViewModel", "Error opening training plan collection", it)
                                        })
                                }
                            )
                        )
                    }
                        .let {
                            // Group the tiles into rows of two
                            adapter.submitList(it.filterNotNull().windowed(2, 2, true, ListOfPairsMapper))
                        }
                },
                {
                    // An error terminates the category stream, so after it is logged the grid
                    // keeps its last list and receives no further updates.
                    Log.e("NcsScreenViewModel", "Error level up list adapter", it)
                }
            )
    }
}
