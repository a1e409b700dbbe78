/*
 * Turns app-level actions into changes of AppState and follow-up actions. reduce tries its
 * branches in order: start-up merges three long-running flows into one effect, the conflict
 * actions set or clear the two conflict fields, and some child actions of one screen are answered
 * with child actions for another (loading or More to the onboarding, the web view's outcomes to
 * the onboarding or back, the onboarding to the web view). Every other action falls through to
 * withScreenOf, which makes or drops the matching screen's state slice. A rerouted action never
 * reaches withScreenOf, so it changes no slice itself; only the actions it produces can, on their
 * own pass through reduce.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mergeAsEffect
import com.dalralix.kmmposable.noEffect
import com.dalralix.lightbox.LightboxAction
import com.dalralix.lightbox.LightboxState
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.models.ZrxMainDestination
import com.dalralix.more.MoreAction
import com.dalralix.more.MoreState
import com.dalralix.more.downloads.DownloadsAction
import com.dalralix.more.downloads.DownloadsState
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.SettingsState
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.settings.healthConnect.HealthConnectAction
import com.dalralix.more.settings.healthConnect.HealthConnectState
import com.dalralix.more.support.SupportAction
import com.dalralix.more.support.SupportState
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.news.NewsAction
import com.dalralix.news.NewsState
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import com.dalralix.statistics.StatisticsAction
import com.dalralix.statistics.StatisticsState
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.virtualraces.VirtualRacesDetailState
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import com.dalralix.workout.WorkoutAction
import com.dalralix.workout.WorkoutState
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import kotlinx.coroutines.reactive.asFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app store's own reducer. At the start it follows the account sync (its conflicts raise the
 * conflict dialogs), keeps the store memberships of the billing service on the account, and sends
 * the store's purchases to the account server. Each screen's state lives while the screen shows:
 * made on its OnAppear, dropped on its OnViewGone; the screens' own reducers (combined after this
 * one) reduce it in between.
 */
internal class AppReducer : Reducer<AppState, AppAction>, KoinComponent {
    /**
     * Injected lazily by Koin: each dependency is looked up on its first use, so start-up resolves
     * the link interactor, the membership interactor and the membership manager, while the base
     * and trophy interactors are resolved only when a conflict is resolved.
     */
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()
    private val membershipInteractor: MembershipInteractor by inject()
    /**
     * Supplies both store streams read at start-up: the store subscription and the raw purchases.
     */
    private val membershipManager: MembershipManager by inject()
    private val baseInteractor: BaseInteractor by inject()
    private val trophyCabinetInteractor: TrophyCabinetInteractor by inject()

    /**
     * Guarded branches (`is X if condition`) are tried in order, and a child action that matches a
     * guard is only rerouted. Example: LoadingChildAction(NavigateToOnboarding) leaves
     * loadingState alone and answers with OnboardingChildAction(StartOnboarding); on its own pass
     * that reaches withScreenOf, which makes onboardingState only if none exists yet.
     */
    override fun reduce(state: Mutable<AppState>, action: AppAction): Effect<AppAction> = when (action) {
        // The link sync state, the store subscription stream and the raw purchase stream are each
        // wrapped in a flow of their own and merged into a single effect; asFlow turns the two
        // reactive streams into coroutine flows.
        AppAction.OnApplicationStart -> listOf(
            SyncConflictsFlow(zombieLinkInteractor.zombieLinkSyncState),
            FilterAppActionFlow1(
                MembershipMapFlow(membershipManager.subscriptionFromStore.asFlow(), membershipInteractor, STORE_ORIGIN)
            ),
            FilterAppActionFlow2(SyncPurchasesFlow(membershipManager.rawPurchases.asFlow(), zombieLinkInteractor)),
        ).mergeAsEffect()

        is AppAction.SyncConflicts -> {
            // Both fields are replaced together from one action, so a null in the action closes
            // that conflict's dialog and a new value replaces one still open.
            state.mutate { copy(baseConflict = action.baseConflict, trophyConflict = action.trophyConflict) }
            noEffect()
        }

        is AppAction.ResolveBaseConflict -> {
            // The conflict is cleared at once, so the dialog closes without waiting; the
            // resolution then runs against the base interactor as a fire-and-forget effect.
            state.mutate { copy(baseConflict = null) }
            fireAndForget { action.resolveBaseConflict(baseInteractor) }
        }

        // Dismissing clears the dialog without resolving anything; the conflict is raised again
        // only if a later SyncConflicts carries it.
        AppAction.BaseConflictDismissed -> {
            state.mutate { copy(baseConflict = null) }
            noEffect()
        }

        is AppAction.ResolveTrophyConflict -> {
            // As with the base conflict: cleared first, then updateTrophyAfterConflict runs with
            // the action against the trophy cabinet interactor.
            state.mutate { copy(trophyConflict = null) }
            fireAndForget { updateTrophyAfterConflict(trophyCabinetInteractor, action) }
        }

        AppAction.TrophyConflictDismissed -> {
            // Clears the trophy dialog only; the base conflict field is untouched.
            state.mutate { copy(trophyConflict = null) }
            noEffect()
        }

        // Loading hands on to the onboarding when it has not been shown: the onboarding starts
        is AppAction.LoadingChildAction if action.action == LoadingAction.NavigateToOnboarding || action.action == LoadingAction.ContinueOnboarding ->
            AppAction.OnboardingChildAction(OnboardingAction.StartOnboarding).asEffect()

        // More's Tutorials open the onboarding's tutorial alone, for the brand (it goes back to More at its end): the
        // onboarding's state is made before More navigates to it
        is AppAction.MoreChildAction if action.action is MoreAction.NavigateToOnboarding -> asEffect(
            listOf(
                AppAction.OnboardingChildAction(OnboardingAction.ShowOnlyTutorialScreen(action.action.brand)),
                AppAction.MoreChildAction(MoreAction.NavigateTo(ZrxMainDestination.TutorialScreen)),
            )
        )

        // The web view's sign-in, registration or close: opened by the onboarding, it ends the onboarding; opened
        // elsewhere, the web view closes back to where it was opened
        is AppAction.WebViewChildAction if action.action in WEB_VIEW_OUTCOMES -> when {
            // The first matching case wins. Example: with onboardingState null (the web view
            // opened from elsewhere) or flagged fromHelpPage, even a successful sign-in is
            // answered by the web view navigating back, and the onboarding is not told.
            state().onboardingState.let { it == null || it.fromHelpPage } -> AppAction.WebViewChildAction(WebViewAction.NavigateToDestination(ZrxMainDestination.NavigateBack))
            // With an onboarding in progress, a close reaches the onboarding as
            // WebViewNavigateBack, while a sign-in and a registration both reach it as
            // WebViewLoginIsSuccessful.
            action.action == WebViewAction.NavigateBack -> AppAction.OnboardingChildAction(OnboardingAction.WebViewNavigateBack)
            else -> AppAction.OnboardingChildAction(OnboardingAction.WebViewLoginIsSuccessful)
        }.asEffect()

        // The onboarding leaves the web view through the web view's own navigation
        is AppAction.OnboardingChildAction if action.action is OnboardingAction.NavigateToDestinationFromWebView ->
            action.action.let { AppAction.WebViewChildAction(WebViewAction.NavigateToDestination(it.destination, it.destinationToPopUpTo, it.inclusive)) }.asEffect()

        else -> {
            // Every action not caught above goes through withScreenOf. There an OnAppear always
            // puts a fresh default state in its slice, replacing any old one, and OnViewGone sets
            // the slice to null; home and brand share ScreenAction and ScreenState, so only the
            // wrapping child action tells their slices apart. BuildingToConstruct is a null-safe
            // copy: with no base builder state the selection is dropped. Any action without a case
            // returns the state unchanged.
            state.mutate { withScreenOf(action) }
            noEffect()
        }
    }

    /** Makes the screen's state when it appears and drops it when it is gone. */
    private fun AppState.withScreenOf(action: AppAction): AppState = when (action) {
        is AppAction.OnboardingChildAction -> when (action.action) {
            is OnboardingAction.StartOnboarding, is OnboardingAction.ShowOnlyTutorialScreen ->
                copy(onboardingState = onboardingState ?: OnboardingState())
            is OnboardingAction.OnboardingEnded -> copy(onboardingState = null)
            else -> this
        }

        is AppAction.HomeChildAction -> when (action.action) {
            is ScreenAction.OnAppear -> copy(homeState = ScreenState())
            is ScreenAction.OnViewGone -> copy(homeState = null)
            else -> this
        }

        is AppAction.BrandChildAction -> when (action.action) {
            is ScreenAction.OnAppear -> copy(brandState = ScreenState())
            is ScreenAction.OnViewGone -> copy(brandState = null)
            else -> this
        }

        is AppAction.NewsChildAction -> when (action.action) {
            is NewsAction.OnAppear -> copy(newsState = NewsState())
            is NewsAction.OnViewGone -> copy(newsState = null)
            else -> this
        }

        is AppAction.CollectionChildAction -> when (action.action) {
            is CollectionAction.OnAppear -> copy(collectionState = CollectionState())
            is CollectionAction.OnViewGone -> copy(collectionState = null)
            else -> this
        }

        is AppAction.NewAdventuresChildAction -> when (action.action) {
            is NewAdventuresAction.OnAppear -> copy(newAdventuresState = NewAdventuresState())
            is NewAdventuresAction.OnViewGone -> copy(newAdventuresState = null)
            else -> this
        }

        is AppAction.CodexChildAction -> when (action.action) {
            is CodexAction.OnAppear -> copy(codexState = CodexState())
            is CodexAction.OnViewGone -> copy(codexState = null)
            else -> this
        }

        is AppAction.LoadingChildAction -> when (action.action) {
            is LoadingAction.OnAppear -> copy(loadingState = LoadingState())
            is LoadingAction.OnViewGone -> copy(loadingState = null)
            else -> this
        }

        is AppAction.EpisodeDetailChildAction -> when (action.action) {
            is EpisodeDetailAction.OnAppear -> copy(episodeDetailState = EpisodeDetailState())
            is EpisodeDetailAction.OnViewGone -> copy(episodeDetailState = null)
            else -> this
        }

        is AppAction.NodesListChildAction -> when (action.action) {
            is NodesListAction.OnAppear -> copy(nodesListState = NodesListState())
            is NodesListAction.OnViewGone -> copy(nodesListState = null)
            else -> this
        }

        is AppAction.ActiveRunChildAction -> when (action.action) {
            is ActiveRunAction.OnAppear -> copy(activeRunState = ActiveRunState())
            is ActiveRunAction.OnViewGone -> copy(activeRunState = null)
            else -> this
        }

        is AppAction.WorkoutChildAction -> when (action.action) {
            is WorkoutAction.OnAppear -> copy(workoutState = WorkoutState())
            is WorkoutAction.OnViewGone -> copy(workoutState = null)
            else -> this
        }

        is AppAction.WorkoutListChildAction -> when (action.action) {
            is WorkoutListAction.OnAppear -> copy(workoutListState = WorkoutListState())
            is WorkoutListAction.OnViewGone -> copy(workoutListState = null)
            else -> this
        }

        is AppAction.MembershipChildAction -> when (action.action) {
            is MembershipAction.OnAppear -> copy(membershipState = MembershipState())
            is MembershipAction.OnViewGone -> copy(membershipState = null)
            else -> this
        }

        is AppAction.CollectibleDetailsChildAction -> when (action.action) {
            is CollectibleDetailsAction.OnAppear -> copy(collectibleDetailsState = CollectibleDetailsState())
            is CollectibleDetailsAction.OnViewGone -> copy(collectibleDetailsState = null)
            else -> this
        }

        is AppAction.WebViewChildAction -> when (action.action) {
            is WebViewAction.OnAppear -> copy(webViewState = WebViewState())
            is WebViewAction.OnViewGone -> copy(webViewState = null)
            else -> this
        }

        is AppAction.TrophiesCabinetChildAction -> when (action.action) {
            is TrophiesCabinetAction.OnAppear -> copy(trophiesCabinetState = TrophiesCabinetState())
            is TrophiesCabinetAction.OnViewGone -> copy(trophiesCabinetState = null)
            else -> this
        }

        is AppAction.TrophyDetailChildAction -> when (action.action) {
            is TrophyDetailAction.OnAppear -> copy(trophyDetailState = TrophyDetailState())
            is TrophyDetailAction.OnViewGone -> copy(trophyDetailState = null)
            else -> this
        }

        is AppAction.TrophiesShopChildAction -> when (action.action) {
            is TrophiesShopAction.OnAppear -> copy(trophiesShopState = TrophiesShopState())
            is TrophiesShopAction.OnViewGone -> copy(trophiesShopState = null)
            else -> this
        }

        is AppAction.BaseBuilderChildAction -> when (action.action) {
            is BaseBuilderAction.OnAppear -> copy(baseBuilderState = BaseBuilderState())
            is BaseBuilderAction.OnViewGone -> copy(baseBuilderState = null)
            else -> this
        }

        is AppAction.BuildingListChildAction -> when (action.action) {
            is BuildingListAction.OnAppear -> copy(buildingListState = BuildingListState())
            is BuildingListAction.OnViewGone -> copy(buildingListState = null)
            // The building tapped in the list is the one the base builder, under it, places next
            is BuildingListAction.BuildingToConstruct ->
                copy(baseBuilderState = baseBuilderState?.copy(selectedBuildingToAdd = action.action.construction))
            else -> this
        }

        is AppAction.BuildingDetailsChildAction -> when (action.action) {
            is BuildingDetailsAction.OnAppear -> copy(buildingDetailsState = BuildingDetailsState())
            is BuildingDetailsAction.OnViewGone -> copy(buildingDetailsState = null)
            else -> this
        }

        is AppAction.MoreChildAction -> when (action.action) {
            is MoreAction.OnAppear -> copy(moreState = MoreState())
            is MoreAction.OnViewGone -> copy(moreState = null)
            else -> this
        }

        is AppAction.ZrxAccountChildAction -> when (action.action) {
            is ZrxAccountAction.OnAppear -> copy(zrxAccountState = ZrxAccountState())
            is ZrxAccountAction.OnViewGone -> copy(zrxAccountState = null)
            else -> this
        }

        is AppAction.SettingsChildAction -> when (action.action) {
            is SettingsAction.OnAppear -> copy(settingsState = SettingsState())
            is SettingsAction.OnViewGone -> copy(settingsState = null)
            else -> this
        }

        is AppAction.AudioSettingsChildAction -> when (action.action) {
            is AudioSettingsAction.OnAppear -> copy(audioSettingsState = AudioSettingsState())
            is AudioSettingsAction.OnViewGone -> copy(audioSettingsState = null)
            else -> this
        }

        is AppAction.HealthConnectChildAction -> when (action.action) {
            is HealthConnectAction.OnAppear -> copy(healthConnectState = HealthConnectState())
            is HealthConnectAction.OnViewGone -> copy(healthConnectState = null)
            else -> this
        }

        is AppAction.SupportChildAction -> when (action.action) {
            is SupportAction.OnAppear -> copy(supportState = SupportState())
            is SupportAction.OnViewGone -> copy(supportState = null)
            else -> this
        }

        is AppAction.DownloadsChildAction -> when (action.action) {
            is DownloadsAction.OnAppear -> copy(downloadsState = DownloadsState())
            is DownloadsAction.OnViewGone -> copy(downloadsState = null)
            else -> this
        }

        is AppAction.TrainingPlanCollectionChildAction -> when (action.action) {
            is TrainingPlanCollectionAction.OnAppear -> copy(trainingPlanCollectionState = TrainingPlanCollectionState())
            is TrainingPlanCollectionAction.OnViewGone -> copy(trainingPlanCollectionState = null)
            else -> this
        }

        is AppAction.TrainingPlanDetailsChildAction -> when (action.action) {
            is TrainingPlanDetailsAction.OnAppear -> copy(trainingPlanDetailsState = TrainingPlanDetailsState())
            is TrainingPlanDetailsAction.OnViewGone -> copy(trainingPlanDetailsState = null)
            else -> this
        }

        is AppAction.VirtualRacesDetailChildAction -> when (action.action) {
            is VirtualRacesDetailAction.OnAppear -> copy(virtualRacesDetailState = VirtualRacesDetailState())
            is VirtualRacesDetailAction.OnViewGone -> copy(virtualRacesDetailState = null)
            else -> this
        }

        is AppAction.StatisticsChildAction -> when (action.action) {
            is StatisticsAction.OnAppear -> copy(statisticsState = StatisticsState())
            is StatisticsAction.OnViewGone -> copy(statisticsState = null)
            else -> this
        }

        is AppAction.LightboxChildAction -> when (action.action) {
            is LightboxAction.OnAppear -> copy(lightboxState = LightboxState())
            is LightboxAction.OnViewGone -> copy(lightboxState = null)
            else -> this
        }

        else -> this
    }

    /**
     * Fixed values shared by every reduce call. WEB_VIEW_OUTCOMES is matched with `in`, that is by
     * equality, so only these three web view actions are rerouted, and the web view's OnAppear and
     * OnViewGone still fall through to withScreenOf. STORE_ORIGIN is the origin the membership
     * flow is built with at start-up.
     */
    private companion object {
        /** Memberships bought in the app store. */
        val STORE_ORIGIN = Memberships.Origin.IAP("google_play")

        /** What the web view ends with: its page's sign-in or registration, or its close (icon, back, page's Cancel). */
        val WEB_VIEW_OUTCOMES = listOf(WebViewAction.LoginIsSuccessful, WebViewAction.RegistrationIsSuccessful, WebViewAction.NavigateBack)
    }
}
