/*
 * Gives backtick-named parentModule functions plain top-level names: each function passes its
 * arguments, unchanged and in the same order, to one such target and returns the target's result.
 * The signatures take a few shapes. ScopeDSL to Unit matches the body of a Koin scope block. Scope
 * plus ParametersHolder to a value matches a Koin definition that builds a Store, Reducer,
 * NetworkUtils, ZrxHealthConnectManager, ProductCodeProvider or AppInfo. The rest map AppState to
 * a child state, AppAction to a child action and back, or AppState plus a child state to a new
 * AppState. Nothing here holds state or requires a call order, so any such rule lives in the
 * targets.
 */
package com.dalralix.zombiesrunclient.di

import android.content.SharedPreferences
import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.base.buildingDetails.BuildingDetailsAction
import com.dalralix.base.buildingDetails.BuildingDetailsState
import com.dalralix.base.buildingList.BuildingListAction
import com.dalralix.base.buildingList.BuildingListState
import com.dalralix.collection.CollectionAction
import com.dalralix.collection.CollectionState
import com.dalralix.episodedetail.EpisodeDetailAction
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.lightbox.LightboxAction
import com.dalralix.lightbox.LightboxState
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.utils.NetworkUtils
import com.dalralix.more.MoreAction
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.SettingsState
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.settings.healthConnect.HealthConnectState
import com.dalralix.more.support.SupportAction
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.newAdventures.NewAdventuresState
import com.dalralix.news.NewsAction
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.onboarding.OnboardingState
import com.dalralix.screen.ScreenAction
import com.dalralix.statistics.StatisticsAction
import com.dalralix.subscriptions.billing.ProductCodeProvider
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.trophies.shop.TrophiesShopState
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.webview.WebViewAction
import com.dalralix.webview.WebViewState
import com.dalralix.workout.WorkoutAction
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// Static bridges that forward to the parentModule lambda bodies.

fun bridgeParentModuleLambda_0_0_8(dsl: ScopeDSL): Unit {
    // The suffix of each bridge name repeats the dollar-separated segments of its target, so
    // _0_0_8 reaches the $0$0$8 body. Keep the two in step when renaming, because a suffix that
    // names a different existing target still compiles but sends readers to the wrong body.
    // Returning the result of a Unit call is the same as just calling it.
    return `parentModule$lambda$0$0$8`(dsl)
}

/**
 * Takes a WebViewAction and returns an AppAction, the opposite direction to _0_0_38_61, which
 * takes an AppAction and returns a WebViewAction. Only the differing parameter types keep a caller
 * from mixing up the pair.
 */
fun bridgeParentModuleLambda_0_0_38_63(action: WebViewAction): AppAction {
    return `parentModule$lambda$0$0$38$63`(action)
}

/**
 * Shares the _0_0_38 prefix with the Reducer bridge _0_0_38, as do many of the state and action
 * mappings here, so only the last suffix tells them apart.
 */
fun bridgeParentModuleLambda_0_0_38_112(state: AppState): TrainingPlanCollectionState {
    return `parentModule$lambda$0$0$38$112`(state)
}

/**
 * Together with _0_0_30_0_0, which returns TrainingPlanDetailsState from AppState, this gives the
 * _30 group one function each way: AppState to the child state, and child action to AppAction.
 */
fun bridgeParentModuleLambda_0_0_30_0_1(action: TrainingPlanDetailsAction): AppAction {
    return `parentModule$lambda$0$0$30$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_24_0_1(action: BuildingListAction): AppAction {
    return `parentModule$lambda$0$0$24$0$1`(action)
}

/**
 * Its counterpart in the other direction, WorkoutAction to AppAction, is _0_0_38_27.
 */
fun bridgeParentModuleLambda_0_0_38_25(action: AppAction): WorkoutAction {
    return `parentModule$lambda$0$0$38$25`(action)
}

fun bridgeParentModuleLambda_0_0_33_0_0(state: AppState): LightboxState {
    return `parentModule$lambda$0$0$33$0$0`(state)
}

fun bridgeParentModuleLambda_0_0_10_0_0(state: AppState): OnboardingState {
    return `parentModule$lambda$0$0$10$0$0`(state)
}

/**
 * Takes the Koin Scope and the ParametersHolder given to a definition and returns whatever Store
 * the target builds. The star projections hide the Store's state and action types at this
 * signature.
 */
fun bridgeParentModuleLambda_0_0_20_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$20$0`(scope, holder)
}

/**
 * Two bridges return SettingsState from AppState: this one and _0_0_28_2_0. They reach different
 * targets, so swapping one for the other changes which body runs even though the types match.
 */
fun bridgeParentModuleLambda_0_0_38_96(state: AppState): SettingsState {
    return `parentModule$lambda$0$0$38$96`(state)
}

fun bridgeParentModuleLambda_0_0_38_47(action: ScreenAction): AppAction {
    return `parentModule$lambda$0$0$38$47`(action)
}

fun bridgeParentModuleLambda_0_0_38_53(action: AppAction): CollectionAction {
    return `parentModule$lambda$0$0$38$53`(action)
}

/**
 * The ScopeDSL is passed straight through, so the target works on whichever scope the caller is
 * currently building.
 */
fun bridgeParentModuleLambda_0_0_31(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$31`(dsl)
}

fun bridgeParentModuleLambda_0_0_12_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$12$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_11_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$11$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_13_0_1(action: ActiveRunAction): AppAction {
    return `parentModule$lambda$0$0$13$0$1`(action)
}

/**
 * Named with the _13 prefix shared by _0_0_13_0_0 (AppState to ActiveRunState) and _0_0_13_0_1
 * (ActiveRunAction to AppAction).
 */
fun bridgeParentModuleLambda_0_0_13(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$13`(dsl)
}

fun bridgeParentModuleLambda_0_0_16_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$16$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_38_13(action: AppAction): EpisodeDetailAction {
    return `parentModule$lambda$0$0$38$13`(action)
}

fun bridgeParentModuleLambda_0_0_28_6(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$28$6`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_28_0_1(action: MoreAction): AppAction {
    return `parentModule$lambda$0$0$28$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_38_17(action: AppAction): NodesListAction {
    return `parentModule$lambda$0$0$38$17`(action)
}

fun bridgeParentModuleLambda_0_0_26_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$26$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_9(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$9`(dsl)
}

fun bridgeParentModuleLambda_0_0_38_129(action: AppAction): StatisticsAction {
    return `parentModule$lambda$0$0$38$129`(action)
}

fun bridgeParentModuleLambda_0_0_38_39(action: WorkoutListAction): AppAction {
    return `parentModule$lambda$0$0$38$39`(action)
}

/**
 * The only bridge here typed to return a Reducer. It takes the same two Koin definition arguments
 * as the Store builders, and the _0_0_38_N mapping functions share its prefix.
 */
fun bridgeParentModuleLambda_0_0_38(scope: Scope, holder: ParametersHolder): Reducer<*, *> {
    return `parentModule$lambda$0$0$38`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_17_0_0(state: AppState): WorkoutListState {
    return `parentModule$lambda$0$0$17$0$0`(state)
}

fun bridgeParentModuleLambda_0_0_32_0_1(action: StatisticsAction): AppAction {
    return `parentModule$lambda$0$0$32$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_38_57(action: AppAction): NewAdventuresAction {
    return `parentModule$lambda$0$0$38$57`(action)
}

fun bridgeParentModuleLambda_0_0_38_91(action: MoreAction): AppAction {
    return `parentModule$lambda$0$0$38$91`(action)
}

fun bridgeParentModuleLambda_0_0_17_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$17$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_30_0_0(state: AppState): TrainingPlanDetailsState {
    return `parentModule$lambda$0$0$30$0$0`(state)
}

fun bridgeParentModuleLambda_0_0_38_77(action: AppAction): BaseBuilderAction {
    return `parentModule$lambda$0$0$38$77`(action)
}

fun bridgeParentModuleLambda_0_0_38_121(action: AppAction): VirtualRacesDetailAction {
    return `parentModule$lambda$0$0$38$121`(action)
}

/**
 * Second of the two AppState-to-SettingsState bridges; see _0_0_38_96 above for the other.
 */
fun bridgeParentModuleLambda_0_0_28_2_0(state: AppState): SettingsState {
    return `parentModule$lambda$0$0$28$2$0`(state)
}

fun bridgeParentModuleLambda_0_0_38_49(action: AppAction): NewsAction {
    return `parentModule$lambda$0$0$38$49`(action)
}

fun bridgeParentModuleLambda_0_0_19_0_1(action: ScreenAction): AppAction {
    return `parentModule$lambda$0$0$19$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_14_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$14$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_28_4(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$28$4`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_26_0_0(state: AppState): WebViewState {
    return `parentModule$lambda$0$0$26$0$0`(state)
}

/**
 * Nothing here caches the NetworkUtils, so each call runs the target again. Any single-instance
 * behaviour depends on how the caller registers this definition.
 */
fun bridgeParentModuleLambda_0_0_5(scope: Scope, holder: ParametersHolder): NetworkUtils {
    return `parentModule$lambda$0$0$5`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_28_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$28$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_38_37(action: AppAction): WorkoutListAction {
    return `parentModule$lambda$0$0$38$37`(action)
}

/**
 * The one bridge that takes a Koin Module together with ZrxSharedPreferences, AppInfo and
 * SharedPreferences. The four are forwarded in declared order, so reordering the parameters here
 * must be mirrored in the forwarding call.
 */
fun bridgeParentModuleLambda_0_0(
    zrxSharedPreferences: ZrxSharedPreferences,
    appInfo: AppInfo,
    sharedPreferences: SharedPreferences,
    module: Module,
): Unit {
    return `parentModule$lambda$0$0`(zrxSharedPreferences, appInfo, sharedPreferences, module)
}

fun bridgeParentModuleLambda_0_0_38_55(action: CollectionAction): AppAction {
    return `parentModule$lambda$0$0$38$55`(action)
}

/**
 * Takes the current AppState and a SettingsState and returns an AppState. With _0_0_38_96
 * (AppState to SettingsState) and _0_0_38_97 (AppAction to SettingsAction), it gives the _38 group
 * settings mappings in both directions.
 */
fun bridgeParentModuleLambda_0_0_38_98(state: AppState, settingsState: SettingsState): AppState {
    return `parentModule$lambda$0$0$38$98`(state, settingsState)
}

fun bridgeParentModuleLambda_0_0_38_85(action: AppAction): BuildingDetailsAction {
    return `parentModule$lambda$0$0$38$85`(action)
}

/**
 * Returns the ProductCodeProvider built by the target from the Koin scope and parameters. No value
 * is cached here.
 */
fun bridgeParentModuleLambda_0_0_34(scope: Scope, holder: ParametersHolder): ProductCodeProvider {
    return `parentModule$lambda$0$0$34`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_38_135(action: LightboxAction): AppAction {
    return `parentModule$lambda$0$0$38$135`(action)
}

fun bridgeParentModuleLambda_0_0_24_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$24$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_22_0_0(state: AppState): NewAdventuresState {
    return `parentModule$lambda$0$0$22$0$0`(state)
}

fun bridgeParentModuleLambda_0_0_27_2_1(action: TrophiesShopAction): AppAction {
    return `parentModule$lambda$0$0$27$2$1`(action)
}

/**
 * The parent AppState comes first and the CollectionState second, and the target receives them in
 * that order. The related actions are mapped by _0_0_38_53 (AppAction to CollectionAction) and
 * _0_0_38_55 (CollectionAction to AppAction).
 */
fun bridgeParentModuleLambda_0_0_38_54(state: AppState, collectionState: CollectionState): AppState {
    return `parentModule$lambda$0$0$38$54`(state, collectionState)
}

fun bridgeParentModuleLambda_0_0_13_0_0(state: AppState): ActiveRunState {
    return `parentModule$lambda$0$0$13$0$0`(state)
}

/**
 * Merge step for building details; _0_0_38_85 provides the matching
 * AppAction-to-BuildingDetailsAction mapping.
 */
fun bridgeParentModuleLambda_0_0_38_86(state: AppState, buildingDetailsState: BuildingDetailsState): AppState {
    return `parentModule$lambda$0$0$38$86`(state, buildingDetailsState)
}

fun bridgeParentModuleLambda_0_0_11(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$11`(dsl)
}

fun bridgeParentModuleLambda_0_0_19(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$19`(dsl)
}

fun bridgeParentModuleLambda_0_0_28_3(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$28$3`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_27_2_0(state: AppState): TrophiesShopState {
    return `parentModule$lambda$0$0$27$2$0`(state)
}

fun bridgeParentModuleLambda_0_0_38_9(action: AppAction): OnboardingAction {
    return `parentModule$lambda$0$0$38$9`(action)
}

fun bridgeParentModuleLambda_0_0_18(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$18`(dsl)
}

fun bridgeParentModuleLambda_0_0_33_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$33$0`(scope, holder)
}

/**
 * Merge step for MembershipState. Its action path runs through _0_0_38_31, which lifts a
 * MembershipAction into an AppAction.
 */
fun bridgeParentModuleLambda_0_0_38_30(state: AppState, membershipState: MembershipState): AppState {
    return `parentModule$lambda$0$0$38$30`(state, membershipState)
}

fun bridgeParentModuleLambda_0_0_28_4_0(state: AppState): HealthConnectState {
    return `parentModule$lambda$0$0$28$4$0`(state)
}

fun bridgeParentModuleLambda_0_0_38_20(state: AppState): ActiveRunState {
    return `parentModule$lambda$0$0$38$20`(state)
}

fun bridgeParentModuleLambda_0_0_38_100(state: AppState): AudioSettingsState {
    return `parentModule$lambda$0$0$38$100`(state)
}

fun bridgeParentModuleLambda_0_0_38_31(action: MembershipAction): AppAction {
    return `parentModule$lambda$0$0$38$31`(action)
}

/**
 * AppInfo arrives as an ordinary argument ahead of the Koin scope and parameters, so the target
 * receives it directly rather than through the holder.
 */
fun bridgeParentModuleLambda_0_0_4(appInfo: AppInfo, scope: Scope, holder: ParametersHolder): AppInfo {
    return `parentModule$lambda$0$0$4`(appInfo, scope, holder)
}

fun bridgeParentModuleLambda_0_0_29(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$29`(dsl)
}

fun bridgeParentModuleLambda_0_0_33(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$33`(dsl)
}

fun bridgeParentModuleLambda_0_0_38_111(action: SupportAction): AppAction {
    return `parentModule$lambda$0$0$38$111`(action)
}

/**
 * One of two AppState-to-HealthConnectState bridges; the other is _0_0_28_4_0. Each reaches its
 * own target.
 */
fun bridgeParentModuleLambda_0_0_38_104(state: AppState): HealthConnectState {
    return `parentModule$lambda$0$0$38$104`(state)
}

fun bridgeParentModuleLambda_0_0_12(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$12`(dsl)
}

fun bridgeParentModuleLambda_0_0_21_0_1(action: CollectionAction): AppAction {
    return `parentModule$lambda$0$0$21$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_38_61(action: AppAction): WebViewAction {
    return `parentModule$lambda$0$0$38$61`(action)
}

/**
 * Matches the type of _0_0_22_0_0 but forwards to a different body.
 */
fun bridgeParentModuleLambda_0_0_38_56(state: AppState): NewAdventuresState {
    return `parentModule$lambda$0$0$38$56`(state)
}

fun bridgeParentModuleLambda_0_0_10_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$10$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_11_0_0(state: AppState): EpisodeDetailState {
    return `parentModule$lambda$0$0$11$0$0`(state)
}

fun bridgeParentModuleLambda_0_0_38_109(action: AppAction): SupportAction {
    return `parentModule$lambda$0$0$38$109`(action)
}

fun bridgeParentModuleLambda_0_0_10(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$10`(dsl)
}

fun bridgeParentModuleLambda_0_0_38_27(action: WorkoutAction): AppAction {
    return `parentModule$lambda$0$0$38$27`(action)
}

fun bridgeParentModuleLambda_0_0_12_0_1(action: NodesListAction): AppAction {
    return `parentModule$lambda$0$0$12$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_38_16(state: AppState): NodesListState {
    return `parentModule$lambda$0$0$38$16`(state)
}

fun bridgeParentModuleLambda_0_0_38_97(action: AppAction): SettingsAction {
    return `parentModule$lambda$0$0$38$97`(action)
}

/**
 * Returns the ZrxHealthConnectManager produced by the target; each call runs the target anew.
 */
fun bridgeParentModuleLambda_0_0_6(scope: Scope, holder: ParametersHolder): ZrxHealthConnectManager {
    return `parentModule$lambda$0$0$6`(scope, holder)
}

/**
 * Combines AppState with an OnboardingState. Related mappings are _0_0_38_9 (AppAction to
 * OnboardingAction) and _0_0_10_0_0 (AppState to OnboardingState).
 */
fun bridgeParentModuleLambda_0_0_38_10(state: AppState, onboardingState: OnboardingState): AppState {
    return `parentModule$lambda$0$0$38$10`(state, onboardingState)
}

fun bridgeParentModuleLambda_0_0_38_116(state: AppState): TrainingPlanDetailsState {
    return `parentModule$lambda$0$0$38$116`(state)
}

/**
 * Takes AppState first and EpisodeDetailState second. The action mapping in the same _38 group is
 * _0_0_38_13.
 */
fun bridgeParentModuleLambda_0_0_38_14(state: AppState, episodeDetailState: EpisodeDetailState): AppState {
    return `parentModule$lambda$0$0$38$14`(state, episodeDetailState)
}

fun bridgeParentModuleLambda_0_0_25(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$25`(dsl)
}

/**
 * Three bridges take a ScreenAction and return an AppAction: _0_0_38_47, _0_0_19_0_1 and this one.
 * Pick by suffix, not by type, since all three have the same signature.
 */
fun bridgeParentModuleLambda_0_0_18_0_1(action: ScreenAction): AppAction {
    return `parentModule$lambda$0$0$18$0$1`(action)
}

fun bridgeParentModuleLambda_0_0_38_76(state: AppState): BaseBuilderState {
    return `parentModule$lambda$0$0$38$76`(state)
}

fun bridgeParentModuleLambda_0_0_27_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$27$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_15_0(scope: Scope, holder: ParametersHolder): Store<*, *> {
    return `parentModule$lambda$0$0$15$0`(scope, holder)
}

fun bridgeParentModuleLambda_0_0_24_0_0(state: AppState): BuildingListState {
    return `parentModule$lambda$0$0$24$0$0`(state)
}

/**
 * Same signature as _0_0_26_0_0. The paired action mappings are _0_0_38_61 and _0_0_38_63.
 */
fun bridgeParentModuleLambda_0_0_38_60(state: AppState): WebViewState {
    return `parentModule$lambda$0$0$38$60`(state)
}

/**
 * Forms the _15 pair with _0_0_15_0, which builds a Store from the Koin scope and parameters.
 */
fun bridgeParentModuleLambda_0_0_15(dsl: ScopeDSL): Unit {
    return `parentModule$lambda$0$0$15`(dsl)
}
