/*
 * Gathers the app's whole UI state into one value: a data class with one nullable slot per screen
 * or feature, plus two slots for sync conflict results on base and trophy cabinet records. Every
 * property is a val that defaults to null, so AppState() carries no screen state, and any change
 * produces a new instance instead of altering this one.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.activerun.ActiveRunState
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.codex.main.CodexState
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collection.CollectionState
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.lightbox.LightboxState
import com.dalralix.loading.LoadingState
import com.dalralix.membership.MembershipState
import com.dalralix.more.MoreState
import com.dalralix.more.downloads.DownloadsState
import com.dalralix.more.settings.SettingsState
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.settings.healthConnect.HealthConnectState
import com.dalralix.more.support.SupportState
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.news.NewsState
import com.dalralix.nodeslists.NodesListState
import com.dalralix.onboarding.OnboardingState
import com.dalralix.screen.ScreenState
import com.dalralix.statistics.StatisticsState
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.trophies.cabinet.TrophiesCabinetState
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.virtualraces.VirtualRacesDetailState
import com.dalralix.webview.WebViewState
import com.dalralix.workout.WorkoutState
import com.dalralix.workoutlist.WorkoutListState

/**
 * Because this is a data class, copy(workoutState = x) returns a new value with only that slot
 * replaced and the other thirty-five carried over. equals and hashCode compare all thirty-six
 * properties, so a change in any one screen's state makes the whole value unequal to the previous
 * one. homeState and brandState share the ScreenState type, so the compiler cannot catch one being
 * passed for the other. The generic types on the two conflict slots restrict each to conflicts for
 * its own record kind.
 */
internal data class AppState(
    val homeState: ScreenState? = null,
    val brandState: ScreenState? = null,
    val newsState: NewsState? = null,
    val collectionState: CollectionState? = null,
    val newAdventuresState: NewAdventuresState? = null,
    val codexState: CodexState? = null,
    val loadingState: LoadingState? = null,
    val onboardingState: OnboardingState? = null,
    val episodeDetailState: EpisodeDetailState? = null,
    val nodesListState: NodesListState? = null,
    val activeRunState: ActiveRunState? = null,
    val workoutState: WorkoutState? = null,
    val workoutListState: WorkoutListState? = null,
    val membershipState: MembershipState? = null,
    val collectibleDetailsState: CollectibleDetailsState? = null,
    val webViewState: WebViewState? = null,
    val trophiesCabinetState: TrophiesCabinetState? = null,
    val trophyDetailState: TrophyDetailState? = null,
    val trophiesShopState: TrophiesShopState? = null,
    val baseBuilderState: BaseBuilderState? = null,
    val buildingListState: BuildingListState? = null,
    val buildingDetailsState: BuildingDetailsState? = null,
    val moreState: MoreState? = null,
    val zrxAccountState: ZrxAccountState? = null,
    val settingsState: SettingsState? = null,
    val audioSettingsState: AudioSettingsState? = null,
    val healthConnectState: HealthConnectState? = null,
    val supportState: SupportState? = null,
    val downloadsState: DownloadsState? = null,
    val trainingPlanCollectionState: TrainingPlanCollectionState? = null,
    val trainingPlanDetailsState: TrainingPlanDetailsState? = null,
    val virtualRacesDetailState: VirtualRacesDetailState? = null,
    val statisticsState: StatisticsState? = null,
    val lightboxState: LightboxState? = null,

    // Sync conflict states
    val baseConflict: SyncResult.Conflict<GycBaseRecord>? = null,
    val trophyConflict: SyncResult.Conflict<GycTrophyCabinetRecord>? = null,
)
