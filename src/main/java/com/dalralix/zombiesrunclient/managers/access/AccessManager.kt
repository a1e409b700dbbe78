/*
 * Decides whether the user may open a mission and builds the evaluator for what content is
 * visible, from membership level, mission unlocks and purchased race entries. A
 * MissionUnlockController is built at construction from the free-user flag and owns all unlock
 * state; the canUnlock, hasUnlockedMission, nextUnlockDate and unlockMission members only delegate
 * to it. getAuthorisationState turns each mission's access challenges into per-challenge
 * AUTH_STATE flows and reduces them to the most permissive state. The visibility evaluator is
 * rebuilt each time the purchased races or the membership level change.
 */
package com.dalralix.zombiesrunclient.managers.access

import android.content.Context
import android.util.Log
import android.util.Pair

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager.MembershipLevel
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.prerequisites.CascadingPrerequisiteEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisiteExpression
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorImpl
import com.dalralix.coreutils.reducers.Reducer
import com.dalralix.zombiesrunclient.EnvironmentImpl
import com.dalralix.zombiesrunclient.playerdata.prerequisites.VisibilityPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.evaluators.FunctionPrerequisiteExpressionEvaluator
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionSpecifier
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import java.util.Arrays
import java.util.Date

/**
 * Main manager for access to and authorisation of various content within the ZombiesRun application. This object intersects the state
 * of the users unlock status, subscription level and more to determine what content to display to the user.
 */

class AccessManager(context: Context, environment: EnvironmentImpl) {
    /**
     * Declared before the init block so it is already set when init reads it, since Kotlin runs
     * property initialisers and init blocks in declaration order.
     */
    internal val mMembershipManager: MembershipManager = environment.getMembershipManager()
    private val mUnlockController: MissionUnlockController
    val visibilityEvaluator: Flowable<PrerequisitesEvaluator>

    /**
     * A lower permission number means more access: UNLOCKED (1) is the most open and
     * LOCKED_NO_RESOLUTION (6) the most closed.
     */
    enum class AUTH_STATE private constructor(permission: kotlin.Int) {
        UNLOCKED(1),
        UNLOCKED_WITH_ADS(2),
        LOCKED_UNLOCKABLE(3),
        LOCKED_UNLOCKABLE_LATER(4),
        LOCKED_UPGRADABLE(5),
        LOCKED_NO_RESOLUTION(6);

        val permission: Int

        init {
            this.permission = permission
        }

        companion object {
            /**
             * Returns the state with the lower permission number, and lhs on a tie; for example
             * LOCKED_UPGRADABLE (5) and UNLOCKED_WITH_ADS (2) give UNLOCKED_WITH_ADS.
             */
            fun mostPermissive(lhs: AccessManager.AUTH_STATE, rhs: AccessManager.AUTH_STATE): AccessManager.AUTH_STATE {
                if (rhs.permission < lhs.permission) {
                    return rhs
                }
                return lhs
            }
        }
    }

    init {

        // True for any level that is neither a full nor a legacy subscription.
        val isFreeUser = mMembershipManager.membershipLevelFlow.map(Function<MembershipLevel, Boolean> { membershipLevel -> !membershipLevel.isFullOrLegacySubscriber })

        val playerManager = environment.getPlayerManager()
        val applicationManager = environment.getApplicationManager()

        mUnlockController = MissionUnlockController(applicationManager, playerManager, BridgingObservable.create<Boolean>(isFreeUser))

        visibilityEvaluator = getVisibilityPrerequisitesEvaluator(context, mMembershipManager, playerManager.zombieLinkController)
    }

    internal fun canUnlock(): Observable<Boolean> {
        return mUnlockController.canUnlock()
    }

    internal fun hasUnlockedMission(id: String): Observable<Boolean> {
        return mUnlockController.hasUnlockedMission(id)
    }


    /**
     * Emits one state per mission, combining its challenges so that the most permissive one wins.
     * Nothing is emitted until both the specifier and its challenge list have emitted.
     */
    fun getAuthorisationState(specifierObs: Flowable<MissionSpecifier>): Flowable<AUTH_STATE> {
        val challengesObs = AccessChallengeResolver.determineChallenges(specifierObs)


        return Flowable.combineLatest(specifierObs, challengesObs, BiFunction<MissionSpecifier, List<AccessChallenge>, List<Flowable<AUTH_STATE>>> { specifier, challenges ->
            // The result of this mapping is not used; the flows are built again below
            challenges.map { challenge ->
                when (challenge.type) {
                    // Passes when the current membership level is at or above the challenge's
                    // level; otherwise the user is offered an upgrade.
                    AccessChallenge.Type.MEMBERSHIP_LEVEL -> {
                        val level = challenge.level
                        mMembershipManager.membershipLevelFlow.map(Function<MembershipLevel, AUTH_STATE> { membershipLevel -> if (membershipLevel.isLevelGreaterOrEqualTo(level)) AUTH_STATE.UNLOCKED else AUTH_STATE.LOCKED_UPGRADABLE })
                    }
                    // Pairs whether this mission is already unlocked with whether an unlock is
                    // available now, then maps the pair through cAuthStateMapper.
                    AccessChallenge.Type.UNLOCK -> hasUnlockedMission(specifier.mission.identifier).join(canUnlock()).map(cAuthStateMapper).toRxNullFiltered()
                }
            }
            MapperUtils.map<AccessChallenge, Flowable<AUTH_STATE>>(challenges) { challenge ->
                when (challenge.type) {
                    AccessChallenge.Type.MEMBERSHIP_LEVEL -> {
                        val level = challenge.level
                        val authState = mMembershipManager.membershipLevelFlow.map(Function<MembershipLevel, AUTH_STATE> { membershipLevel -> if (membershipLevel.isLevelGreaterOrEqualTo(level)) AUTH_STATE.UNLOCKED else AUTH_STATE.LOCKED_UPGRADABLE })

                        authState
                    }
                    AccessChallenge.Type.UNLOCK -> hasUnlockedMission(specifier.mission.identifier).join(canUnlock()).map(cAuthStateMapper).toRxNullFiltered()
                }
            }
        }).flatMap { input -> Flowable.combineLatest(input, Function<Array<Any>, AUTH_STATE> { states -> MapperUtils.reduce(Arrays.asList(*Array(states.size) { index -> states[index] as AUTH_STATE }), AUTH_STATE.LOCKED_NO_RESOLUTION, Reducer<AccessManager.AUTH_STATE, AccessManager.AUTH_STATE> { lhs, rhs -> AUTH_STATE.mostPermissive(lhs, rhs) }) }) }
    }

    /**
     * Delegates to the unlock controller. The Box is read by callers and is not examined here.
     */
    val nextUnlockDate: Observable<Box<Date>>
        get() = mUnlockController.nextUnlockDate

    fun unlockMission(id: String) {
        mUnlockController.unlockMission(id)
    }

    companion object {

        /**
         * Tag for the debug logs that DLOG gates.
         */
        val TAG: String = AccessManager::class.java.simpleName
        /**
         * A constant false, so the Log.d calls here do not run unless it is changed.
         */
        internal val DLOG = false

        /**
         * The pair's first value is "has unlocked" and its second is "can unlock". An unlocked
         * mission gives UNLOCKED_WITH_ADS whatever the second value is. Otherwise the mission is
         * LOCKED_UNLOCKABLE when an unlock is available now, or LOCKED_UNLOCKABLE_LATER when it is
         * not.
         */
        internal val cAuthStateMapper: Mapper<Pair<Boolean, Boolean>, AUTH_STATE> = object : Mapper<Pair<Boolean, Boolean>, AUTH_STATE> {
            override fun map(input: Pair<Boolean, Boolean>): AccessManager.AUTH_STATE {
                val hasUnlocked = input.first
                val canUnlock = input.second
                if (DLOG) Log.d(TAG, "auth state updating: has unlocked " + hasUnlocked + " can unlock " + canUnlock)
                if (hasUnlocked) {
                    return AUTH_STATE.UNLOCKED_WITH_ADS
                } else {
                    if (canUnlock) {
                        return AUTH_STATE.LOCKED_UNLOCKABLE
                    } else {
                        return AUTH_STATE.LOCKED_UNLOCKABLE_LATER
                    }
                }
            }
        }


        /**
         * combineLatest emits only after both the purchased-race list and the membership level
         * have emitted, then builds a fresh evaluator on every later change of either one.
         */
        private fun getVisibilityPrerequisitesEvaluator(context: Context, membershipManager: MembershipManager, zombieLinkController: PlayerZombieLinkController): Flowable<PrerequisitesEvaluator> {
            return Flowable.combineLatest(zombieLinkController.purchasedRaceEntries, membershipManager.membershipLevelFlow, BiFunction<List<String>, MembershipLevel, PrerequisitesEvaluator> { raceIds, membershipLevel ->
                val racesPurchasedEvaluator = FunctionPrerequisiteExpressionEvaluator(Mapper<PrerequisiteExpression, Boolean> { expression ->
                    if (DLOG) Log.d(TAG, "checking for purchased race id " + expression.getArgument())
                    // An argument that is not a String, or is null, counts as not purchased.
                    val value = expression.getArgument() as? String
                    value != null && raceIds.contains(value)
                })
                val prereqEvaluator = PrerequisitesEvaluatorImpl()
                // Expressions keyed "purchasedRaces" are answered from the current raceIds list.
                prereqEvaluator.addExpressionEvaluator("purchasedRaces", racesPurchasedEvaluator)
                val cascader = CascadingPrerequisiteEvaluator()
                // Evaluators are added in this order: the race-purchase evaluator first, then the
                // membership-based visibility evaluator.
                cascader.addEvaluator(prereqEvaluator)
                cascader.addEvaluator(VisibilityPrerequisitiesEvaluator(context, membershipLevel))
                cascader
            })
        }
    }
}
