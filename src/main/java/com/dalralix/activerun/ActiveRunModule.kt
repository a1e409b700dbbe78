/*
 * Wires the active-run feature into Koin dependency injection. Most entries are factories, so each
 * lookup builds a new object; the entries under "activeRunScope" live once per scope instance.
 * Inputs flow into GumyochoEngine through two named providers (location and step count) plus a
 * GameDriver, and speech text comes from the resource-backed announcement provider. Countdown
 * logic is joined to the parent state twice, once in the combined reducer and once in the child
 * store view, and both use the same countDownState field and CountdownChildAction wrapper.
 */
package com.dalralix.activerun

import android.content.Context
import android.location.LocationManager
import android.media.MediaPlayer
import com.dalralix.activerun.countdown.CountdownAction
import com.dalralix.activerun.countdown.CountdownState
import com.dalralix.activerun.countdown.countDownModule
import com.dalralix.activerun.service.ActiveRunServiceConnection
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsEpisode
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.runengine.AnnouncementStringProvider
import com.dalralix.gumyocho.runengine.GameDriverAndroid
import com.dalralix.gumyocho.runengine.GumyochoEngine
import com.dalralix.gumyocho.runengine.gameDriver.GameDriver
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidLocationProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.AndroidStepsProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.LocationProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.libs.audio.engine.AudioEngine
import com.dalralix.models.toSecMinHourPhrase
import com.dalralix.models.toStringWide
import com.selbevo.uitheme.R
import java.util.Locale
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val activeRunModule = module {

    // Including these modules means that loading activeRunModule also loads the countdown and
    // asset definitions, so they do not have to be listed separately at startup.
    includes(countDownModule)
    includes(assetModule)

    // The Context is resolved when the provider is built and captured by the anonymous object, so
    // every string it returns comes from that Context's resources and locale.
    factory<AnnouncementStringProvider> {
        val context = get<Context>()
        object : AnnouncementStringProvider {
            override fun getEpisodeCompletedString(episode: NcsEpisode): String =
                context.getString(R.string.say_missionComplete)

            // Radio mode selects the radio start phrase, and any other case selects the mission
            // start phrase.
            override fun getStartNextEpisodeString(episodeId: Identifier.NcsDocument, isRadioMode: Boolean): String =
                if (isRadioMode) context.getString(R.string.say_startRadio)
                else context.getString(R.string.say_startMission)

            // useMetrics picks the spoken unit: true gives kilometres and false gives miles. The
            // duration is rendered separately as a seconds/minutes/hours phrase and fills the
            // second format slot.
            override fun getDistanceString(distance: Distance, duration: Duration, useMetrics: Boolean): String =
                context.getString(
                    R.string.say_ranDistanceTime_format,
                    distance.toStringWide(if (useMetrics) DistanceUnit.KILOMETERS else DistanceUnit.MILES),
                    duration.toSecMinHourPhrase()
                )

            override fun getCollectedString(quantityAndNames: String): String =
                context.getString(R.string.say_collected_format, quantityAndNames)

            override fun getHalfwayString(): String =
                context.getString(R.string.say_halfway)

            override fun getRemainingDistance(distance: Distance, useMetrics: Boolean): String =
                context.getString(
                    R.string.say_remainingDistance_format,
                    distance.toStringWide(if (useMetrics) DistanceUnit.KILOMETERS else DistanceUnit.MILES)
                )

            override fun getRemainingDuration(duration: Duration): String =
                context.getString(R.string.say_remainingTime_format, duration.toSecMinHourPhrase())

            // The pace is turned into the time taken over the unit's distance for the chosen
            // system. That time fills the first argument and the localized unit name fills the
            // second, so one format string serves both kilometres and miles.
            override fun getRollingPaceString(pace: Pace, useMetrics: Boolean): String =
                if (useMetrics) {context.getString(
                    R.string.say_rollingPace_format_2arguments,
                    pace.getDuration(DistanceUnit.KILOMETERS.asDistance).toSecMinHourPhrase(),
                    context.getString(R.string.unit_kilometre)
                )} else context.getString(
                    R.string.say_rollingPace_format_2arguments,
                    pace.getDuration(DistanceUnit.MILES.asDistance).toSecMinHourPhrase(),
                    context.getString(R.string.unit_mile)
                )

            // This uses the same two-argument scheme as the rolling pace but a different format
            // resource.
            override fun getAveragePaceString(pace: Pace, useMetrics: Boolean): String =
                if (useMetrics) {
                    context.getString(
                        R.string.say_overallPace_format_2arguments,
                        pace.getDuration(DistanceUnit.KILOMETERS.asDistance).toSecMinHourPhrase(),
                        context.getString(R.string.unit_kilometre)
                    )} else context.getString(
                    R.string.say_overallPace_format_2arguments,
                    pace.getDuration(DistanceUnit.MILES.asDistance).toSecMinHourPhrase(),
                    context.getString(R.string.unit_mile)
                )
        }
    }
    // The default locale is read each time an engine is created, so a locale change affects only
    // engines created afterwards.
    factory {
        AudioEngine(
            get(),
            listOf(Locale.getDefault())
        )
    }
    factory<GameDriver> {GameDriverAndroid(
        get(),
        get())}
    // This qualifier must match the name the engine factory passes to get(). The LocationManager
    // comes from the application's system services, not from an activity context.
    factory<LocationProvider>(named("LocationProvider")) {
        AndroidLocationProvider((androidApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager))
    }
    factory<MetricsProvider<Int>>(named("AndroidStepsProvider")) { AndroidStepsProvider()}
    // Being a factory, each resolution creates a new engine with its own IO-dispatcher
    // CoroutineScope, so separate lookups share no engine or scope.
    factory {
        GumyochoEngine(
            get(named("LocationProvider")),
            get(named("AndroidStepsProvider")),
            get(),
            CoroutineScope(Dispatchers.IO)
        )
    }

    // MediaPlayer.create prepares the player from the raw beep resource, and it returns null if
    // creation fails. Each lookup yields a separate player.
    factory {MediaPlayer.create(get(), com.dalralix.activeRun.R.raw.beep)}

    scope(named("activeRunScope")) {
        scoped{ ActiveRunClient() }
    }

    // The first parameter is read by its inferred type and may be absent. The Boolean defaults to
    // false when none is passed.
    viewModel { params-> ActiveRunViewModel( params.getOrNull(),  params.getOrNull<Boolean>() ?: false) }
    // The countdown reducer is lifted onto ActiveRunState. It sees only countDownState, it is
    // skipped for actions that are not CountdownChildAction, its result is copied back into the
    // parent, and the actions it emits are wrapped again. The two reducers are then combined in
    // the listed order.
    factory(named("activeRunReducer")) {
        listOf(
            ActiveRunReducer(),
            get<Reducer<CountdownState, CountdownAction>>(named("countdownReducer")).optionalPullback(
                toLocalState = { it.countDownState },
                toLocalAction = { if (it is ActiveRunAction.CountdownChildAction) it.action else null },
                toGlobalState = { parent, state -> parent.copy(countDownState = state) },
                toGlobalAction = { ActiveRunAction.CountdownChildAction(it) }

            )
        )
            .combine()
    }

    // Reusing the same qualifier adds these definitions to the same scope as ActiveRunClient.
    scope(named("activeRunScope")) {
        scoped { ActiveRunServiceConnection() }
        scoped { AssetLoader() }
        // This builds a child view of the parent store that exposes countDownState and wraps its
        // actions the same way the reducer's pullback expects.
        scoped(named("countdownRunStore")) { get<Store<ActiveRunState, ActiveRunAction>>(named("activeRunStore")).optionalScope (
            toChildState = ActiveRunState::countDownState,
            fromChildAction = ActiveRunAction::CountdownChildAction
        ) }
    }
}
