/*
 * Defines a Koin module that registers a single root reducer for AppState and AppAction. The root
 * reducer combines AppReducer with the feature reducers. Koin looks up each feature reducer by its
 * generic Reducer type and a string qualifier, then adapts it to the app level with
 * optionalPullback. The combined reducer depends on Koin definitions for AppReducer and for every
 * named child reducer listed here. Those definitions must be in modules loaded alongside this one.
 */
package com.dalralix.zombiesrunclient.di

import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppReducer
import com.dalralix.zombiesrunclient.appFeature.AppState
import org.koin.core.qualifier.named
import org.koin.dsl.module

// Builds the combined app reducer: the AppReducer itself plus every child
// feature reducer, each pulled back onto AppState and AppAction by reading the
// child state, extracting the child action, writing the child state back and
// wrapping the child action.
val parentModule = module {
    // Koin's single builds the combined reducer lazily, on the first request for it, and then
    // reuses that same instance for every later get. Every get call inside the block resolves only
    // when the reducer is built. If a qualifier string or the Reducer type arguments do not match
    // a loaded definition, Koin throws at that point rather than when the module is declared. The
    // definition itself has no qualifier, so consumers resolve it by the type that combine
    // returns.
    single {
        // The list passes AppReducer first and then the pulled-back feature reducers, and combine
        // receives them in that order. Each of the four lambdas in an entry is tied to one
        // AppAction case and one AppState field. The action extractor uses as?, so any AppAction
        // of another case gives null. For example, a LoadingChildAction reaching the codex entry
        // yields null from that entry's extractor, while the loading entry unwraps its action. The
        // setter uses copy, so only that entry's state field is replaced and the other fields
        // carry over unchanged. The last lambda rewraps actions of the child type into the
        // matching AppAction case. To add a feature, add an entry with all four lambdas naming the
        // same field and case, and register a matching named reducer.
        combine(
            listOf<Reducer<AppState, AppAction>>(
                get<AppReducer>(),
                get<Reducer<CodexState, CodexAction>>(named("codexReducer"))
                    .optionalPullback(
                        { it.codexState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.CodexChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(codexState = updatedChildState)
                        },
                        { AppAction.CodexChildAction(it) }
                    ),
                get<Reducer<LoadingState, LoadingAction>>(named("loadingReducer"))
                    .optionalPullback(
                        { it.loadingState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.LoadingChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(loadingState = updatedChildState)
                        },
                        { AppAction.LoadingChildAction(it) }
                    ),
                get<Reducer<OnboardingState, OnboardingAction>>(named("onboardingReducer"))
                    .optionalPullback(
                        { it.onboardingState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.OnboardingChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(onboardingState = updatedChildState)
                        },
                        { AppAction.OnboardingChildAction(it) }
                    ),
                get<Reducer<EpisodeDetailState, EpisodeDetailAction>>(named("episodeDetailReducer"))
                    .optionalPullback(
                        { it.episodeDetailState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.EpisodeDetailChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(episodeDetailState = updatedChildState)
                        },
                        { AppAction.EpisodeDetailChildAction(it) }
                    ),
                get<Reducer<NodesListsState, NodesListsAction>>(named("nodesListsReducer"))
                    .optionalPullback(
                        { it.nodesListsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.NodesListsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(nodesListsState = updatedChildState)
                        },
                        { AppAction.NodesListsChildAction(it) }
                    ),
                get<Reducer<ActiveRunState, ActiveRunAction>>(named("activeRunReducer"))
                    .optionalPullback(
                        { it.activeRunState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.ActiveRunChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(activeRunState = updatedChildState)
                        },
                        { AppAction.ActiveRunChildAction(it) }
                    ),
                get<Reducer<WorkoutState, WorkoutAction>>(named("workoutReducer"))
                    .optionalPullback(
                        { it.workoutState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.WorkoutChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(workoutState = updatedChildState)
                        },
                        { AppAction.WorkoutChildAction(it) }
                    ),
                get<Reducer<MembershipState, MembershipAction>>(named("membershipReducer"))
                    .optionalPullback(
                        { it.membershipState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.MembershipChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(membershipState = updatedChildState)
                        },
                        { AppAction.MembershipChildAction(it) }
                    ),
                get<Reducer<CollectibleDetailsState, CollectibleDetailsAction>>(named("collectibleDetailsReducer"))
                    .optionalPullback(
                        { it.collectibleDetailsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.CollectibleDetailsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(collectibleDetailsState = updatedChildState)
                        },
                        { AppAction.CollectibleDetailsChildAction(it) }
                    ),
                get<Reducer<WorkoutListState, WorkoutListAction>>(named("workoutListReducer"))
                    .optionalPullback(
                        { it.workoutListState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.WorkoutListChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(workoutListState = updatedChildState)
                        },
                        { AppAction.WorkoutListChildAction(it) }
                    ),
                get<Reducer<ScreenState, ScreenAction>>(named("screenReducer"))
                    .optionalPullback(
                        { it.screenState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.ScreenChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(screenState = updatedChildState)
                        },
                        { AppAction.ScreenChildAction(it) }
                    ),
                get<Reducer<NewsState, NewsAction>>(named("newsReducer"))
                    .optionalPullback(
                        { it.newsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.NewsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(newsState = updatedChildState)
                        },
                        { AppAction.NewsChildAction(it) }
                    ),
                get<Reducer<CollectionState, CollectionAction>>(named("collectionReducer"))
                    .optionalPullback(
                        { it.collectionState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.CollectionChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(collectionState = updatedChildState)
                        },
                        { AppAction.CollectionChildAction(it) }
                    ),
                get<Reducer<NewAdventuresState, NewAdventuresAction>>(named("newAdventuresReducer"))
                    .optionalPullback(
                        { it.newAdventuresState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.NewAdventuresChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(newAdventuresState = updatedChildState)
                        },
                        { AppAction.NewAdventuresChildAction(it) }
                    ),
                get<Reducer<WebViewState, WebViewAction>>(named("webViewReducer"))
                    .optionalPullback(
                        { it.webViewState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.WebViewChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(webViewState = updatedChildState)
                        },
                        { AppAction.WebViewChildAction(it) }
                    ),
                get<Reducer<TrophiesCabinetState, TrophiesCabinetAction>>(named("trophiesCabinetReducer"))
                    .optionalPullback(
                        { it.trophiesCabinetState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.TrophiesCabinetChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(trophiesCabinetState = updatedChildState)
                        },
                        { AppAction.TrophiesCabinetChildAction(it) }
                    ),
                get<Reducer<TrophyDetailState, TrophyDetailAction>>(named("trophyDetailReducer"))
                    .optionalPullback(
                        { it.trophyDetailState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.TrophyDetailChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(trophyDetailState = updatedChildState)
                        },
                        { AppAction.TrophyDetailChildAction(it) }
                    ),
                get<Reducer<TrophiesShopState, TrophiesShopAction>>(named("trophiesShopReducer"))
                    .optionalPullback(
                        { it.trophiesShopState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.TrophiesShopChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(trophiesShopState = updatedChildState)
                        },
                        { AppAction.TrophiesShopChildAction(it) }
                    ),
                get<Reducer<BaseBuilderState, BaseBuilderAction>>(named("baseBuilderReducer"))
                    .optionalPullback(
                        { it.baseBuilderState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.BaseBuilderChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(baseBuilderState = updatedChildState)
                        },
                        { AppAction.BaseBuilderChildAction(it) }
                    ),
                get<Reducer<BuildingListState, BuildingListAction>>(named("buildingListReducer"))
                    .optionalPullback(
                        { it.buildingListState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.BuildingListChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(buildingListState = updatedChildState)
                        },
                        { AppAction.BuildingListChildAction(it) }
                    ),
                get<Reducer<BuildingDetailsState, BuildingDetailsAction>>(named("buildingDetailsReducer"))
                    .optionalPullback(
                        { it.buildingDetailsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.BuildingDetailsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(buildingDetailsState = updatedChildState)
                        },
                        { AppAction.BuildingDetailsChildAction(it) }
                    ),
                get<Reducer<MoreState, MoreAction>>(named("moreReducer"))
                    .optionalPullback(
                        { it.moreState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.MoreChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(moreState = updatedChildState)
                        },
                        { AppAction.MoreChildAction(it) }
                    ),
                get<Reducer<ZrxAccountState, ZrxAccountAction>>(named("zrxAccountReducer"))
                    .optionalPullback(
                        { it.zrxAccountState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.ZrxAccountChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(zrxAccountState = updatedChildState)
                        },
                        { AppAction.ZrxAccountChildAction(it) }
                    ),
                get<Reducer<SettingsState, SettingsAction>>(named("settingsReducer"))
                    .optionalPullback(
                        { it.settingsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.SettingsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(settingsState = updatedChildState)
                        },
                        { AppAction.SettingsChildAction(it) }
                    ),
                get<Reducer<AudioSettingsState, AudioSettingsAction>>(named("audioSettingsReducer"))
                    .optionalPullback(
                        { it.audioSettingsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.AudioSettingsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(audioSettingsState = updatedChildState)
                        },
                        { AppAction.AudioSettingsChildAction(it) }
                    ),
                get<Reducer<HealthConnectState, HealthConnectAction>>(named("healthConnectReducer"))
                    .optionalPullback(
                        { it.healthConnectState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.HealthConnectChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(healthConnectState = updatedChildState)
                        },
                        { AppAction.HealthConnectChildAction(it) }
                    ),
                get<Reducer<SupportState, SupportAction>>(named("supportReducer"))
                    .optionalPullback(
                        { it.supportState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.SupportChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(supportState = updatedChildState)
                        },
                        { AppAction.SupportChildAction(it) }
                    ),
                get<Reducer<TrainingPlanCollectionState, TrainingPlanCollectionAction>>(named("trainingPlanCollectionReducer"))
                    .optionalPullback(
                        { it.trainingPlanCollectionState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.TrainingPlanCollectionChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(trainingPlanCollectionState = updatedChildState)
                        },
                        { AppAction.TrainingPlanCollectionChildAction(it) }
                    ),
                get<Reducer<TrainingPlanDetailsState, TrainingPlanDetailsAction>>(named("trainingPlanDetailsReducer"))
                    .optionalPullback(
                        { it.trainingPlanDetailsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.TrainingPlanDetailsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(trainingPlanDetailsState = updatedChildState)
                        },
                        { AppAction.TrainingPlanDetailsChildAction(it) }
                    ),
                get<Reducer<VirtualRacesDetailsState, VirtualRacesDetailsAction>>(named("virtualRacesDetailsReducer"))
                    .optionalPullback(
                        { it.virtualRacesDetailsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.VirtualRacesDetailsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(virtualRacesDetailsState = updatedChildState)
                        },
                        { AppAction.VirtualRacesDetailsChildAction(it) }
                    ),
                get<Reducer<DownloadsState, DownloadsAction>>(named("downloadsReducer"))
                    .optionalPullback(
                        { it.downloadsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.DownloadsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(downloadsState = updatedChildState)
                        },
                        { AppAction.DownloadsChildAction(it) }
                    ),
                get<Reducer<StatisticsState, StatisticsAction>>(named("statisticsReducer"))
                    .optionalPullback(
                        { it.statisticsState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.StatisticsChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(statisticsState = updatedChildState)
                        },
                        { AppAction.StatisticsChildAction(it) }
                    ),
                get<Reducer<LightboxState, LightboxAction>>(named("lightboxReducer"))
                    .optionalPullback(
                        { it.lightboxState },
                        { parentAction: AppAction ->
                            (parentAction as? AppAction.LightboxChildAction)?.action
                        },
                        { parentState, updatedChildState ->
                            parentState.copy(lightboxState = updatedChildState)
                        },
                        { AppAction.LightboxChildAction(it) }
                    )
            )
        )
    }
}
