/*
 * Turns the player database's run, mission, music and supply records into statistics by running
 * raw SQL through one shared helper and delivering each result on the Android main thread. Every
 * query goes through fetchWithRawQuery, which opens a cursor inside the database's access
 * coordinator and passes it to a per-query block; that block reads the rows, closes the cursor and
 * returns the value the Single emits. The lazy properties cover whole-history values as shared
 * Flowables. The fetch methods build a new Single on each call and take an optional start and end
 * that filter stored timestamps inclusively only when both are given.
 */
package com.dalralix.zombiesrunclient.playerdata.statistics

import android.database.Cursor
import com.dalralix.gameengine.tracking.PersonalBestKeeper
import com.dalralix.zombiesrunclient.ZRConstants
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Calendar
import java.util.Date

/**
 * Runs aggregate statistics queries against the player database and delivers the results on the main thread.
 */
class StatisticsController(private val playerDatabase: PlayerDatabase) {

    /* region - fetch properties */
    val earliestRunDate: Flowable<Long> by lazy {
        // Being lazy, the Flowable is built on first property access, but the query runs only when
        // something subscribes; replay(1).refCount() lets concurrent subscribers share that one
        // run and its single value.
        fetchWithRawQuery(
                "SELECT MIN(RunMetricRecord.runStarted) FROM RunMetricRecord") { cursor ->
            var date: Long = 0
            // An aggregate with no GROUP BY always yields exactly one row, so moveToFirst succeeds
            // even on an empty table; MIN is then SQL NULL, and what getLong returns for it is up
            // to the cursor, so the 0 default only covers a missing row.
            val moved = cursor.moveToFirst()
            if (moved) {
                date = cursor.getLong(0)
            }
            cursor.close()
            return@fetchWithRawQuery date
        }.toFlowable().replay(1).refCount()
    }

    val mostRecentRunDate: Flowable<Long> by lazy {
        fetchWithRawQuery(
                "SELECT MAX(RunMetricRecord.runStarted) FROM RunMetricRecord") { cursor ->
            var date: Long = 0
            val moved = cursor.moveToFirst()
            if (moved) {
                date = cursor.getLong(0)
            }
            cursor.close()
            return@fetchWithRawQuery date
        }.toFlowable().replay(1).refCount()
    }

    val playedMissionCount: Flowable<Int> by lazy {
        // COUNT(missionId) counts rows whose hasEverPlayed is non-zero and whose missionId is not
        // NULL.
        val query = "SELECT COUNT(missionId) FROM MissionProgressRecord WHERE hasEverPlayed"

        fetchWithRawQuery(query) { cursor ->
            var count = 0
            val moved = cursor.moveToFirst()
            if (moved) {
                count = cursor.getInt(0)
            }

            cursor.close()
            return@fetchWithRawQuery count
        }.toFlowable().replay(1).refCount()
    }

    val completedMissionIds: Flowable<List<String>> by lazy {
        val query = "SELECT missionId FROM MissionProgressRecord WHERE timesCompleted > 0"

        fetchWithRawQuery(query) { cursor ->
            val completedMissions = mutableListOf<String>()

            // The do-while reads the row moveToFirst already landed on before advancing, so no row
            // is skipped; an empty result leaves the list empty.
            val moved = cursor.moveToFirst()
            if (moved) {
                do {
                    val stringId = cursor.getString(0)
                    completedMissions.add(stringId)
                } while (cursor.moveToNext())
            }

            cursor.close()
            return@fetchWithRawQuery completedMissions.toList()
        }.toFlowable().replay(1).refCount()
    }

    val unplayedMissionIds: Flowable<List<String>> by lazy {
        // Rows where hasEverPlayed is NULL match neither this query nor playedMissionCount,
        // because NOT NULL is not true in SQL.
        val query = "SELECT missionId FROM MissionProgressRecord WHERE NOT hasEverPlayed"

        fetchWithRawQuery(query) { cursor ->
            val completedMissions = mutableListOf<String>()

            val moved = cursor.moveToFirst()
            if (moved) {
                do {
                    val stringId = cursor.getString(0)
                    completedMissions.add(stringId)
                } while (cursor.moveToNext())
            }

            cursor.close()
            return@fetchWithRawQuery completedMissions.toList()
        }.toFlowable().replay(1).refCount()
    }

    val totalDistanceRun: Flowable<Long> by lazy {
        // SUM over no rows is NULL rather than 0, so for an empty table the result rests on how
        // getLong reads NULL.
        val query = "SELECT SUM(RunMetricRecord.distance) FROM RunMetricRecord"

        fetchWithRawQuery(query) { cursor ->
            var count = 0L
            val moved = cursor.moveToFirst()
            if (moved) {
                count = cursor.getLong(0)
            }

            cursor.close()
            return@fetchWithRawQuery count
        }.toFlowable().replay(1).refCount()
    }

    val tracksPlayed: Flowable<Int> by lazy {
        // Counts every MusicEventRecord with a non-NULL name, so a track played three times adds
        // 3.
        val query = "SELECT COUNT(name) FROM MusicEventRecord"

        fetchWithRawQuery(query) { cursor ->
            var count = 0
            val moved = cursor.moveToFirst()
            if (moved) {
                count = cursor.getInt(0)
            }

            cursor.close()
            return@fetchWithRawQuery count
        }.toFlowable().replay(1).refCount()
    }
    /* endregion */

    /* region - fetch methods */
    private fun <T : Any> fetchWithRawQuery(query: String, args: Array<String> = arrayOf(), cursorBlock: (Cursor) -> T): Single<T> {

        // Single.create defers the work, so the query runs once per subscription and not when the
        // Single is built. cursorBlock must close the cursor, and its return value becomes the
        // success value. observeOn moves only delivery to the main thread; the thread that runs
        // the query is chosen by accessCoordinator.performOnDatabase. T is bounded by Any because
        // a Single cannot emit null.
        return Single
                .create<T> { emitter ->
                    playerDatabase.accessCoordinator.performOnDatabase {

                        val cursor = it.sqliteDatabase.rawQuery(query, args)
                        emitter.onSuccess(cursorBlock.invoke(cursor))
                    }
                }.observeOn(AndroidSchedulers.mainThread())
    }

    fun fetchCompletedRunsForPeriod(start: Long?, end: Long?): Single<Int> {
        var queryString = "SELECT COUNT(dateStart) FROM MissionEventRecord WHERE completed"

        var args = arrayOf<String>()

        // If either bound is null, the count covers all completed missions; when both are given,
        // both ends are inclusive.
        if (start != null && end != null) {
            queryString += " AND dateStart >= ? AND dateStart <= ?"
            // The bounds are passed as string arguments in the same order as the two placeholders.
            args = args.plus(start.toString()).plus(end.toString())
        }

        return fetchWithRawQuery(queryString, args) { cursor ->
            val moved = cursor.moveToFirst()
            val count = if (moved) cursor.getInt(0) else 0
            cursor.close()
            return@fetchWithRawQuery count
        }
    }

    fun fetchGroupedSum(type: DataCategoryType, period: Int,
                        start: Long?, end: Long?): Single<StatisticsGraphData> {

        // Column 0 is always runStarted, used for grouping; column 1 is the chosen category's
        // column.
        var queryString = "SELECT RunMetricRecord.runStarted, ${type.databaseColumn}"

        if (type == DataCategoryType.AVE_PACE) {
            // For AVE_PACE, column 1 is unpausedDuration and column 2 is distance.
            queryString = "SELECT RunMetricRecord.runStarted, ${DataCategoryType.TIME.databaseColumn}, ${DataCategoryType.DISTANCE.databaseColumn}"
        }

        // The inner join keeps only metric rows linked to a RunRecord that has a summary record,
        // whereas fetchPaceSumForPeriod reads RunMetricRecord alone.
        queryString += " FROM RunRecord, RunMetricRecord, RunSummaryRecord " +
                "WHERE RunRecord.metricsRecord_id = RunMetricRecord.id AND " +
                "RunRecord.summaryRecord_id = RunSummaryRecord.id"

        var args = arrayOf<String>()

        if (start != null && end != null) {
            queryString += " AND RunMetricRecord.runStarted >= ? AND RunMetricRecord.runStarted <= ?"
            args = args.plus(start.toString()).plus(end.toString())
        }

        queryString += " ORDER BY RunMetricRecord.runStarted"

        return fetchWithRawQuery(queryString, args) { cursor ->

            val result = StatisticsGraphData()
            result.dataCategoryType = type
            result.intervalStart = start
            result.intervalEnd = end
            result.groupingPeriod = period

            val dataMapGrouped = HashMap<Int, Double>()
            val dataMapGroupedPace = HashMap<Int, Pair<Double, Double>>()

            // aveCount ends up holding the minimum and sum the maximum. Their starting values,
            // Double.MAX_VALUE and -1.0, are what minVal and maxVal report when no group is
            // filled.
            var aveCount = Double.MAX_VALUE
            var currentSum = 0.0
            var sum = -1.0

            val calendar = Calendar.getInstance(ZRConstants.DEFAULT_LOCALE)

            var moved = cursor.moveToFirst()
            if (moved) {
                do {
                    calendar.timeInMillis = cursor.getLong(0)

                    // Keys merge across years. With Calendar.MONTH, every January run lands in key
                    // 1 whatever its year. DAY_OF_WEEK gives 1 to 7 starting at Sunday, and any
                    // other period groups by year.
                    val groupKey = when (period) {
                        Calendar.MONTH -> calendar.get(Calendar.MONTH) + 1
                        Calendar.DAY_OF_WEEK -> calendar.get(Calendar.DAY_OF_WEEK)
                        Calendar.DAY_OF_MONTH -> calendar.get(Calendar.DAY_OF_MONTH)
                        else -> calendar.get(Calendar.YEAR)
                    }

                    if (type == DataCategoryType.AVE_PACE) {
                        // Per the AVE_PACE select, column 1 is unpausedDuration and column 2 is
                        // distance, so `distance` here holds the duration and `time` holds the
                        // distance. A row counts only when distance is positive and duration over
                        // distance is below 1, the same filter fetchPaceSumForPeriod applies.
                        val distance = cursor.getDouble(1)
                        val time = cursor.getDouble(2)

                        if (time > 0 && (distance / time) < 1) {
                            val pace = dataMapGroupedPace[groupKey] ?: Pair(0.0, 0.0)

                            // The pair's first accumulates duration and its second accumulates
                            // distance for the group.
                            dataMapGroupedPace[groupKey] = Pair(first = pace.first + distance,
                                                                second = pace.second + time)
                        }
                    }
                    else {

                        // For non-pace types, each group keeps a running total. Max is taken
                        // after every row, and min from the final group totals.
                        val value = cursor.getDouble(1)
                        // Example with MONTH: rows of Jan 3.0, Jan 2.0 and Feb 4.0 give groups {1:
                        // 5.0, 2: 4.0}, a max of 5.0, a later min of 4.0, an average of 4.5 and a
                        // standard deviation of 0.5.
                        currentSum = dataMapGrouped[groupKey]
                                ?.let { value + it } ?: value
                        dataMapGrouped[groupKey] = currentSum
                        sum = Math.max(sum, currentSum)
                    }
                } while (cursor.moveToNext())
            }

            cursor.close()

            var aveVal = 0.0

            if (type != DataCategoryType.AVE_PACE) {
                for ((_, value) in dataMapGrouped) {
                    aveVal += value
                    aveCount = Math.min(aveCount, value)
                }
                val size = dataMapGrouped.size
                // The average is the mean of the group totals, not of the rows; in the example
                // above, 9.0 over 2 groups gives 4.5.
                aveVal = if (size > 0) aveVal / size else 0.0

            }
            else {

                var distance = 0.0
                var time = 0.0

                for ((k, v) in dataMapGroupedPace) {
                    val d = v.first
                    val t = v.second
                    // Each group's ratio is its summed duration over its summed distance, not a
                    // mean of per-row ratios.
                    val pace = if (t > 0) d / t else 0.0

                    distance += d
                    time += t

                    // For pace, dataMapGrouped is filled only here, with one ratio per group, and
                    // max and min are taken from these final ratios.
                    dataMapGrouped[k] = pace
                    sum = Math.max(sum, pace)
                    aveCount = Math.min(aveCount, pace)
                }

                // The overall value divides total duration by total distance over all groups, so
                // it differs from the mean of the group ratios. Groups of 300/1000 and 200/500
                // have ratios 0.3 and 0.4, but the average is 500/1500 ≈ 0.333.
                aveVal = if (time > 0) distance / time else 0.0
            }

            result.aveVal = aveVal
            result.maxVal = sum
            result.minVal = aveCount
            result.groupedVals = dataMapGrouped

            // This is the population standard deviation of the group values around aveVal; for
            // AVE_PACE that centre is the weighted ratio, not the mean of the group ratios.
            val standardDeviation = if (dataMapGrouped.isEmpty()) 0.0
            else {
                val size = dataMapGrouped.size
                // reduce throws on an empty sequence, which the isEmpty check rules out.
                val sumOfSquaredAvgDiff = dataMapGrouped.values.asSequence()
                        .map { Math.pow(it - result.aveVal, 2.0) }
                        .reduce { acc, value -> acc + value }
                Math.sqrt(sumOfSquaredAvgDiff / size)
            }

            result.stdVal = standardDeviation

            return@fetchWithRawQuery result
        }
    }

    fun fetchMaxCount(isTrack: Boolean): Single<String> {
        // column is one of two fixed literals, so interpolating it adds no caller text to the SQL.
        val column = if (isTrack) "name" else "artist"
        // Results come most-played first and only the first row is read; the order among tied
        // counts is not defined by the SQL.
        val queryString = "SELECT $column, COUNT($column) FROM MusicEventRecord " +
                "GROUP BY $column ORDER BY COUNT($column) DESC"
        return fetchWithRawQuery(queryString) { cursor ->
            val moved = cursor.moveToFirst()
            val result = if (moved) cursor.getString(0) else null
            cursor.close()
            // No rows, as with an empty table, gives an empty string because the Single cannot
            // carry null.
            return@fetchWithRawQuery result ?: ""
        }
    }

    fun fetchPaceSumForPeriod(start: Long?, end: Long?): Single<StatisticsSums> {
        // Reads raw per-run rows instead of SUMs so that each run can be filtered before it is
        // added.
        var queryString = "SELECT RunMetricRecord.distance, RunMetricRecord.unpausedDuration FROM RunMetricRecord"

        var args = arrayOf<String>()

        if (start != null && end != null) {
            queryString += " WHERE RunMetricRecord.runStarted >= ? AND RunMetricRecord.runStarted <= ?"
            args = args.plus(start.toString()).plus(end.toString())
        }

        return fetchWithRawQuery(queryString, args) { cursor ->

            var distance = 0.0
            var time = 0.0

            // accumulate sum
            val moved = cursor.moveToFirst()
            if (moved) {
                do {
                    val d = cursor.getDouble(0)
                    val t = cursor.getDouble(1)

                    // Runs with no positive distance, or with a duration at least equal to the
                    // distance, are left out of both totals. For example, distance 5000 with
                    // duration 1500 is kept, and distance 0 is dropped.
                    if (d > 0 && (t / d) < 1) {
                        distance += d
                        time += t
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()

            // Only the interval, distance and unpausedDuration are set here; the other
            // StatisticsSums fields keep the class's defaults.
            val sums = StatisticsSums()
            sums.intervalStart = start
            sums.intervalEnd = end
            sums.distance = distance
            sums.unpausedDuration = time

            return@fetchWithRawQuery sums
        }
    }

    fun fetchPersonalBests(): Single<List<StatisticsPersonalBest>> {

        /* Personal bests are stored as separate columns of the same record, so each column is
         * selected together with its column title as the Type, pairing the title with its value. */

        val executeResults = {
            fetchWithRawQuery<List<StatisticsPersonalBest>>(
                    "SELECT 'best1kmTime' AS Type, MIN(NULLIF(RunMetricRecord.best1kmTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord UNION " +
                            "SELECT 'best1miTime' AS Type, MIN(NULLIF(RunMetricRecord.best1miTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord UNION " +
                            "SELECT 'best5kmTime' AS Type, MIN(NULLIF(RunMetricRecord.best5kmTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord UNION " +
                            "SELECT 'best10kmTime' AS Type, MIN(NULLIF(RunMetricRecord.best10kmTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord UNION " +
                            "SELECT 'bestHalfTime' AS Type, MIN(NULLIF(RunMetricRecord.bestHalfTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord UNION " +
                            "SELECT 'bestMarathonTime' AS Type, MIN(NULLIF(RunMetricRecord.bestMarathonTime, 0)), RunMetricRecord.runStarted FROM RunMetricRecord"
            ) { cursor ->

                val personalBestList = mutableListOf<StatisticsPersonalBest>()

                // Each UNION part is an aggregate without GROUP BY, so each yields one row even
                // with no runs. NULLIF turns stored zeros into NULL so MIN skips them, and with no
                // non-zero time MIN is NULL. With a lone MIN, SQLite takes the bare runStarted
                // from the row holding that minimum. UNION fixes no row order.
                val moved = cursor.moveToFirst()
                if (moved) {
                    do {
                        val type = PersonalBestKeeper.PersonalBestType.from(cursor.getString(0))
                        val value = cursor.getInt(1)

                        // A row is dropped when PersonalBestType.from returns null for its Type or
                        // when its value does not read as positive, so absent bests do not appear
                        // in the list.
                        if (type != null && value > 0) {
                            val personalBest = StatisticsPersonalBest(type, value, Date(cursor.getLong(2)))
                            personalBestList.add(personalBest)
                        }
                    } while (cursor.moveToNext())
                }
                cursor.close()

                return@fetchWithRawQuery personalBestList
            }
        }

        // executeResults only builds the Single; subscribing to it runs the query.
        return executeResults()
    }

    fun fetchStreakForPeriod(start: Long?, end: Long?): Single<Int> {

        // The streak walk below depends on runs arriving in ascending runStarted order.
        var queryString = "SELECT RunMetricRecord.runStarted FROM RunMetricRecord"

        var args = arrayOf<String>()

        if (start != null && end != null) {
            queryString += " WHERE RunMetricRecord.runStarted >= ? AND RunMetricRecord.runStarted <= ?"
            args = args.plus(start.toString()).plus(end.toString())
        }

        queryString += " ORDER BY RunMetricRecord.runStarted"

        return fetchWithRawQuery(queryString, args) { cursor ->

            val calendar = Calendar.getInstance(ZRConstants.DEFAULT_LOCALE)

            var longestStreak = 0
            var currentStreak = 0

            // Starting at day 0 of year 0 means the first row never matches a previous day, so it
            // opens a streak of 1.
            var lastRunDay = 0
            var lastRunYear = 0

            // get longest streak
            val moved = cursor.moveToFirst()
            if (moved) {
                // Any row at all yields at least 1; an empty result returns 0.
                currentStreak += 1
                longestStreak = currentStreak

                do {
                    // Example: runs on 1 March, 1 March, 2 March and 4 March give 1, then the same
                    // day is skipped, then 2, then a reset to 1, so 2 is returned. Days are taken
                    // in the calendar's time zone.
                    calendar.timeInMillis = cursor.getLong(0)
                    val currentRunDay = calendar.get(Calendar.DAY_OF_YEAR)
                    val currentRunYear = calendar.get(Calendar.YEAR)

                    // check whether the current day is the same as the last
                    if (currentRunDay != lastRunDay || currentRunYear != lastRunYear) {

                        // check whether the days are sequential
                        calendar.add(Calendar.DAY_OF_YEAR, -1)
                        // calendar.add rolls over year ends, so a run on 1 January extends a
                        // streak from 31 December of the prior year. The next row resets the
                        // calendar's time, so stepping it back here has no effect on that row.
                        if (calendar.get(Calendar.DAY_OF_YEAR) == lastRunDay &&
                                calendar.get(Calendar.YEAR) == lastRunYear) {
                            currentStreak += 1

                            // check whether current streak is the longest
                            longestStreak = Math.max(longestStreak, currentStreak)
                        }
                        // if it's been broken reset the current streak
                        else {
                            currentStreak = 1
                        }
                    }

                    lastRunYear = currentRunYear
                    lastRunDay = currentRunDay

                } while (cursor.moveToNext())
            }

            cursor.close()
            return@fetchWithRawQuery longestStreak
        }
    }

    fun fetchSumsForPeriod(start: Long?, end: Long?): Single<StatisticsSums> {

        var args = arrayOf<String>()
        // All seven values come from one aggregate row over the joined tables and are read by
        // position in this column order.
        var queryString = "SELECT COUNT(RunRecord.id), " +
                        "SUM(RunMetricRecord.distance), " +
                        "MAX(RunMetricRecord.distance), " +
                        "SUM(RunMetricRecord.unpausedDuration), " +
                        "SUM(RunMetricRecord.active_energy_kj), " +
                        "SUM(RunSummaryRecord.successfulChases), " +
                        " SUM(RunSummaryRecord.supplies) " +
                        "FROM RunRecord, RunMetricRecord, RunSummaryRecord " +
                        "WHERE RunRecord.metricsRecord_id = RunMetricRecord.id AND RunRecord.summaryRecord_id = RunSummaryRecord.id"

        if (start != null && end != null) {
            queryString += " AND RunMetricRecord.runStarted >= ? AND RunMetricRecord.runStarted <= ?"
            args = args.plus(start.toString()).plus(end.toString())
        }

        return fetchWithRawQuery(queryString, args) { cursor ->

            val sums = StatisticsSums()
            sums.intervalStart = start
            sums.intervalEnd = end

            // With no matching runs the row still exists: COUNT gives 0, and each SUM and MAX is
            // NULL, read through the cursor's getters.
            if (cursor.moveToFirst()) {
                sums.runs = cursor.getInt(0)
                sums.distance = cursor.getDouble(1)
                sums.maxDistance = cursor.getDouble(2)
                sums.unpausedDuration = cursor.getDouble(3)
                sums.energy = cursor.getDouble(4)
                sums.evaded = cursor.getInt(5)
                sums.supplies = cursor.getInt(6)
            }

            cursor.close()
            return@fetchWithRawQuery sums
        }
    }

    fun fetchSupplyCollectedQuantity(supplyId: String): Single<Int> {
        // supplyId is bound as a parameter, not pasted into the SQL. SUM is NULL when nothing
        // matches, so the 0 default only covers a missing row.
        val queryString = "SELECT SUM(quantity) FROM SupplyPickupEventRecord WHERE identifier = ?"

        return fetchWithRawQuery(queryString, arrayOf(supplyId)) { cursor ->
            val moved = cursor.moveToFirst()
            val result = if (moved) cursor.getInt(0) else 0
            cursor.close()
            return@fetchWithRawQuery result
        }

    }
    /* endregion */

    enum class DataCategoryType(val databaseColumn: String) {
        /**
         * fetchGroupedSum pastes databaseColumn into its SELECT as column 1. It never reads
         * AVE_PACE's value, because for AVE_PACE it selects TIME's and DISTANCE's columns instead.
         */
        DISTANCE("RunMetricRecord.distance"),
        TIME("RunMetricRecord.unpausedDuration"),
        SUPPLIES("RunSummaryRecord.supplies"),
        EVADED("RunSummaryRecord.successfulChases"),
        AVE_PACE("RunMetricRecord.distance, RunMetricRecord.distance"),
        ENERGY("RunMetricRecord.active_energy_kj")
    }
}
