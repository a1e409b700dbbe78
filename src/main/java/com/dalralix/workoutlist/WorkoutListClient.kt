/*
 * Turns stored run records into a UI-ready workout list and passes sync and delete requests
 * through to the injected interactors. Each emitted page of run records is joined with episode
 * items looked up by first mission, and then with a brand document per run. The page is then
 * sorted by start time. groupedWorkoutListPerMonth then buckets such a list by month for display.
 */
package com.dalralix.workoutlist

import com.dalralix.gumyocho.content.repositories.NcsDocumentRepository
import com.dalralix.gumyocho.models.content.NcsBrand
import com.dalralix.gumyocho.models.content.NcsLanguage
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.models.getMonthAndYear
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class WorkoutListClient : KoinComponent {
    private val playerRunsInteractor: PlayerRunsInteractor by inject()
    private val ncsDocumentRepository: NcsDocumentRepository by inject()
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    companion object {
        // Limit sent with every offset to getRunRecordsFlow, so one emission holds at most 20
        // runs.
        const val PAGE_SIZE = 20
    }

    /**
     * Streams one page of workouts starting at [offset], each run joined with its
     * first mission's episode metadata and brand icon, newest first.
     */
    fun getWorkoutListPaged(offset: Int): Flow<List<Workout>> =
        playerRunsInteractor.getRunRecordsFlow(PAGE_SIZE, offset).map { runRecords ->
            if (runRecords.isEmpty()) return@map emptyList()
            // The set removes duplicate ids while keeping order, so 20 runs over 3 missions query
            // only 3 episodes.
            val missionIds = runRecords.mapTo(LinkedHashSet()) { it.firstMissionIdentifier }
            // The language is read from the default locale each time the page emits.
            val missionsById = ncsDocumentRepository
                .selectEpisodeListItemsSuspending(missionIds, NcsLanguage.forTag(Locale.getDefault().language))
                .associateBy { it.identifier }
            // A run whose mission is not found still yields a Workout, with null title, banner and
            // logo. Sorting is newest first and applies only within this page.
            runRecords.map { record ->
                val mission = missionsById[record.firstMissionIdentifier]
                // The brand is fetched once per run, not cached. A document that is not an
                // NcsBrand becomes null.
                val brand = mission?.brand?.let {
                    ncsDocumentRepository.selectSuspending(it) as? NcsBrand
                }
                Workout(
                    recordId = record.localId,
                    missionTitle = mission?.title,
                    duration = record.unpausedDuration,
                    distance = record.distance,
                    timeStarted = record.runStarted,
                    bannerIdentifier = mission?.banner,
                    brandLogoIdentifier = brand?.icon
                )
            }.sortedByDescending { it.timeStarted }
        }

    /**
     * groupBy keeps keys in first-seen order, so a newest-first input gives the newest month
     * first.
     */
    fun groupedWorkoutListPerMonth(workoutList: List<Workout>): List<GroupedWorkouts> = workoutList
        .groupBy { it.timeStarted.getMonthAndYear() }
        .map {
            GroupedWorkouts(
                groupTitle = it.key,
                workouts = it.value
            )
        }

    /**
     * Runs the zombie sync inline so callers can await completion.
     */
    suspend fun refreshWorkouts() {
        zombieLinkInteractor.sync()
    }

    suspend fun deleteWorkout(recordId: String?) {
        // A null id is ignored and nothing is deleted.
        recordId?.let { playerRunsInteractor.deleteRunRecord(it) }
    }

    fun isSyncing(): Flow<Boolean> = zombieLinkInteractor.isSyncingFlow
}
