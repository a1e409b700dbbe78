/*
 * Builds the game engine's setup for one run from a list of missions, each paired with a queue
 * marker. The companion's getMissions assembles that list. It starts with the selected mission,
 * optionally adds the playable missions after it in a sequential section, and appends the radio
 * mission when it can be played. The constructor copies settings from PlayerManager and wraps each
 * mission in a GamePlayableMission with resumed or reset progress. It then may pick an ad for the
 * first mission based on membership, mission list, fill rate and ad prerequisites;
 * isAirdropMission, set in init, decides what missionDistanceProvider returns.
 */
package com.dalralix.zombiesrunclient.engineinterface

import android.content.Context
import android.util.Pair

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.observable.Filter
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluator
import com.dalralix.gameengine.GamePlayableMission
import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.MissionQueueMarker
import com.dalralix.gameengine.actors.EventActorGenerator
import com.dalralix.gameengine.actors.SchedulerProvider
import com.dalralix.gameengine.content.CollectableProvider
import com.dalralix.gameengine.data.MissionProgress
import com.dalralix.gameengine.data.RunSummaryGenerator
import com.dalralix.gameengine.data.events.RunEventSignalProvider
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.MissionDistanceProvider
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.content.ads.Ad
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.AirdropMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RadioMission
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSectionDetails
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.data.GameConfiguration
import com.dalralix.zombiesrunclient.data.IntervalSettings
import com.dalralix.zombiesrunclient.data.actors.ChaseActorGenerator
import com.dalralix.zombiesrunclient.data.airdropdata.AirdropDistanceKeeper
import com.dalralix.zombiesrunclient.data.airdropdata.AirdropSettings
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.prerequisites.SelectedMissionPrerequisitesEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.ResetMissionProgress

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * The first pair in missions counts as the selected mission for progress mode, clip spacing,
 * endless mode and ad selection; an empty list yields a setup with no missions and no ad.
 */
class ZombieGameSetup(contentManager: ContentManager,
                      configuration: GameConfiguration,
                      playerManager: PlayerManager,
                      context: Context,
                      missions: List<Pair<ZombieMission, MissionQueueMarker>>) : GameSetup {

    companion object {

        private const val TAG = "GameSetup"

        private const val DLOG_PREREQ = false
        private const val DLOG_SETTINGS = false
        private const val DLOG = false

        /**
         * Returns true only when the mission is present, needs no download, has a start decision
         * recorded if it requires one, and has all its prerequisites satisfied. The null check
         * comes first so that progress is never looked up for a missing mission.
         */
        private fun canPlayMission(nextMission: ZombieMission?, evaluator: PrerequisitesEvaluator, playerManager: PlayerManager): Boolean {
            if (nextMission == null || nextMission.isDownloadNeeded!!) {
                return false
            }

            // The snapshot is read only to learn whether the player has already made the mission's
            // start decision.
            val progress = playerManager.playerProgressController.getMissionProgressSnapshot(nextMission.identifier)

            if (nextMission.requiresDecision() && progress.startDecision == null) {
                return false
            }

            if (!evaluator.isSatisfied(nextMission.prerequisites)) {
                return false
            }

            return true
        }

        /**
         * Produces the ordered mission queue for a run, with arc start and end markers, as a
         * Flowable; the radio mission, when present and playable, is added last as its own arc.
         */
        fun getMissions(configuration: GameConfiguration, playerManager: PlayerManager, contentManager: ContentManager): Flowable<List<Pair<ZombieMission, MissionQueueMarker>>> {
            val settings = playerManager.gameSettings
            val initialMission = configuration.mission
            val section = configuration.missionListSection
            val continuesToNextMission = settings.shouldContinueToNextMission()

            // Chaining happens only when the player's settings continue to the next mission and
            // the section's story arc mode is SEQUENTIAL; every other case queues just the initial
            // mission.
            val playableMissionsUntilEndOfSection =
                if (continuesToNextMission) {
                    when (section?.details?.storyArcMode) {
                        MissionListSectionDetails.STORY_ARC_MODE.SEQUENTIAL -> {
                            // Section cannot be null here, because a null section gives a null
                            // storyArcMode and falls to the else branch.
                            getPlayableMissionsUntilEndOfSection(section!!, initialMission, playerManager, contentManager)
                        }
                        else -> Single.just(listOf(initialMission))
                    }
                }
                else {
                    Single.just(listOf(initialMission))
                }

            // The first mission is marked arc start and the last arc end. For example, three
            // missions get (true,false), (false,false), (false,true), and a single mission gets
            // (true,true).
            val markersFlow = playableMissionsUntilEndOfSection
                .map { missions ->
                    val missionMarkers = mutableListOf<Pair<ZombieMission, MissionQueueMarker>>()
                    val count = missions.size
                    for (i in 0 until count) {
                        val isMissionArcStart = i == 0
                        val isMissionArcEnd = (i + 1) == count
                        missionMarkers.add(Pair(missions[i], MissionQueueMarker(isMissionArcStart, isMissionArcEnd)))
                    }
                    return@map missionMarkers
                }
                .toFlowable()

            // Without a radio mission list entry, the markers flow is returned as it is.
            val radioMissionIdentifier = configuration.missionList?.radioMissionId

            if (radioMissionIdentifier != null) {
                // Zip pairs emissions one to one; the markers side comes from a Single and emits
                // once, so the zipped result emits at most once.
                return Flowable.zip(markersFlow, contentManager.missionRepository.get5kInclusiveMissionFlow(radioMissionIdentifier, contentManager),
                    BiFunction { missionMarkers, radioMission ->

                        val evaluator = playerManager.prerequisitesEvaluator
                        if (canPlayMission(radioMission, evaluator, playerManager)) {
                                // The radio mission gets both markers set, so it forms an arc of
                                // its own after the main chain.
                                missionMarkers.add(Pair(radioMission, MissionQueueMarker(true, true)))
                        }

                        missionMarkers
                    }
                )
            }

            // Converts the mutable list to the declared List type.
            return markersFlow.map { it.toList() }
        }

        /**
         * Resolves the section's wrappings to mission ids in wrapping order and loads those
         * missions. It then keeps the initial mission plus the unbroken run of playable missions
         * that follow it. Example: section A,B,C,D, initial B, C playable, D not, gives B,C.
         */
        private fun getPlayableMissionsUntilEndOfSection(section: MissionListSection, initialMission: ZombieMission, playerManager: PlayerManager, contentManager: ContentManager): Single<List<ZombieMission>> {
            return contentManager.missionWrappingRepository.getMissionWrappingsFlow(section.details.missionWrappingIds)
                .map { wrappings ->
                    MapperUtils.map(wrappings, object : Mapper<MissionWrapping, String> {
                        override fun map(wrapping: MissionWrapping): String {
                            return wrapping.details.missionId
                        }
                    })
                }
                .flatMap { ids ->
                    contentManager.missionRepository.getMissionsFlow(ids, contentManager).debounce(100, TimeUnit.MILLISECONDS)
                }
                // Only the first debounced result is used; an empty list if nothing arrives.
                .take(1)
                .single(ArrayList())
                .map { sequentialMissions ->
                    val orderedSequentialMissions = mutableListOf<ZombieMission>()
                    orderedSequentialMissions.add(initialMission)

                    // If the initial mission is not found in the section, every entry is skipped
                    // and only the initial mission is returned.
                    var pastInitialMission = false
                    val evaluator = playerManager.prerequisitesEvaluator
                    for (mission in sequentialMissions) {
                        if (!pastInitialMission) {
                            // The matching entry itself is skipped by continue, because the
                            // initial mission was already added at the head.
                            pastInitialMission = initialMission.identifier == mission.identifier
                            continue
                        }
                        if (!canPlayMission(mission, evaluator, playerManager)) {
                            // The chain ends at the first unplayable mission, so playable missions
                            // after it are not queued.
                            break
                        }
                        orderedSequentialMissions.add(mission)
                    }

                    return@map orderedSequentialMissions
                }
        }

        /**
         * Picks one ad uniformly at random from those that pass both filters, or returns null when
         * none pass. Prerequisites are judged against the selected mission's identifier.
         */
        private fun selectRandomAd(context: Context, playerManager: PlayerManager, allAds: List<Ad>, selectedMissionIdentifier: String): Ad? {
            val selectedAdIds = playerManager.playedAdIdentifiers
            val evaluator = SelectedMissionPrerequisitesEvaluator(context, selectedMissionIdentifier)

            val filteredAds = MapperUtils.filter(allAds, object : Filter<Ad> {
                override fun passes(advert: Ad): Boolean {

                    // A play-once ad is excluded only if its identifier is among the played ads; a
                    // null played list counts as never played.
                    val playOnceAdRulesMet =
                        if (advert.isPlayOnce) !(selectedAdIds?.contains(advert.identifier) ?: false)
                        else true

                    val usualPrereqRulesMet = evaluator.isSatisfied(advert.prerequisites)

                    return playOnceAdRulesMet && usualPrereqRulesMet
                }
            })

            if (filteredAds.isEmpty()) return null
            return filteredAds[Random().nextInt(filteredAds.size)]
        }
    }


    /**
     * These settings are taken from PlayerManager once, at construction, and not re-read later.
     */
    override val settings: GameSettings = playerManager.gameSettings
        get() = field

    override val runSettings: RunSettings = playerManager.runSettings
        get() = field

    val airdropSettings: AirdropSettings = playerManager.airdropSettings
        get() = field

    val intervalSettings: IntervalSettings = playerManager.intervalTrainingSettingsSnapshot
        get() = field

    /**
     * A new AirdropDistanceKeeper is built on every read, using isAirdropMission as it stands at
     * that moment.
     */
    override val missionDistanceProvider: MissionDistanceProvider?
        get() = if (isAirdropMission) AirdropDistanceKeeper(this.airdropSettings) else null

    private val prerequisitesEvaluator: PrerequisitesEvaluator = playerManager.prerequisitesEvaluator

    override fun getPrerequisitesEvaluator(): PrerequisitesEvaluator = prerequisitesEvaluator

    override val countdownSeconds: Int = configuration.countdownSeconds
        get() = field

    override val schedulerProvider: SchedulerProvider = ZombieSchedulerProvider()
        get() = field

    override val collectableProvider: CollectableProvider = ZombieCollectableProvider(contentManager)
        get() = field

    override val runSummaryGenerator: RunSummaryGenerator = ZombieRunSummaryGenerator()
        get() = field

    private val runEventSignalProvider: RunEventSignalProvider = ZombieRunEventSignalProvider()

    override fun getRunEventSignalProvider(): RunEventSignalProvider = runEventSignalProvider

    /**
     * Uses the constructor's missions parameter, since the missions property is only assigned
     * later in init. An empty list falls back to the non-endless spacing.
     */
    override val clipSeparationTime: Scalar<Time>? = Scalar(settings.getClipSpacingMinutes(missions.firstOrNull()?.first?.isEndless ?: false), Time.minute)
        get() = field

    override val clipSeparationLength: Scalar<Length>? = Scalar(settings.getClipSpacingMetres(missions.firstOrNull()?.first?.isEndless ?: false), Length.metre)
        get() = field

    override val scheduledActorGenerator: EventActorGenerator = ChaseActorGenerator()
        get() = field

    /**
     * Assigned in init, with one GamePlayableMission per constructor pair in the same order.
     */
    override val missions: List<GamePlayableMission>

    /**
     * With no missions the run is treated as not endless.
     */
    override val isEndless: Boolean get() {
        val mission = missions.firstOrNull()?.mission ?: return false
        return mission.isEndless
    }

    /**
     * Chosen during init; null means no ad plays this run.
     */
    var advert: Ad? = null
        get() = field

    override val advertId: String?
        get() = advert?.identifier

    /**
     * Declared before init, so init's assignment replaces this default.
     */
    var isAirdropMission: Boolean = false

    override fun preferUninterruptedMusic(): Boolean {
        return settings.neverInterruptMusic()
    }

    init {

        if (missions.isEmpty()) {
            this.missions = ArrayList()
            advert = null
            isAirdropMission = false
        }
        else {

            fun missionProgressOnReset(zombieMission: ZombieMission): MissionProgress {
                return ResetMissionProgress(playerManager.playerProgressController.getMissionProgressSnapshot(zombieMission.identifier))
            }

            fun missionProgressOnResume(zombieMission: ZombieMission): MissionProgress {
                return playerManager.playerProgressController.getMissionProgressSnapshot(zombieMission.identifier)
            }

            // Judged from the configured mission, not from the first queued pair.
            isAirdropMission = configuration.mission is AirdropMission

            // Restart versus resume affects only the first mission; the loop below decides
            // progress for the rest on its own.
            val getMissionProgress: Mapper<ZombieMission, MissionProgress> =
                if (configuration.shouldRestart()) object: Mapper<ZombieMission, MissionProgress> { override fun map(mission: ZombieMission) = missionProgressOnReset(mission) }
                else object: Mapper<ZombieMission, MissionProgress> { override fun map(mission: ZombieMission) = missionProgressOnResume(mission) }

            val initialMissionProgress = getMissionProgress.map(missions[0].first)
            val missionList = mutableListOf(GamePlayableMission(missions[0].first.createModerator(), missions[0].second, initialMissionProgress))

            // Chained missions start from reset progress, while radio missions resume their stored
            // progress.
            missions.drop(1).forEach {

                val missionProgress =
                    if (it.first is RadioMission) {
                        missionProgressOnResume(it.first)
                    }
                    else {
                        missionProgressOnReset(it.first)
                    }
                val missionModerator = it.first.createModerator()
                missionList.add(GamePlayableMission(missionModerator, it.second, missionProgress))
            }

            this.missions = missionList

            val firstMission = this.missions.first().mission

            // Compared with false, so only an explicit false skips ad selection.
            if (firstMission.allowsAds() == false) {
                advert = null
            }
            else {

                // A missing subscription level is treated as NONE, so the user counts as unpaid
                // unless the level is a full or legacy subscription.
                val membershipConfig = configuration.subscriptionLevel ?: MembershipManager.MembershipLevel.NONE
                val unpaidUser = !membershipConfig.isFullOrLegacySubscriber

                // Users at PREVIOUS_APP_PURCHASE see no ads on the season1, season2 or season3
                // mission lists, in any letter case. A missing list identifier matches none of
                // them, so ads stay allowed.
                val freeAdPayment =
                    if (membershipConfig == MembershipManager.MembershipLevel.PREVIOUS_APP_PURCHASE) {
                        val missionListIdentifier = configuration.missionList?.identifier ?: ""
                        !missionListIdentifier.equals("season1", ignoreCase = true) &&
                            !missionListIdentifier.equals("season2", ignoreCase = true) &&
                            !missionListIdentifier.equals("season3", ignoreCase = true)
                    }
                    else true


                val adFillRate = configuration.adFillRate
                // Math.random gives a value in [0,1), so a fill rate of 0.3 passes on about 30% of
                // runs; 0 never passes and 1 or more always passes.
                val passedAdFillCheck = Math.random() < adFillRate

                // All three checks must pass, and even then advert stays null if no ad survives
                // the filters in selectRandomAd.
                advert =
                    if (unpaidUser && freeAdPayment && passedAdFillCheck) {
                        selectRandomAd(context, playerManager, contentManager.adRepository.availableAdverts, firstMission.identifier)
                    }
                    else null
            }
        }
    }


}
