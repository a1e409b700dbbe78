package com.dalralix.progress

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import android.util.Range
import com.dalralix.kmmposable.Store
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.getMonthAndYearShort
import com.dalralix.models.toDay
import com.dalralix.statistics.StatisticsAction
import com.dalralix.statistics.StatisticsState
import com.dalralix.statistics.weeks
import com.dalralix.trainingplans.details.TrainingPlanDetailsAction
import com.dalralix.trainingplans.details.TrainingPlanDetailsState
import com.dalralix.uitheme.GraphPeriod
import com.dalralix.virtualraces.VirtualRacesDetailAction
import com.dalralix.virtualraces.VirtualRacesDetailState
import com.dalralix.zombiesrunclient.ProgramHost
import com.dalralix.zombiesrunclient.ProgramTest
import com.dalralix.zombiesrunclient.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.isoDayNumber
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config

/** The progress screens in the program as the README starts it: statistics, a training plan, a virtual race. */
@Config(qualifiers = "w411dp-h1600dp") // each screen's parts all on screen
class ProgressJobsTest : ProgramTest() {
    @Test
    fun eachProgressScreenDoesItsJob() {
        theWeeksRunFromTheOldestRunsSundayToThisOnesAtMidnight()
        launch()
        theStatisticsTabSumsTheSavedRunsOfEachPeriod()
        aTrainingPlanIsListedOpenedTakenAndLeft()
        aVirtualRaceShowsItsPartsAndItsMapAndAnUnknownOneIsNotFound()
    }

    /** Saves a run of [km] kilometres, half an hour from [start], as the run recorder leaves it in the store. */
    private fun saveRun(id: String, start: Instant, km: Int) = runBlocking {
        GlobalContext.get().get<GycRunRepository>().setRunRecord(
            GycRunRecord(
                localId = id,
                firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
                successfulChases = 1, materials = 2, supplies = 3,
                runStarted = start, runEnded = start + 30.minutes, unpausedDuration = 30.minutes,
                distance = km.toDistance(DistanceUnit.KILOMETERS),
            )
        )
    }

    private fun theWeeksRunFromTheOldestRunsSundayToThisOnesAtMidnight() {
        val tz = TimeZone.currentSystemDefault()
        // The oldest run late on Wednesday 3 June, now earlier in the day a week later: both weeks, from their Sundays
        val weeks = Range(LocalDateTime(2026, 6, 3, 23, 0).toInstant(tz), LocalDateTime(2026, 6, 10, 8, 0).toInstant(tz)).weeks()
        assertEquals(listOf(LocalDate(2026, 5, 31), LocalDate(2026, 6, 7)).map { it.atStartOfDayIn(tz) }, weeks)
    }

    private fun theStatisticsTabSumsTheSavedRunsOfEachPeriod() {
        val tz = TimeZone.currentSystemDefault()
        val today = Clock.System.now().toLocalDateTime(tz).date
        val thisMonth = LocalDate(today.year, today.month, 1)
        // A run of today, at its start: in this week and this month whatever the time
        saveRun("today", today.atStartOfDayIn(tz), 4)
        // A run thirteen months ago: its month is the first page, and page 1 (a month of last year with no run) is
        // the same month of the year as this one
        saveRun("old", thisMonth.minus(13, DateTimeUnit.MONTH).plus(1, DateTimeUnit.DAY).atStartOfDayIn(tz), 6)

        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_statistics
        runUntil("the statistics tab") { route == ZrxMainDestination.StatisticsScreen.baseRoute }
        // No account is signed in: the screen offers the log-in; the distance total of both runs, in kilometres
        waitForText("Log in to see your statistics.")
        waitForText("10.00")
        // The longest run's distance is labelled as such
        waitForText("Longest run")

        clickText("WEEK")
        waitForText("4.00")
        // This week's label runs from its Sunday to its Saturday
        val sunday = today.minus(today.dayOfWeek.isoDayNumber % 7, DateTimeUnit.DAY).atStartOfDayIn(tz)
        val saturday = sunday.plus(6, DateTimeUnit.DAY, tz)
        waitForText("${sunday.toDay()}-${saturday.toDay()} ${saturday.getMonthAndYearShort()}")
        // The month pages, as the graph's pager asks the screen's store for them
        clickText("MONTH")
        val store = ProgramHost.screenStore<StatisticsState, StatisticsAction>("statisticsScope", "statisticsStore")
        runUntil("the month pages") { store.now().let { it.selectedPeriod == GraphPeriod.MONTH && it.monthsTotal.size == 14 && it.selectedPageId == 13 } }
        // The graph's pager settled on this month's page first
        ProgramHost.run(1_000)
        store.send(StatisticsAction.LoadSubGraph(1))
        runUntil("a month without runs") { store.now().selectedPageId == 1 && "0.00" in texts() }
        store.send(StatisticsAction.LoadSubGraph(0))
        waitForText("6.00")
    }

    private fun aTrainingPlanIsListedOpenedTakenAndLeft() {
        ProgramHost.navController(activity).navigate(ZrxMainDestination.TrainingPlanCollectionScreen(Identifier.NcsDocument("doc:training_plan_collections/5k")).destination)
        waitForText("5K Beginner")
        assertTrue("5K Plans" in texts())

        clickText("5K Beginner")
        runUntil("the plan") { route == ZrxMainDestination.TrainingPlanDetailsScreen.routeWithArgs }
        waitForText("Longer run")
        assertTrue("Easy run" in texts())
        // The plan opened again over itself, as a link does, and left once its view model is gone: the one below still works
        val nav = ProgramHost.navController(activity)
        val plan = nav.currentBackStackEntry!!.arguments!!.getString(ZrxMainDestination.TrainingPlanDetailsScreen.trainingPlanId)
        nav.navigate("${ZrxMainDestination.TrainingPlanDetailsScreen.baseRoute}/$plan")
        runUntil("the plan again") { nav.previousBackStackEntry?.destination?.route == ZrxMainDestination.TrainingPlanDetailsScreen.routeWithArgs }
        val again = nav.currentBackStackEntry!!.viewModelStore
        runUntil("the plan again shown") { again.keys().isNotEmpty() }
        val details = ProgramHost.screenStore<TrainingPlanDetailsState, TrainingPlanDetailsAction>("trainingPlanDetailsScope", "trainingPlanDetailsStore")
        runUntil("the plan again loaded") { details.now().trainingPlanInfo != null }
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the plan again left") { again.keys().isEmpty() }
        waitForText("Longer run")
        // Not on a plan: the plan is taken at once, and offers its runs; leaving asks first
        clickText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_enrolAction))
        waitForText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_leaveAction))
        clickText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_leaveAction))
        waitForText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_leaveAlertTitle))
        clickText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_leaveAction))
        waitForText(activity.getString(com.selbevo.uitheme.R.string.trainingPlans_enrolAction))
    }

    private fun aVirtualRaceShowsItsPartsAndItsMapAndAnUnknownOneIsNotFound() {
        val nav = ProgramHost.navController(activity)
        nav.navigate(ZrxMainDestination.VirtualRacesDetailScreen(Identifier.NcsDocument("doc:races/demo-race")).destination)
        waitForText("First Steps")
        assertTrue(texts().any { it.startsWith("Fairground Escape") })
        // Its map, an image extra, tapped as its carousel item sends it: the image opens
        val store = ProgramHost.screenStore<VirtualRacesDetailState, VirtualRacesDetailAction>("virtualRacesDetailsScope", "virtualRacesDetailsStore")
        val map = store.now().extras!!.single()
        store.send(VirtualRacesDetailAction.NavigateToVirtualRaceItem(map.id, map.itemType, map.title, map.description))
        runUntil("the map") { route == ZrxMainDestination.VirtualRaceImageDetailScreen.baseRoute }
        waitForText("Fairground map")
        // Back from the map: the race below keeps the scope its store came from
        val image = nav.currentBackStackEntry!!.viewModelStore
        activity.onBackPressedDispatcher.onBackPressed()
        runUntil("the map left") { image.keys().isEmpty() }
        assertTrue("the race's scope", GlobalContext.get().getScopeOrNull("virtualRacesDetailsScopeId") != null)
        waitForText("First Steps")

        nav.navigate(ZrxMainDestination.VirtualRacesDetailScreen(Identifier.NcsDocument("doc:races/nowhere")).destination)
        waitForText(activity.getString(com.selbevo.uitheme.R.string.content_not_available))
        assertEquals(ZrxMainDestination.VirtualRacesDetailScreen.routeWithArgs, route)
    }
}
