/*
 * Registers feature stores in a Koin scope, each derived from the single app store. Each private
 * function takes a ScopeDSL, adds one scoped definition under its own string qualifier, and
 * returns the same ScopeDSL through apply, so calls can be chained on one scope. When a feature
 * store is first requested, its definition resolves the store qualified "appStore" and passes two
 * function references to optionalScope: a selector that reads one AppState property, and a wrapper
 * that lifts the feature's action into an AppAction case. Each store therefore depends on
 * "appStore" being resolvable from the scope these definitions are added to.
 */
package com.dalralix.zombiesrunclient.di

import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.kmmposable.Store
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.news.NewsAction
import com.dalralix.news.NewsState
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import org.koin.core.qualifier.named
import org.koin.dsl.ScopeDSL

// Child stores scoped from the app store: each one picks its slice of AppState
// and wraps its local actions in the matching AppAction.
private fun collectibleDetailsParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // Because the definition is scoped, Koin builds this store once per scope instance and returns
    // that same object until the scope closes; callers must ask for it with the
    // "collectibleDetailsStore" qualifier.
    scoped<Store<CollectibleDetailsState, CollectibleDetailsAction>>(named("collectibleDetailsStore")) {
        // The lambda runs only when this store is first resolved, so the app store is looked up
        // lazily; if it cannot be resolved then, Koin throws at that point, not when the
        // definition is registered.
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::collectibleDetailsState,
            ::collectibleDetailsChildAction
        )
    }
}
/**
 * The selector is passed by reference, so its return type comes from the AppState property; the
 * optionalScope result must still fit the declared Store type, or the definition above will not
 * compile.
 */
private fun collectibleDetailsState(parentState: AppState) = parentState.collectibleDetailsState
/**
 * Every CollectibleDetailsAction leaves the child store inside this single AppAction case, one
 * wrapper per local action.
 */
private fun collectibleDetailsChildAction(localAction: CollectibleDetailsAction): AppAction =
    AppAction.CollectibleDetailsChildAction(localAction)

private fun workoutListParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // Same pattern as above: a per-scope instance keyed by the "workoutListStore" qualifier.
    scoped<Store<WorkoutListState, WorkoutListAction>>(named("workoutListStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::workoutListState,
            ::workoutListChildAction
        )
    }
}
/**
 * The returned type tracks AppState.workoutListState, so renaming or retyping that property breaks
 * this binding.
 */
private fun workoutListState(parentState: AppState) = parentState.workoutListState
private fun workoutListChildAction(localAction: WorkoutListAction): AppAction =
    AppAction.WorkoutListChildAction(localAction)

private fun homeParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // Home and brand register the same Store<ScreenState, ScreenAction> type, so the qualifier is
    // the only thing that separates them; a request without "homeStore" or "brandStore" gets
    // neither.
    scoped<Store<ScreenState, ScreenAction>>(named("homeStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::homeState,
            ::homeChildAction
        )
    }
}
private fun homeState(parentState: AppState) = parentState.homeState
/**
 * Home and brand share ScreenAction, so after wrapping, the HomeChildAction case is what separates
 * home actions from brand ones.
 */
private fun homeChildAction(localAction: ScreenAction): AppAction = AppAction.HomeChildAction(localAction)

private fun brandParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This shares its type with the home store above; it is kept apart only by the "brandStore"
    // qualifier.
    scoped<Store<ScreenState, ScreenAction>>(named("brandStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::brandState,
            ::brandChildAction
        )
    }
}
private fun brandState(parentState: AppState) = parentState.brandState
/**
 * This mirrors homeChildAction, but brand actions are tagged BrandChildAction even though the
 * local action type is the same.
 */
private fun brandChildAction(localAction: ScreenAction): AppAction = AppAction.BrandChildAction(localAction)

private fun newsParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This follows the same scoped pattern, keyed "newsStore".
    scoped<Store<NewsState, NewsAction>>(named("newsStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::newsState,
            ::newsChildAction
        )
    }
}
private fun newsState(parentState: AppState) = parentState.newsState
private fun newsChildAction(localAction: NewsAction): AppAction = AppAction.NewsChildAction(localAction)

private fun collectionParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This follows the same scoped pattern, keyed "collectionStore".
    scoped<Store<CollectionState, CollectionAction>>(named("collectionStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::collectionState,
            ::collectionChildAction
        )
    }
}
private fun collectionState(parentState: AppState) = parentState.collectionState
private fun collectionChildAction(localAction: CollectionAction): AppAction =
    AppAction.CollectionChildAction(localAction)

private fun newAdventuresParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This follows the same scoped pattern, keyed "newAdventuresStore".
    scoped<Store<NewAdventuresState, NewAdventuresAction>>(named("newAdventuresStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::newAdventuresState,
            ::newAdventuresChildAction
        )
    }
}
private fun newAdventuresState(parentState: AppState) = parentState.newAdventuresState
private fun newAdventuresChildAction(localAction: NewAdventuresAction): AppAction =
    AppAction.NewAdventuresChildAction(localAction)

private fun baseBuilderParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This follows the same scoped pattern, keyed "baseBuilderStore".
    scoped<Store<BaseBuilderState, BaseBuilderAction>>(named("baseBuilderStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::baseBuilderState,
            ::baseBuilderChildAction
        )
    }
}
private fun baseBuilderState(parentState: AppState) = parentState.baseBuilderState
private fun baseBuilderChildAction(localAction: BaseBuilderAction): AppAction =
    AppAction.BaseBuilderChildAction(localAction)

private fun buildingListParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This follows the same scoped pattern, keyed "buildingListStore".
    scoped<Store<BuildingListState, BuildingListAction>>(named("buildingListStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::buildingListState,
            ::buildingListChildAction
        )
    }
}
private fun buildingListState(parentState: AppState) = parentState.buildingListState
private fun buildingListChildAction(localAction: BuildingListAction): AppAction =
    AppAction.BuildingListChildAction(localAction)

private fun buildingDetailsParentStore(scopeDSL: ScopeDSL) = scopeDSL.apply {
    // This is the last registration in the file and uses the same pattern, keyed
    // "buildingDetailsStore"; like the others, it resolves the app store only on first request.
    scoped<Store<BuildingDetailsState, BuildingDetailsAction>>(named("buildingDetailsStore")) {
        get<Store<AppState, AppAction>>(named("appStore")).optionalScope(
            ::buildingDetailsState,
            ::buildingDetailsChildAction
        )
    }
}
/**
 * The selector and the wrapper below must refer to the same feature, since swapping them between
 * features would bind one screen's state to another's action case.
 */
private fun buildingDetailsState(parentState: AppState) = parentState.buildingDetailsState
private fun buildingDetailsChildAction(localAction: BuildingDetailsAction): AppAction =
    AppAction.BuildingDetailsChildAction(localAction)
