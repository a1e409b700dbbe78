/*
 * Exposes public top-level functions that each pass their arguments unchanged to one lambda body
 * and return its result, so those bodies can be reached under fixed public names. Because of
 * JvmName together with JvmMultifileClass, these functions compile into the DiModulesKt facade
 * class along with any other file that declares the same name. By signature, the bridges fall into
 * five groups: projections from AppState to a feature state, merges of a feature state back into
 * AppState, conversions between AppAction and feature actions, Koin definition bodies that take a
 * Scope and a ParametersHolder, and ScopeDSL blocks. No bridge calls another or holds state, so
 * call order is set only by whoever invokes them.
 */
@file:JvmName("DiModulesKt")
@file:JvmMultifileClass

package com.dalralix.zombiesrunclient.di

import android.content.SharedPreferences

import com.dalralix.activerun.ActiveRunAction
import com.dalralix.activerun.ActiveRunState
import com.dalralix.assetloader.AssetLoader
import com.dalralix.base.baseBuilder.BaseBuilderAction
import com.dalralix.base.baseBuilder.BaseBuilderState
import com.dalralix.codex.main.CodexAction
import com.dalralix.codex.main.CodexState
import com.dalralix.collectibledetails.CollectibleDetailsAction
import com.dalralix.collectibledetails.CollectibleDetailsState
import com.dalralix.collection.CollectionState
import com.dalralix.episodedetail.EpisodeDetailState
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Store
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import com.dalralix.membership.MembershipAction
import com.dalralix.membership.MembershipState
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.more.MoreState
import com.dalralix.more.downloads.DownloadsAction
import com.dalralix.more.downloads.DownloadsState
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.audio.AudioSettingsAction
import com.dalralix.more.settings.audio.AudioSettingsState
import com.dalralix.more.settings.healthConnect.HealthConnectAction
import com.dalralix.more.support.SupportAction
import com.dalralix.more.support.SupportState
import com.dalralix.more.zrxAccount.ZrxAccountAction
import com.dalralix.more.zrxAccount.ZrxAccountState
import com.dalralix.newAdventures.NewAdventuresAction
import com.dalralix.news.NewsState
import com.dalralix.nodeslists.NodesListAction
import com.dalralix.nodeslists.NodesListState
import com.dalralix.onboarding.OnboardingAction
import com.dalralix.screen.ScreenAction
import com.dalralix.screen.ScreenState
import com.dalralix.statistics.StatisticsAction
import com.dalralix.statistics.StatisticsState
import com.dalralix.subscriptions.MembershipManager
import com.dalralix.trainingplans.collection.TrainingPlanCollectionAction
import com.dalralix.trainingplans.collection.TrainingPlanCollectionState
import com.dalralix.trophies.detail.TrophyDetailAction
import com.dalralix.trophies.detail.TrophyDetailState
import com.dalralix.trophies.shop.TrophiesShopAction
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.workout.WorkoutState
import com.dalralix.workoutlist.WorkoutListAction
import com.dalralix.workoutlist.WorkoutListState
import com.dalralix.zombiesrunclient.appFeature.AppAction
import com.dalralix.zombiesrunclient.appFeature.AppState

import kotlin.Unit
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

// Bridges that forward to the parent module's lambda bodies.

fun parentModuleBridge_0_0_38_11(action: OnboardingAction): AppAction =
    parentModule_lambda_0_0_38_11(action)

/**
 * Merges take the current AppState and one feature state and return an AppState. The bridge adds
 * no copying or checking, so whatever the lambda returns reaches the caller as is, including the
 * same instance.
 */
fun parentModuleBridge_0_0_38_50(state: AppState, state1: NewsState): AppState =
    parentModule_lambda_0_0_38_50(state, state1)

/**
 * This has the same signature as parentModuleBridge_0_0_38_42 further down, but each forwards to a
 * different lambda. Swapping one bridge for the other changes which ScreenState merge runs, even
 * though the compiler accepts either.
 */
fun parentModuleBridge_0_0_38_46(state: AppState, state1: ScreenState): AppState =
    parentModule_lambda_0_0_38_46(state, state1)

/**
 * Projections read a feature state out of AppState. parentModuleBridge_0_0_38_68 has this
 * identical AppState to TrophyDetailState signature but targets another lambda, so keep each
 * caller on the bridge it already uses.
 */
fun parentModuleBridge_0_0_27_1_0(state: AppState): TrophyDetailState =
    parentModule_lambda_0_0_27_1_0(state)

fun parentModuleBridge_0_0_38_126(state: AppState, state1: DownloadsState): AppState =
    parentModule_lambda_0_0_38_126(state, state1)

fun parentModuleBridge_0_0_38_78(state: AppState, state1: BaseBuilderState): AppState =
    parentModule_lambda_0_0_38_78(state, state1)

fun parentModuleBridge_0_0_28_0_0(state: AppState): MoreState =
    parentModule_lambda_0_0_28_0_0(state)

/**
 * Lifts a feature action into AppAction. parentModuleBridge_0_0_38_71 shares this exact signature
 * with a different target, and parentModuleBridge_0_0_38_69 goes the other way, from AppAction to
 * TrophyDetailAction, so a round trip passes through separate lambdas.
 */
fun parentModuleBridge_0_0_27_1_1(action: TrophyDetailAction): AppAction =
    parentModule_lambda_0_0_27_1_1(action)

fun parentModuleBridge_0_0_16_0_0(state: AppState): CollectibleDetailsState =
    parentModule_lambda_0_0_16_0_0(state)

/**
 * Narrows an AppAction to an ActiveRunAction. The return type is non-null, so this bridge never
 * hands back null: for any AppAction passed in, the lambda must either return some ActiveRunAction
 * or throw.
 */
fun parentModuleBridge_0_0_38_21(action: AppAction): ActiveRunAction =
    parentModule_lambda_0_0_38_21(action)

fun parentModuleBridge_0_0_28_6_0(state: AppState): DownloadsState =
    parentModule_lambda_0_0_28_6_0(state)

/**
 * This is the only bridge that returns a Koin Module. It passes its three arguments in order, so
 * the ZrxSharedPreferences must come first, then the plain SharedPreferences, then the AppInfo.
 * The private bodies parentModule_lambda_0_0_3 and parentModule_lambda_0_0_4 below return captured
 * values of exactly these types.
 */
fun parentModuleBridge_0(
    preferences: ZrxSharedPreferences,
    preferences1: SharedPreferences,
    info: AppInfo
): Module = parentModule_lambda_0(preferences, preferences1, info)

fun parentModuleBridge_0_0_38_59(action: NewAdventuresAction): AppAction =
    parentModule_lambda_0_0_38_59(action)

fun parentModuleBridge_0_0_38_0(state: AppState): CodexState =
    parentModule_lambda_0_0_38_0(state)

/**
 * Store factories follow Koin's definition shape of a Scope plus a ParametersHolder. The result is
 * typed Store<*, *>, so a caller that needs concrete state and action types has to cast, and a
 * wrong cast fails only at run time.
 */
fun parentModuleBridge_0_0_19_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_19_0(scope, holder)

fun parentModuleBridge_0_0_31_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_31_0(scope, holder)

fun parentModuleBridge_0_0_38_68(state: AppState): TrophyDetailState =
    parentModule_lambda_0_0_38_68(state)

fun parentModuleBridge_0_0_38_115(action: TrainingPlanCollectionAction): AppAction =
    parentModule_lambda_0_0_38_115(action)

fun parentModuleBridge_0_0_20_0_0(state: AppState): NewsState =
    parentModule_lambda_0_0_20_0_0(state)

fun parentModuleBridge_0_0_28_4_1(action: HealthConnectAction): AppAction =
    parentModule_lambda_0_0_28_4_1(action)

fun parentModuleBridge_0_0_38_29(action: AppAction): MembershipAction =
    parentModule_lambda_0_0_38_29(action)

fun parentModuleBridge_0_0_38_12(state: AppState): EpisodeDetailState =
    parentModule_lambda_0_0_38_12(state)

/**
 * Uses the same Scope and ParametersHolder shape as the store factories. It returns a concrete
 * AssetLoader rather than a star-projected Store, so no cast is needed on the caller's side.
 */
fun parentModuleBridge_0_0_2(scope: Scope, holder: ParametersHolder): AssetLoader =
    parentModule_lambda_0_0_2(scope, holder)

fun parentModuleBridge_0_0_38_127(action: DownloadsAction): AppAction =
    parentModule_lambda_0_0_38_127(action)

fun parentModuleBridge_0_0_38_128(state: AppState): StatisticsState =
    parentModule_lambda_0_0_38_128(state)

fun parentModuleBridge_0_0_9_0_1(action: LoadingAction): AppAction =
    parentModule_lambda_0_0_9_0_1(action)

fun parentModuleBridge_0_0_38_101(action: AppAction): AudioSettingsAction =
    parentModule_lambda_0_0_38_101(action)

fun parentModuleBridge_0_0_38_69(action: AppAction): TrophyDetailAction =
    parentModule_lambda_0_0_38_69(action)

fun parentModuleBridge_0_0_28_5_0(state: AppState): SupportState =
    parentModule_lambda_0_0_28_5_0(state)

fun parentModuleBridge_0_0_38_44(state: AppState): ScreenState =
    parentModule_lambda_0_0_38_44(state)

fun parentModuleBridge_0_0_23_0_0(state: AppState): BaseBuilderState =
    parentModule_lambda_0_0_23_0_0(state)

fun parentModuleBridge_0_0_28_5(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_28_5(scope, holder)

fun parentModuleBridge_0_0_38_19(action: NodesListAction): AppAction =
    parentModule_lambda_0_0_38_19(action)

fun parentModuleBridge_0_0_38_26(state: AppState, state1: WorkoutState): AppState =
    parentModule_lambda_0_0_38_26(state, state1)

fun parentModuleBridge_0_0_38_45(action: AppAction): ScreenAction =
    parentModule_lambda_0_0_38_45(action)

fun parentModuleBridge_0_0_28_2(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_28_2(scope, holder)

fun parentModuleBridge_0_0_17_0_1(action: WorkoutListAction): AppAction =
    parentModule_lambda_0_0_17_0_1(action)

fun parentModuleBridge_0_0_38_105(action: AppAction): HealthConnectAction =
    parentModule_lambda_0_0_38_105(action)

fun parentModuleBridge_0_0_38_107(action: HealthConnectAction): AppAction =
    parentModule_lambda_0_0_38_107(action)

fun parentModuleBridge_0_0_28_2_1(action: SettingsAction): AppAction =
    parentModule_lambda_0_0_28_2_1(action)

fun parentModuleBridge_0_0_28_1(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_28_1(scope, holder)

fun parentModuleBridge_0_0_28_3_0(state: AppState): AudioSettingsState =
    parentModule_lambda_0_0_28_3_0(state)

/**
 * ScopeDSL bridges return Unit, so their effect is whatever the lambda does to the dsl receiver
 * passed in. Any declarations it makes land on that argument rather than in a return value.
 */
fun parentModuleBridge_0_0_21(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_21(dsl)

/**
 * Supplies the DispatcherProvider through the same Scope and ParametersHolder pair, typed
 * concretely rather than star-projected.
 */
fun parentModuleBridge_0_0_40(scope: Scope, holder: ParametersHolder): DispatcherProvider =
    parentModule_lambda_0_0_40(scope, holder)

fun parentModuleBridge_0_0_38_71(action: TrophyDetailAction): AppAction =
    parentModule_lambda_0_0_38_71(action)

fun parentModuleBridge_0_0_38_6(state: AppState, state1: LoadingState): AppState =
    parentModule_lambda_0_0_38_6(state, state1)

fun parentModuleBridge_0_0_38_103(action: AudioSettingsAction): AppAction =
    parentModule_lambda_0_0_38_103(action)

fun parentModuleBridge_0_0_38_108(state: AppState): SupportState =
    parentModule_lambda_0_0_38_108(state)

fun parentModuleBridge_0_0_32(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_32(dsl)

fun parentModuleBridge_0_0_23_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_23_0(scope, holder)

fun parentModuleBridge_0_0_38_42(state: AppState, state1: ScreenState): AppState =
    parentModule_lambda_0_0_38_42(state, state1)

/**
 * Forwards to parentModule_lambda_0_0_36_1, defined at the end of this file, which ignores the
 * string and returns the preferences it was given. For example, parentModuleBridge_0_0_36_1(prefs,
 * "any") yields prefs itself, the same reference.
 */
fun parentModuleBridge_0_0_36_1(preferences: SharedPreferences, s: String): SharedPreferences =
    parentModule_lambda_0_0_36_1(preferences, s)

fun parentModuleBridge_0_0_16_0_1(action: CollectibleDetailsAction): AppAction =
    parentModule_lambda_0_0_16_0_1(action)

fun parentModuleBridge_0_0_38_131(action: StatisticsAction): AppAction =
    parentModule_lambda_0_0_38_131(action)

fun parentModuleBridge_0_0_38_23(action: ActiveRunAction): AppAction =
    parentModule_lambda_0_0_38_23(action)

/**
 * Returns a mutable CharArray rather than a String, so a caller can overwrite the characters after
 * use. Whether the array is shared between calls depends entirely on the lambda.
 */
fun parentModuleBridge_0_0_36_0(s: String): CharArray =
    parentModule_lambda_0_0_36_0(s)

fun parentModuleBridge_0_0_21_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_21_0(scope, holder)

fun parentModuleBridge_0_0_38_36(state: AppState): WorkoutListState =
    parentModule_lambda_0_0_38_36(state)

fun parentModuleBridge_0_0_38_123(action: VirtualRacesDetailAction): AppAction =
    parentModule_lambda_0_0_38_123(action)

fun parentModuleBridge_0_0_38_24(state: AppState): WorkoutState =
    parentModule_lambda_0_0_38_24(state)

fun parentModuleBridge_0_0_38_130(state: AppState, state1: StatisticsState): AppState =
    parentModule_lambda_0_0_38_130(state, state1)

fun parentModuleBridge_0_0_38_28(state: AppState): MembershipState =
    parentModule_lambda_0_0_38_28(state)

fun parentModuleBridge_0_0_8_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_8_0(scope, holder)

fun parentModuleBridge_0_0_30(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_30(dsl)

fun parentModuleBridge_0_0_27(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_27(dsl)

fun parentModuleBridge_0_0_22(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_22(dsl)

fun parentModuleBridge_0_0_38_32(state: AppState): CollectibleDetailsState =
    parentModule_lambda_0_0_38_32(state)

fun parentModuleBridge_0_0_28_5_1(action: SupportAction): AppAction =
    parentModule_lambda_0_0_28_5_1(action)

fun parentModuleBridge_0_0_20(dsl: ScopeDSL): Unit =
    parentModule_lambda_0_0_20(dsl)

fun parentModuleBridge_0_0_38_7(action: LoadingAction): AppAction =
    parentModule_lambda_0_0_38_7(action)

fun parentModuleBridge_0_0_29_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_29_0(scope, holder)

fun parentModuleBridge_0_0_38_18(state: AppState, state1: NodesListState): AppState =
    parentModule_lambda_0_0_38_18(state, state1)

fun parentModuleBridge_0_0_29_0_0(state: AppState): TrainingPlanCollectionState =
    parentModule_lambda_0_0_29_0_0(state)

fun parentModuleBridge_0_0_38_79(action: BaseBuilderAction): AppAction =
    parentModule_lambda_0_0_38_79(action)

fun parentModuleBridge_0_0_28_1_1(action: ZrxAccountAction): AppAction =
    parentModule_lambda_0_0_28_1_1(action)

fun parentModuleBridge_0_0_38_34(state: AppState, state1: CollectibleDetailsState): AppState =
    parentModule_lambda_0_0_38_34(state, state1)

fun parentModuleBridge_0_0_21_0_0(state: AppState): CollectionState =
    parentModule_lambda_0_0_21_0_0(state)

fun parentModuleBridge_0_0_38_3(action: CodexAction): AppAction =
    parentModule_lambda_0_0_38_3(action)

fun parentModuleBridge_0_0_38_110(state: AppState, state1: SupportState): AppState =
    parentModule_lambda_0_0_38_110(state, state1)

fun parentModuleBridge_0_0_38_75(action: TrophiesShopAction): AppAction =
    parentModule_lambda_0_0_38_75(action)

fun parentModuleBridge_0_0_38_22(state: AppState, state1: ActiveRunState): AppState =
    parentModule_lambda_0_0_38_22(state, state1)

fun parentModuleBridge_0_0_22_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_22_0(scope, holder)

fun parentModuleBridge_0_0_38_113(action: AppAction): TrainingPlanCollectionAction =
    parentModule_lambda_0_0_38_113(action)

fun parentModuleBridge_0_0_39(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_39(scope, holder)

fun parentModuleBridge_0_0_38_73(action: AppAction): TrophiesShopAction =
    parentModule_lambda_0_0_38_73(action)

fun parentModuleBridge_0_0_38_125(action: AppAction): DownloadsAction =
    parentModule_lambda_0_0_38_125(action)

fun parentModuleBridge_0_0_28_1_0(state: AppState): ZrxAccountState =
    parentModule_lambda_0_0_28_1_0(state)

fun parentModuleBridge_0_0_38_43(action: ScreenAction): AppAction =
    parentModule_lambda_0_0_38_43(action)

fun parentModuleBridge_0_0_38_70(state: AppState, state1: TrophyDetailState): AppState =
    parentModule_lambda_0_0_38_70(state, state1)

/**
 * This bridge mixes extra inputs with the Koin Scope and ParametersHolder pair. The String and
 * SharedPreferences come first, and all four arguments are passed to the lambda in that same
 * order.
 */
fun parentModuleBridge_0_0_36(
    s: String,
    preferences: SharedPreferences,
    scope: Scope,
    holder: ParametersHolder
): MembershipManager = parentModule_lambda_0_0_36(s, preferences, scope, holder)

fun parentModuleBridge_0_0_30_0(scope: Scope, holder: ParametersHolder): Store<*, *> =
    parentModule_lambda_0_0_30_0(scope, holder)

/**
 * Follows the Koin definition shape, with the captured ZrxSharedPreferences as an extra leading
 * parameter. Scope and holder are ignored and the same instance comes back, so every call through
 * this body yields the object that was passed in.
 */
private fun parentModule_lambda_0_0_3(
    preferences: ZrxSharedPreferences,
    scope: Scope,
    holder: ParametersHolder
): ZrxSharedPreferences {
    return preferences
}

/**
 * Ignores the String entirely: for any input string, the result is the preferences object
 * received, identical by reference. parentModuleBridge_0_0_36_1 relies on this body.
 */
private fun parentModule_lambda_0_0_36_1(preferences: SharedPreferences, it: String): SharedPreferences {
    return preferences
}

/**
 * Returns the captured AppInfo unchanged and ignores scope and holder, so each call hands back the
 * one instance it was given.
 */
private fun parentModule_lambda_0_0_4(info: AppInfo, scope: Scope, holder: ParametersHolder): AppInfo {
    return info
}

/**
 * Yields the constant 2006 on every call, whatever the scope or holder. Changing the literal
 * changes what any consumer of this body receives.
 */
private fun parentModule_lambda_0_0_7(scope: Scope, holder: ParametersHolder): Int {
    return 2006
}
