/*
 * Computes run statistics for the whole history, one year, one month or one week, and loads, saves
 * and clears a cached GycStatisticsRecord. Each period method turns local calendar dates into
 * half-open Instant ranges in the device's current time zone. For each range it asks
 * GycRunRepository for the sums and then the pace pair, and it repeats this for every sub-period
 * (year, month or day), keeping only the sub-periods whose sums come back non-null. The oldest run
 * start, with DISTANT_PAST read as no runs, anchors the full-history view. The cached record is
 * stored as ProtoBuf bytes under one fixed group and key.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData
import com.dalralix.gumyocho.models.playerdata.GycStatisticsGraphData.GycStatisticsSegment
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import java.time.DayOfWeek
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.protobuf.ProtoBuf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Group and key of the single cached statistics record; changing either makes previously saved
 * bytes unreachable.
 */
private const val StatisticsGroup = "stats"
private const val StatsRecordKey = "statsRecord"

/**
 * Period queries run inside withContext on the injected io dispatcher.
 */
class StatisticsInteractor : KoinComponent {

    private val runRepository: GycRunRepository by inject()

    private val keyValueRepository: GycKeyValueRepository by inject()

    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Fields equal to their defaults are left out of the bytes and decode to whatever the defaults
     * are at read time, so changing a default in GycStatisticsRecord changes how older saved
     * records read back.
     */
    private val protoBuf = ProtoBuf { encodeDefaults = false }



    /**
     * Built when the interactor is constructed, which already resolves keyValueRepository from
     * Koin; each stored byte array is decoded as GycStatisticsRecord, with null as the default.
     */
    val statisticsRecordFlow = keyValueRepository
        .getObjectFlow(
            group = StatisticsGroup,
            key = StatsRecordKey,
            mapfn = { protoBuf.decodeFromByteArray<GycStatisticsRecord>(it) },
            defaultValue = null
        )


    /**
     * One-shot read of the same entry with the same decoder and null default.
     */
    suspend fun getStatisticsRecord() = keyValueRepository
            .getObject(
                group = StatisticsGroup,
                key = StatsRecordKey,
                mapfn = { protoBuf.decodeFromByteArray<GycStatisticsRecord>(it) },
                defaultValue = null
            )


    /**
     * Removes the cached record.
     */
    internal suspend fun clearStatisticsRecord() = keyValueRepository
        .removeObject(
            group = StatisticsGroup,
            key = StatsRecordKey,
        )


    /**
     * Serialises statsRecord with the ProtoBuf instance above and stores it in place of any
     * previous record.
     */
    internal suspend fun saveStatisticsRecord(statsRecord: GycStatisticsRecord) =
        keyValueRepository
            .setObject(
                group = StatisticsGroup,
                key = StatsRecordKey,
                value = statsRecord,
                mapfn = { protoBuf.encodeToByteArray(it) }
            )


    /**
     * Oldest run start, or null when the repository returns null or DISTANT_PAST; this code treats
     * both as meaning there are no runs.
     */
    suspend fun getOldestRunDate() = runRepository.selectOldestRunStart()
        .takeUnless { it == null || it == Instant.DISTANT_PAST }


    /**
     * Oldest run start in whole epoch seconds, staying null when there is none.
     */
    suspend fun getOldestRunEpochSeconds() = getOldestRunDate()?.epochSeconds

    /**
     * Flow form; DISTANT_PAST is mapped to null.
     */
    fun getOldestRunDateFlow() = runRepository.selectOldestRunStartFlow()
        .map { it.takeUnless { it == Instant.DISTANT_PAST } }

    /**
     * Converts each emission to epoch seconds and keeps null.
     */
    fun getOldestRunEpochSecondsFlow() = getOldestRunDateFlow().map { it?.epochSeconds }




    /**
     * Builds one total segment spanning from the oldest run to now, plus one segment per local
     * calendar year from the oldest run's year through the current year.
     */
    suspend fun getAllSums(
    ) = withContext(dispatchProvider.io) {

        // With no runs it returns empty graph data and makes no range queries.
        val oldestRunDate = getOldestRunDate()
            ?: return@withContext GycStatisticsGraphData(null, emptyList())

        // Read once: the total range ends here, and its local year bounds the loop.
        val instantNow = Clock.System.now()

        // Half-open range, so a run starting exactly at instantNow is left out.
        val interval = oldestRunDate..<instantNow

        // Null when selectSums returns null; the pace fields come from a second query that runs
        // only when sums exist.
        val segmentFullSum = runRepository.selectSums(interval)?.let {

            val pace = runRepository.selectSumsPace(interval)

            // pace.first becomes pace and pace.second becomes paceAvg, replacing whatever
            // selectSums set.
            it.copy(pace = pace.first, paceAvg = pace.second)
        }


        // Year boundaries follow the device's current zone, so after a zone change a run near
        // midnight can move into another year.
        val localZone = TimeZone.currentSystemDefault()
        val localOldestDate = oldestRunDate.toLocalDateTime(localZone)
        val localNowDate = instantNow.toLocalDateTime(localZone)

        val listOfSegmentsByYear = ArrayList<GycStatisticsSegment>()


        // create segments per year
        // iterate from oldest year to current year
        for (year in localOldestDate.year..localNowDate.year) {

            // January 1st of this year and of the next; their local midnights bound the year. For
            // an oldest run in year Y-2, the loop runs for Y-2, Y-1 and Y.
            val dateOfYear = LocalDate(year, 1,1)
            val dateOfNextYear = LocalDate(year + 1, 1,1)

            // Half-open, so a run at the next year's first midnight counts only in the next year.
            val intervalForYear =
                dateOfYear.atStartOfDayIn(localZone)..<dateOfNextYear.atStartOfDayIn(localZone)

            // A year whose sums are null adds no entry, so list positions need not match
            // consecutive years.
            runRepository.selectSums(intervalForYear)?.let {
                val pace = runRepository.selectSumsPace(intervalForYear)

                listOfSegmentsByYear.add(
                    it.copy(pace = pace.first, paceAvg = pace.second)
                )
            }
        }


        return@withContext GycStatisticsGraphData(segmentFullSum, listOfSegmentsByYear)
    }




    /**
     * Builds the total for one local calendar year plus one segment per month, January through
     * December.
     */
    suspend fun getYearlySums(
        year: Int,
    ) = withContext(dispatchProvider.io) {

        val dateOfYear = LocalDate(year, 1,1)
        val dateOfNextYear = LocalDate(year + 1, 1,1)
        val localZone = TimeZone.currentSystemDefault()
        // From local midnight on January 1st to local midnight on January 1st of year + 1, end
        // excluded.
        val intervalForYear =
            dateOfYear.atStartOfDayIn(localZone)..<dateOfNextYear.atStartOfDayIn(localZone)

        // Null when there are no sums; otherwise the pace pair is merged in as in getAllSums.
        val segmentOfYear = runRepository.selectSums(intervalForYear)?.let {

            val pace = runRepository.selectSumsPace(intervalForYear)

            it.copy(pace = pace.first, paceAvg = pace.second)
        }


        // Months without sums are skipped, so there can be fewer than twelve entries.
        val listOfSegmentsByMonth = ArrayList<GycStatisticsSegment>()


        // create segment for each month of the year.
        for (monthOfYear in 1..12) {

            // Months are numbered 1 to 12 here.
            val dateOfMonth = LocalDate(year, monthOfYear,1)
            // Adding one month to December rolls over to January of year + 1, so the last range
            // ends exactly where the next year begins.
            val dateOfNextMonth = dateOfMonth.plus(1, DateTimeUnit.MONTH)

            val intervalForMonth =
                dateOfMonth.atStartOfDayIn(localZone)..<dateOfNextMonth.atStartOfDayIn(
                    localZone
                )

            runRepository.selectSums(intervalForMonth)?.let {

                val pace = runRepository.selectSumsPace(intervalForMonth)

                listOfSegmentsByMonth.add(
                    it.copy(pace = pace.first, paceAvg = pace.second)
                )
            }
        }


        return@withContext GycStatisticsGraphData(segmentOfYear, listOfSegmentsByMonth)
    }




    /**
     * Builds the total for one local month plus one segment per day; month must be 1 to 12, or the
     * LocalDate constructor throws.
     */
    suspend fun getMonthlySums(
        year: Int,
        month: Int,
    ) = withContext(dispatchProvider.io) {

        val localZone = TimeZone.currentSystemDefault()

        val dateOfMonth = LocalDate(year, month,1)
        // Exclusive end of the month; December rolls over into the next year.
        val dateOfNextMonth = dateOfMonth.plus(1, DateTimeUnit.MONTH)

        val intervalForMonth =
            dateOfMonth.atStartOfDayIn(localZone)..<dateOfNextMonth
                .atStartOfDayIn(localZone)

        val segmentOfMonth = runRepository.selectSums(intervalForMonth)?.let {

            val pace = runRepository.selectSumsPace(intervalForMonth)

            it.copy(pace = pace.first, paceAvg = pace.second)
        }


        val listOfSegmentsByDay = ArrayList<GycStatisticsSegment>()

        // one segment per day until the next day falls into another month
        var i = 1
        // Walks i from 1 and stops after the day whose tomorrow falls in another month. For
        // February of a leap year, i = 29 gives March 1st as tomorrow, so 29 days are processed.
        do {
            // i never passes the month's length because the loop ends on the last day.
            val dateOfDay = LocalDate(year, month,i)
            val dateOfTomorrow = dateOfDay.plus(1, DateTimeUnit.DAY)

            val intervalForDay =
                dateOfDay.atStartOfDayIn(localZone)..<dateOfTomorrow.atStartOfDayIn(localZone)

            // Days without sums are left out, so the list is not indexed by day of month.
            runRepository.selectSums(intervalForDay)?.let {

                val pace = runRepository.selectSumsPace(intervalForDay)

                listOfSegmentsByDay.add(
                    it.copy(pace = pace.first, paceAvg = pace.second)
                )
            }
            i++
        } while(dateOfTomorrow.month == dateOfMonth.month)


        return@withContext GycStatisticsGraphData(segmentOfMonth, listOfSegmentsByDay)
    }

    /**
     * Sums one week and each of its days. Week 1 starts on the first Monday (weekStartsOnMonday)
     * or the first Sunday on or after January 1st of year, and later weeks follow in seven-day
     * steps; any days before that start fall in no week of this year.
     */
    suspend fun getWeeklySums(
        year: Int,
        weekOfYear: Int,
        weekStartsOnMonday: Boolean = false
    ) = withContext(dispatchProvider.io) {

        // move from January 1st to the first day of the first week,
        // then skip ahead to the requested week


        var counter = LocalDate(year, 1,1)


        // Distance to the next Monday, zero if January 1st is already one. If January 1st is a
        // Wednesday, 5 days are added, landing on the 6th.
        if (weekStartsOnMonday) { // the first Monday of the year

            val daysUntilMonday: Int = when(counter.dayOfWeek) {
                DayOfWeek.MONDAY -> 0
                DayOfWeek.TUESDAY -> 6
                DayOfWeek.WEDNESDAY -> 5
                DayOfWeek.THURSDAY -> 4
                DayOfWeek.FRIDAY -> 3
                DayOfWeek.SATURDAY -> 2
                DayOfWeek.SUNDAY -> 1
                else -> throw IllegalArgumentException(
                    "unknown day of week! ${counter.dayOfWeek} "
                )
            }

            if (daysUntilMonday > 0) {
                counter = counter.plus(daysUntilMonday, DateTimeUnit.DAY)
            }

        } else {

            // days until next sunday
            val daysUntilSunday: Int = 6 - counter.dayOfWeek.ordinal

            // DayOfWeek ordinals run from Monday 0 to Sunday 6, so 6 - ordinal is the distance to
            // Sunday: a Wednesday (ordinal 2) moves 4 days, to the 5th.
            if (daysUntilSunday > 0) {
                counter = counter.plus(daysUntilSunday, DateTimeUnit.DAY)
            }
        }

        // For weekOfYear 1 nothing is skipped, and 0 or negative values give the same result;
        // values past the year's last week run into the next year.
        val skipWeeks: Int = (weekOfYear - 1)

        if (skipWeeks > 0) {
            counter = counter.plus(skipWeeks, DateTimeUnit.WEEK)
        }



        val firstDayOfWeek = counter
        // Exclusive end of the week, seven days after its first day.
        val dateOfNextWeek = counter.plus(1, DateTimeUnit.WEEK)

        val localZone = TimeZone.currentSystemDefault()

        val intervalForWeek =
            firstDayOfWeek.atStartOfDayIn(localZone)..<dateOfNextWeek
                .atStartOfDayIn(localZone)

        // The week total, merged with its pace pair when sums exist.
        val segmentOfWeek = runRepository.selectSums(intervalForWeek)?.let {

            val pace = runRepository.selectSumsPace(intervalForWeek)

            it.copy(pace = pace.first, paceAvg = pace.second)
        }



        val listOfSegmentsByDay = ArrayList<GycStatisticsSegment>()

        var d = firstDayOfWeek

        // Visits each date whose local midnight lies inside the week range, normally seven dates.
        while (intervalForWeek.contains(d.atStartOfDayIn(localZone))) {

            val dateOfTomorrow = d.plus(1, DateTimeUnit.DAY)

            val intervalForDay =
                d.atStartOfDayIn(localZone)..<dateOfTomorrow.atStartOfDayIn(localZone)

            // Days without sums are left out of the list.
            runRepository.selectSums(intervalForDay)?.let {

                val pace = runRepository.selectSumsPace(intervalForDay)

                listOfSegmentsByDay.add(
                    it.copy(pace = pace.first, paceAvg = pace.second)
                )
            }
            // Moves to the next date; the loop ends once that date's midnight reaches the week's
            // exclusive end.
            d = dateOfTomorrow
        }



        return@withContext GycStatisticsGraphData(segmentOfWeek, listOfSegmentsByDay)
    }

}
