/*
 * Pulls the statistics from ZombieLinkApi, converts the StatisticsTransport into a
 * GycStatisticsRecord and passes it to StatisticsInteractor.saveStatisticsRecord. An Empty network
 * state returns emptySyncResult without saving, and an Error state is turned into a SyncResult.
 * Missing transport sections become zeros, nulls or empty collections rather than failures. The
 * record is fully built before the interactor is called, so an exception while converting leaves
 * nothing saved.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.StatisticsInteractor
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.StatisticsTransport
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import kotlin.time.Duration.Companion.seconds

class StatisticsSyncer(
    val api: ZombieLinkApi,
    val interactor: StatisticsInteractor
) : Syncer<GycStatisticsRecord>, KoinComponent {


    override suspend fun sync(): SyncResult<GycStatisticsRecord> {
        when (val result = api.getStatistics()) {
            NetworkState.Empty -> return emptySyncResult
            is NetworkState.Error -> return result.toSyncResult()
            is NetworkState.Success<*> -> {
                // The cast throws ClassCastException if the success payload is not a
                // StatisticsTransport.
                val data = result.data as StatisticsTransport
                val record = GycStatisticsRecord(
                    episodeCompletions = data.episodeStats?.episodeCompletions ?: 0L,
                    runsStarted = data.episodeStats?.runsStarted ?: 0L,
                    longestContinuousRun = data.personalBestsDistance?.longestContinuousRun?.let {
                        // The distance arrives in meters and endTime as text; Instant.parse throws
                        // on a string that is not ISO-8601, which ends the sync with an exception.
                        GycStatisticsRecord.RunInfo(
                            serverId = it.id,
                            distance = it.distanceMeters.toDistance(DistanceUnit.METERS),
                            endTime = Instant.parse(it.endTime)
                        )
                    },
                    longestPausedRun = data.personalBestsDistance?.longestPausedRun?.let {
                        GycStatisticsRecord.RunInfo(
                            serverId = it.id,
                            distance = it.distanceMeters.toDistance(DistanceUnit.METERS),
                            endTime = Instant.parse(it.endTime)
                        )
                    },
                    personalBests = data.personalBestsTime?.map {
                        // Each map entry becomes a type-to-bests pair. checkNotNull throws
                        // IllegalStateException when PersonalBestType.from returns null for a key,
                        // so one unrecognised key fails the whole sync. The raw seconds become a
                        // Duration, so 95 turns into 1m 35s.
                        Pair(
                            checkNotNull(GycStatisticsRecord.PersonalBestType.from(it.key)),
                            GycStatisticsRecord.PersonalBests(
                                serverId = it.value.id,
                                duration = it.value.seconds.seconds,
                                endTime = Instant.parse(it.value.endTime)
                            )
                        )
                    }?.toMap() ?: emptyMap(),
                    storyProgress = data.storyProgress?.map {
                        // Brand, logo and name are wrapped as identifiers and a LocalizedString,
                        // and absent progress counts default to 0. Each series gets the same zero
                        // defaults, and a null series list becomes empty.
                        GycStatisticsRecord.StoryProgress(
                            brand = Identifier.NcsDocument(it.brand),
                            logo = Identifier.NcsAsset(it.logo),
                            name = LocalizedString(it.name),
                            started = it.progress?.started?.toInt() ?: 0,
                            total = it.progress?.total?.toInt() ?: 0,
                            series = it.series?.map { series ->
                                GycStatisticsRecord.StoryProgress.Series(
                                    name = LocalizedString(series.name),
                                    node = Identifier.NcsDocument(series.node),
                                    started = series.progress?.started?.toInt() ?: 0,
                                    total = series.progress?.total?.toInt() ?: 0
                                )
                            } ?: emptyList()
                        )
                    } ?: emptyList()
                )
                // Success is returned once saving returns; an exception thrown by the interactor
                // leaves sync rather than becoming SyncResult.Error.
                interactor.saveStatisticsRecord(record)
                return SyncResult.Success
            }
        }
    }
}
