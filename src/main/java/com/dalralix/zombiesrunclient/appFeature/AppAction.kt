/*
 * Defines the closed set of actions the app-level feature accepts: a start signal, one wrapper per
 * child screen or feature carrying that feature's own action, and actions for reporting and
 * settling sync conflicts on base and trophy cabinet records. Because the class is sealed, a when
 * expression over it can be checked for exhaustiveness, so adding a subclass forces each such when
 * to handle it. Conflicts arrive together in one action. Each kind is then settled by its own
 * resolve action or its own dismiss action.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.activerun.ActiveRunAction
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.codex.main.CodexAction
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collection.CollectionAction
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.lightbox.LightboxAction
import com.dalralix.loading.LoadingAction
import com.dalralix.membership.MembershipAction
import com.dalralix.more.MoreAction
import com.dalralix.more.downloads.DownloadsAction
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.healthConnect.HealthConnectAction
import com.dalralix.more.support.SupportAction
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.news.NewsAction
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.screen.ScreenAction
import com.dalralix.statistics.StatisticsAction
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trophies.cabinet.TrophiesCabinetAction
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.webview.WebViewAction
import com.dalralix.workout.WorkoutAction
import com.dalralix.workoutlist.WorkoutListAction

/**
 * Each wrapper holds no logic of its own and keeps the child's action in a val named action, so
 * code matching a wrapper can hand that value to the matching child unchanged.
 */
internal sealed class AppAction {
    /**
     * A plain object with no payload, so every use refers to the same single instance and it can
     * be matched with is or compared by identity.
     */
    object OnApplicationStart : AppAction()

    class LoadingChildAction(val action: LoadingAction) : AppAction()

    class CodexChildAction(val action: CodexAction) : AppAction()

    class ActiveRunChildAction(val action: ActiveRunAction) : AppAction()

    class WorkoutListChildAction(val action: WorkoutListAction) : AppAction()

    class WorkoutChildAction(val action: WorkoutAction) : AppAction()

    class MoreChildAction(val action: MoreAction) : AppAction()

    class SupportChildAction(val action: SupportAction) : AppAction()

    class AudioSettingsChildAction(val action: AudioSettingsAction) : AppAction()

    class SettingsChildAction(val action: SettingsAction) : AppAction()

    class ZrxAccountChildAction(val action: ZrxAccountAction) : AppAction()

    class WebViewChildAction(val action: WebViewAction) : AppAction()

    class DownloadsChildAction(val action: DownloadsAction) : AppAction()

    class BuildingListChildAction(val action: BuildingListAction) : AppAction()

    class BuildingDetailsChildAction(val action: BuildingDetailsAction) : AppAction()

    class CollectionChildAction(val action: CollectionAction) : AppAction()

    class CollectibleDetailsChildAction(val action: CollectibleDetailsAction) : AppAction()

    class OnboardingChildAction(
        val action: OnboardingAction,
    ) : AppAction()

    class EpisodeDetailChildAction(
        val action: EpisodeDetailAction,
    ) : AppAction()

    class LightboxChildAction(
        val action: LightboxAction,
    ) : AppAction()

    class NewsChildAction(
        val action: NewsAction,
    ) : AppAction()

    class VirtualRacesDetailChildAction(
        val action: VirtualRacesDetailAction,
    ) : AppAction()

    /**
     * Home and Brand both wrap ScreenAction, so only the wrapper class tells which screen an
     * action belongs to; matching on the payload type alone could not separate them.
     */
    class HomeChildAction(
        val action: ScreenAction,
    ) : AppAction()

    class BrandChildAction(
        val action: ScreenAction,
    ) : AppAction()

    class MembershipChildAction(
        val action: MembershipAction,
    ) : AppAction()

    class StatisticsChildAction(
        val action: StatisticsAction,
    ) : AppAction()

    class NodesListChildAction(
        val action: NodesListAction,
    ) : AppAction()

    class BaseBuilderChildAction(
        val action: BaseBuilderAction,
    ) : AppAction()

    class TrophiesCabinetChildAction(
        val action: TrophiesCabinetAction,
    ) : AppAction()

    class TrophiesShopChildAction(
        val action: TrophiesShopAction,
    ) : AppAction()

    class TrophyDetailChildAction(
        val action: TrophyDetailAction,
    ) : AppAction()

    class TrainingPlanCollectionChildAction(
        val action: TrainingPlanCollectionAction,
    ) : AppAction()

    class TrainingPlanDetailsChildAction(
        val action: TrainingPlanDetailsAction,
    ) : AppAction()

    class NewAdventuresChildAction(
        val action: NewAdventuresAction,
    ) : AppAction()

    class HealthConnectChildAction(
        val action: HealthConnectAction
    ) : AppAction()

    /**
     * Both fields are nullable, so one action can carry a base conflict, a trophy conflict, both,
     * or neither, and a handler has to check each field separately.
     */
    class SyncConflicts(
        val baseConflict: SyncResult.Conflict<GycBaseRecord>?,
        val trophyConflict: SyncResult.Conflict<GycTrophyCabinetRecord>?,
    ) : AppAction()

    /**
     * Pairs the remote base record with a Boolean choice, so the handler has the remote data at
     * hand whichever way the choice goes.
     */
    class ResolveBaseConflict(val remoteBaseRecord: GycBaseRecord, val keepLocalRecord: Boolean) : AppAction()
    /**
     * Declared as a data object, so it gets a generated toString and equals, unlike the plain
     * object OnApplicationStart; it carries no record and no choice.
     */
    data object BaseConflictDismissed : AppAction()

    /**
     * Same shape as ResolveBaseConflict but typed to trophy cabinet records, so a base record
     * cannot be passed where a trophy resolution is expected.
     */
    class ResolveTrophyConflict(val remoteTrophyRecord: GycTrophyCabinetRecord, val keepLocalRecord: Boolean) : AppAction()
    /**
     * Trophy counterpart of BaseConflictDismissed, likewise a payload-free data object.
     */
    data object TrophyConflictDismissed : AppAction()
}
