/*
 * Builds the display state for one virtual-race section of a mission list. Static text comes
 * straight from the section, while access, epilogue unlock, the filtered mission rows and a
 * leaderboard link are exposed as Flowables. Access combines the VIP subscription with the
 * section's display prerequisites, and that stream feeds each mission row and the epilogue unlock.
 * Launch dates are checked once, at construction, so a model built before a start date keeps empty
 * briefing, mission and epilogue lists for its lifetime.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RaceMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.ExtendedAsset
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.ui.adapters.ExtendedAssetsAdapter
import com.dalralix.zombiesrunclient.ui.adapters.VirtualRacesSectionMissionRowAdapter

import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

import java.util.Date
import java.util.Locale

class VirtualRacesSectionScreenModel(private val vrCategory: MissionCategory, private val vrMissionList: MissionList, val section: MissionListSection) {
    /**
     * True when the player has VIP or the section's display prerequisites pass.
     * distinctUntilChanged drops repeated values, and ReplayingShare shares one upstream
     * subscription and replays the latest value to late subscribers, which matters because every
     * row model and the epilogue flag subscribe to this stream.
     */
    val isVipOrRaceSubscriber: Flowable<Boolean> = MainApplication.environment.accessManager.visibilityEvaluator.map { eval ->
        eval.isSatisfied(section.displayPrerequisites)
    }.let { func1 ->
        Flowable.combineLatest(
                MainApplication.environment.membershipManager.hasVipSubscription,
                func1,
                BiFunction { a, b -> a || b }).distinctUntilChanged().compose(ReplayingShare.instance())
    }

    val bannerResource: Flowable<BitmapResource> = section.bannerResource
    val title = section.title
    val caption = section.caption

    /**
     * A null start date counts as before launch, so such a section shows no briefing assets or
     * missions.
     */
    private val isBeforeLaunch = (section.vrStartDate == null || Date().before(section.vrStartDate))
    val briefingAssetModels = if (isBeforeLaunch) listOf() else section.extendedAssets.filter { it.category == ExtendedAsset.CATEGORY.DETAIL }.map{ ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel(section.title, it) }
    val briefingDescription = section.briefingDescription
    /**
     * Each row gets its own wrapping and mission streams, looked up by its wrapping id, plus the
     * shared access stream.
     */
    val missionModelList = when(isBeforeLaunch) {
        true -> listOf()
        false -> section.missionWrappingIds.map { missionWrappingId ->
            VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterModel(
                missionWrappingId,
                vrCategory,
                vrMissionList,
                section,
                MainApplication.environment.contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(missionWrappingId),
                MainApplication.environment.contentManager.missionRepository.get5kInclusiveMissionFlow(missionWrappingId, MainApplication.environment.contentManager),
                isVipOrRaceSubscriber
            )
        }
    }

    private val epilogueAssets = section.extendedAssets.filter { it.category == ExtendedAsset.CATEGORY.EPILOGUE }

    /**
     * As with the race launch, a null epilogue date keeps the epilogue locked with no asset
     * models.
     */
    private val isBeforeEpilogueLaunch = (section.epilogueStartDate == null || Date().before(section.epilogueStartDate))
    val isEpilogueUnlocked = when (isBeforeEpilogueLaunch) {
        true -> Flowable.just(false)
        false -> isVipOrRaceSubscriber.map { hasPurchased ->
            // unlock if purchased and there is actually an epilogue
            hasPurchased && epilogueAssets.isNotEmpty()
        }
    }
    val epilogueAssetModels = if (isBeforeEpilogueLaunch) listOf() else epilogueAssets.map{ ExtendedAssetsAdapter.ExtendedAssetsAdapterViewModel(section.title, it, isEpilogueUnlocked) }

    /**
     * zip waits for one mission from every row and keeps rows in their original order. A row whose
     * mission prerequisites fail becomes an empty Box, which mapNotNull then drops.
     */
    val missionModelsPassingPrerequisites: Flowable<List<VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterModel>> =
        Flowable.zip(
            missionModelList.map { model ->
                model.mission.map {
                    if (MainApplication.environment.playerManager.prerequisitesEvaluator.isSatisfied(it.prerequisites)) {
                        Box(model)
                    } else {
                        Box(null)
                    }
                }
            }) { unfilteredModels ->
            unfilteredModels.mapNotNull { it as Box<*> }.mapNotNull { it.value as VirtualRacesSectionMissionRowAdapter.VirtualRacesMissionAdapterModel? }
        }

    /**
     * Takes the first RaceMission among the passing rows, in row order, and builds the link from
     * the identifier text before its first hyphen, upper-cased. For example, identifier "abc-2"
     * gives ".../race/ABC". An empty passing list yields an empty Box.
     */
    var leaderboardButtonUrl: Flowable<Box<String>> = missionModelsPassingPrerequisites.flatMap {
        if (it.isEmpty()) {
            Flowable.just(Box<ZombieMission>(null))
        } else {
            Flowable.zip(it.map { vrSectionMissionAdapterModel ->
                vrSectionMissionAdapterModel.mission
            }) { objects ->
                objects.map { item -> item as ZombieMission }
            }.map { allMissions ->
                Box(allMissions.firstOrNull { vrMission ->
                    vrMission is RaceMission
                })
            }
        }
    }.map { raceMissionBoxed ->
        val raceMission = raceMissionBoxed.value
        if (raceMission == null) {
            Box<String>(null)
        } else {
            val firstIdPart = raceMission.identifier.split("-").firstOrNull()
            if (firstIdPart == null) {
                Box<String>(null)
            } else {
                val firstSectionPart = firstIdPart.uppercase(Locale.ROOT)
                Box<String>("https://game.example/race/$firstSectionPart")
            }
        }
    }.distinctUntilChanged { a, b -> // do not emit unless the Box contents changed
        a.value == b.value
    }

    /**
     * Joins the player code and the mission count with " ∙ ", uses either one alone if the other
     * is missing, or returns "" when neither exists. For example, code "R1" with 3 wrapping ids
     * gives "R1 ∙ 3 missions". The count covers all wrapping ids, not only rows passing
     * prerequisites, and ignores the launch date.
     */
    fun getTagline(): String {
        var playerStatString: String? = null

        val raceCount = section.missionWrappingIds.count()
        if (raceCount != 0) {
            playerStatString = when (raceCount) {
                1 -> {"1 mission"}
                else -> {"$raceCount missions"}
            }
        }
        return if (section.playerCode != null || playerStatString != null) {
            if (playerStatString == null) {
                section.playerCode ?: ""
            } else {
                if (section.playerCode == null) {
                    playerStatString
                } else {
                    "${section.playerCode} \u2219 $playerStatString"
                }
            }
        } else {
            ""
        }
    }

}
