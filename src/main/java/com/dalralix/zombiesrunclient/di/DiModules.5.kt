/*
 * Gives each child feature four small functions that connect it to the single AppState and
 * AppAction. A child's state is read from one AppState field and written back by copying AppState
 * with only that field replaced. A child's action leaves through a wrapper into its own AppAction
 * subclass and returns through an extractor that safely casts back to that subclass. The
 * extractor's null result is how an app action is marked as not meant for that child. The home and
 * brand groups share ScreenState and ScreenAction, so only the field name and wrapper subclass
 * keep them apart.
 */
package com.dalralix.zombiesrunclient.di

import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.news.NewsAction
import com.dalralix.news.NewsState
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import com.dalralix.workout.WorkoutAction
import com.dalralix.workout.WorkoutState
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState

// Parent-to-child state and action mapping functions for the child features of the app state.
// Each group has a selector for the child state, an extractor for the child action,
// a reducer that writes the child state back into the app state, and a wrapper that
// lifts the child action into an app action.

private fun episodeDetailStateSelector(parentState: AppState): EpisodeDetailState =
    parentState.episodeDetailState

/**
 * The safe cast turns every AppAction that is not an EpisodeDetailChildAction into null, so a
 * NodesListChildAction or any other sibling's action comes back null here.
 */
private fun episodeDetailActionExtractor(parentAction: AppAction): EpisodeDetailAction? =
    (parentAction as? AppAction.EpisodeDetailChildAction)?.action

/**
 * The copy call names only episodeDetailState, so only that slice takes the new value, and the
 * other features' slices are passed through as parentState holds them.
 */
private fun episodeDetailStateReducer(parentState: AppState, state: EpisodeDetailState): AppState =
    parentState.copy(episodeDetailState = state)

/**
 * Wraps in the same subclass that episodeDetailActionExtractor casts to, so actions this child
 * emits are routed back to it and not to a sibling.
 */
private fun episodeDetailActionWrapper(childAction: EpisodeDetailAction): AppAction =
    AppAction.EpisodeDetailChildAction(childAction)

private fun nodesListStateSelector(parentState: AppState): NodesListState =
    parentState.nodesListState

/**
 * A null result here tells the caller that this AppAction belongs to another feature.
 */
private fun nodesListActionExtractor(parentAction: AppAction): NodesListAction? =
    (parentAction as? AppAction.NodesListChildAction)?.action

/**
 * Feeding nodesListStateSelector's result for a state straight back in here writes the same
 * nodesListState value into that field.
 */
private fun nodesListStateReducer(parentState: AppState, state: NodesListState): AppState =
    parentState.copy(nodesListState = state)

private fun nodesListActionWrapper(childAction: NodesListAction): AppAction =
    AppAction.NodesListChildAction(childAction)

/**
 * Reads one field only, with no null check, so the app state must always hold an ActiveRunState
 * for this child.
 */
private fun activeRunStateSelector(parentState: AppState): ActiveRunState =
    parentState.activeRunState

/**
 * Only ActiveRunChildAction carries an ActiveRunAction here; a WorkoutChildAction gives null, even
 * when both are running.
 */
private fun activeRunActionExtractor(parentAction: AppAction): ActiveRunAction? =
    (parentAction as? AppAction.ActiveRunChildAction)?.action

private fun activeRunStateReducer(parentState: AppState, state: ActiveRunState): AppState =
    parentState.copy(activeRunState = state)

/**
 * The type of the childAction parameter lets only ActiveRunAction values be wrapped in
 * ActiveRunChildAction.
 */
private fun activeRunActionWrapper(childAction: ActiveRunAction): AppAction =
    AppAction.ActiveRunChildAction(childAction)

private fun workoutStateSelector(parentState: AppState): WorkoutState =
    parentState.workoutState

private fun workoutActionExtractor(parentAction: AppAction): WorkoutAction? =
    (parentAction as? AppAction.WorkoutChildAction)?.action

/**
 * Replaces the whole workoutState value, so nested changes must already be inside the state passed
 * in.
 */
private fun workoutStateReducer(parentState: AppState, state: WorkoutState): AppState =
    parentState.copy(workoutState = state)

private fun workoutActionWrapper(childAction: WorkoutAction): AppAction =
    AppAction.WorkoutChildAction(childAction)

private fun membershipStateSelector(parentState: AppState): MembershipState =
    parentState.membershipState

/**
 * Like the other extractors, this gives null, not an error, for any other app action, so unmatched
 * actions fall through quietly.
 */
private fun membershipActionExtractor(parentAction: AppAction): MembershipAction? =
    (parentAction as? AppAction.MembershipChildAction)?.action

private fun membershipStateReducer(parentState: AppState, state: MembershipState): AppState =
    parentState.copy(membershipState = state)

private fun membershipActionWrapper(childAction: MembershipAction): AppAction =
    AppAction.MembershipChildAction(childAction)

private fun collectibleDetailsStateSelector(parentState: AppState): CollectibleDetailsState =
    parentState.collectibleDetailsState

/**
 * The cast checks the wrapper subclass, not the type of the child action, so the wrapper chosen at
 * dispatch decides which child receives the action.
 */
private fun collectibleDetailsActionExtractor(parentAction: AppAction): CollectibleDetailsAction? =
    (parentAction as? AppAction.CollectibleDetailsChildAction)?.action

private fun collectibleDetailsStateReducer(parentState: AppState, state: CollectibleDetailsState): AppState =
    parentState.copy(collectibleDetailsState = state)

private fun collectibleDetailsActionWrapper(childAction: CollectibleDetailsAction): AppAction =
    AppAction.CollectibleDetailsChildAction(childAction)

private fun workoutListStateSelector(parentState: AppState): WorkoutListState =
    parentState.workoutListState

/**
 * WorkoutListChildAction is separate from WorkoutChildAction, so the workout list and workout
 * screens never get each other's actions.
 */
private fun workoutListActionExtractor(parentAction: AppAction): WorkoutListAction? =
    (parentAction as? AppAction.WorkoutListChildAction)?.action

private fun workoutListStateReducer(parentState: AppState, state: WorkoutListState): AppState =
    parentState.copy(workoutListState = state)

private fun workoutListActionWrapper(childAction: WorkoutListAction): AppAction =
    AppAction.WorkoutListChildAction(childAction)

/**
 * The home and brand selectors both return ScreenState, so the compiler cannot catch a home
 * selector paired with the brand reducer, and only the field names keep the two slices apart.
 */
private fun homeStateSelector(parentState: AppState): ScreenState =
    parentState.homeState

/**
 * A ScreenAction wrapped as BrandChildAction gives null here even though its type fits, because
 * the cast is to HomeChildAction only.
 */
private fun homeActionExtractor(parentAction: AppAction): ScreenAction? =
    (parentAction as? AppAction.HomeChildAction)?.action

private fun homeStateReducer(parentState: AppState, state: ScreenState): AppState =
    parentState.copy(homeState = state)

private fun homeActionWrapper(childAction: ScreenAction): AppAction =
    AppAction.HomeChildAction(childAction)

private fun brandStateSelector(parentState: AppState): ScreenState =
    parentState.brandState

private fun brandActionExtractor(parentAction: AppAction): ScreenAction? =
    (parentAction as? AppAction.BrandChildAction)?.action

/**
 * Writes only brandState, so a ScreenState passed here never changes homeState, even when the two
 * hold equal values.
 */
private fun brandStateReducer(parentState: AppState, state: ScreenState): AppState =
    parentState.copy(brandState = state)

/**
 * Brand actions must leave through this wrapper, not homeActionWrapper, because the subclass alone
 * decides which screen slice they reach.
 */
private fun brandActionWrapper(childAction: ScreenAction): AppAction =
    AppAction.BrandChildAction(childAction)

private fun newsStateSelector(parentState: AppState): NewsState =
    parentState.newsState

private fun newsActionExtractor(parentAction: AppAction): NewsAction? =
    (parentAction as? AppAction.NewsChildAction)?.action

/**
 * Only newsState changes; reducing news leaves the collection and new-adventures slices as they
 * are in parentState.
 */
private fun newsStateReducer(parentState: AppState, state: NewsState): AppState =
    parentState.copy(newsState = state)

private fun newsActionWrapper(childAction: NewsAction): AppAction =
    AppAction.NewsChildAction(childAction)

private fun collectionStateSelector(parentState: AppState): CollectionState =
    parentState.collectionState

private fun collectionActionExtractor(parentAction: AppAction): CollectionAction? =
    (parentAction as? AppAction.CollectionChildAction)?.action

private fun collectionStateReducer(parentState: AppState, state: CollectionState): AppState =
    parentState.copy(collectionState = state)

private fun collectionActionWrapper(childAction: CollectionAction): AppAction =
    AppAction.CollectionChildAction(childAction)

private fun newAdventuresStateSelector(parentState: AppState): NewAdventuresState =
    parentState.newAdventuresState

/**
 * NewAdventuresChildAction is matched by its own subclass, so it does not overlap the news
 * extractor even though both relate to content.
 */
private fun newAdventuresActionExtractor(parentAction: AppAction): NewAdventuresAction? =
    (parentAction as? AppAction.NewAdventuresChildAction)?.action

private fun newAdventuresStateReducer(parentState: AppState, state: NewAdventuresState): AppState =
    parentState.copy(newAdventuresState = state)

private fun newAdventuresActionWrapper(childAction: NewAdventuresAction): AppAction =
    AppAction.NewAdventuresChildAction(childAction)

private fun webViewStateSelector(parentState: AppState): WebViewState =
    parentState.webViewState

private fun webViewActionExtractor(parentAction: AppAction): WebViewAction? =
    (parentAction as? AppAction.WebViewChildAction)?.action

/**
 * Writes the web view child's state back as a single field, so reducing one child never touches
 * another child's slice.
 */
private fun webViewStateReducer(parentState: AppState, state: WebViewState): AppState =
    parentState.copy(webViewState = state)

private fun webViewActionWrapper(childAction: WebViewAction): AppAction =
    AppAction.WebViewChildAction(childAction)

private fun trophiesCabinetStateSelector(parentState: AppState): TrophiesCabinetState =
    parentState.trophiesCabinetState

/**
 * The cabinet, detail and shop trophy groups each have their own subclass, so each trophy action
 * reaches exactly one of the three.
 */
private fun trophiesCabinetActionExtractor(parentAction: AppAction): TrophiesCabinetAction? =
    (parentAction as? AppAction.TrophiesCabinetChildAction)?.action

private fun trophiesCabinetStateReducer(parentState: AppState, state: TrophiesCabinetState): AppState =
    parentState.copy(trophiesCabinetState = state)

private fun trophiesCabinetActionWrapper(childAction: TrophiesCabinetAction): AppAction =
    AppAction.TrophiesCabinetChildAction(childAction)

private fun trophyDetailStateSelector(parentState: AppState): TrophyDetailState =
    parentState.trophyDetailState

private fun trophyDetailActionExtractor(parentAction: AppAction): TrophyDetailAction? =
    (parentAction as? AppAction.TrophyDetailChildAction)?.action

/**
 * Replaces only trophyDetailState; the cabinet and shop slices keep the values they held in
 * parentState.
 */
private fun trophyDetailStateReducer(parentState: AppState, state: TrophyDetailState): AppState =
    parentState.copy(trophyDetailState = state)

private fun trophyDetailActionWrapper(childAction: TrophyDetailAction): AppAction =
    AppAction.TrophyDetailChildAction(childAction)

private fun trophiesShopStateSelector(parentState: AppState): TrophiesShopState =
    parentState.trophiesShopState

/**
 * Gives null for TrophiesCabinetChildAction and TrophyDetailChildAction, so shop logic never sees
 * actions from the other trophy screens.
 */
private fun trophiesShopActionExtractor(parentAction: AppAction): TrophiesShopAction? =
    (parentAction as? AppAction.TrophiesShopChildAction)?.action

private fun trophiesShopStateReducer(parentState: AppState, state: TrophiesShopState): AppState =
    parentState.copy(trophiesShopState = state)

private fun trophiesShopActionWrapper(childAction: TrophiesShopAction): AppAction =
    AppAction.TrophiesShopChildAction(childAction)

private fun baseBuilderStateSelector(parentState: AppState): BaseBuilderState =
    parentState.baseBuilderState

/**
 * Gives null for any app action other than BaseBuilderChildAction, as every extractor here does
 * for actions outside its own subclass.
 */
private fun baseBuilderActionExtractor(parentAction: AppAction): BaseBuilderAction? =
    (parentAction as? AppAction.BaseBuilderChildAction)?.action

/**
 * Writes only baseBuilderState, and every other child's slice keeps its current value.
 */
private fun baseBuilderStateReducer(parentState: AppState, state: BaseBuilderState): AppState =
    parentState.copy(baseBuilderState = state)
