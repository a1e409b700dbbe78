/*
 * Runs the tracking state machine for a run. Data actions such as AddLocation, AddSteps,
 * AddDistance and AddDuration update distance, duration and pace in TrackingState, with pace
 * worked out by one PaceUpdater that keeps its own state between actions. Lifecycle actions send
 * the action to the chronograph and to the distance provider chosen by the state's tracking type,
 * through ProviderActionEffect. Past-tense actions such as Started or Paused only record the
 * status. Started also launches a MetricsTrackingEffect under the "metricsTracking" key, which End
 * and the EndThen actions cancel.
 */
package com.dalralix.gumyocho.runengine.tracking

import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.GycLocation
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.gumyocho.models.units.distanceBetween
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.runengine.tracking.effects.MetricsTrackingEffect
import com.dalralix.gumyocho.runengine.tracking.effects.ProviderActionEffect
import com.dalralix.gumyocho.runengine.tracking.tracker.ConstantPaceProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.DebugGpsProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.DisabledProvider
import com.dalralix.gumyocho.runengine.tracking.tracker.MetricsProvider
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.cancelEffect
import com.dalralix.kmmposable.cancellable
import com.dalralix.kmmposable.concatenate
import com.dalralix.kmmposable.merge
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import kotlin.time.Duration
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Instant

internal class TrackingReducer(
    internal val chronograph: MetricsProvider<Duration>,
    private val locationProvider: MetricsProvider<GycLocation>,
    private val stepsProvider: MetricsProvider<Int>,
    internal val dispatchProvider: DispatchProvider,
    private val appInfo: AppInfo
) : Reducer<TrackingState, TrackingActions> {
    /**
     * These providers are built only when a tracking type first asks for them, and each one reads
     * time from the shared chronograph.
     */
    internal val constantPaceProvider = lazy { ConstantPaceProvider(chronograph) }
    internal val debugGpsProvider = lazy { DebugGpsProvider(chronograph) }
    private val disabledProvider = lazy { DisabledProvider() }
    private val paceUpdater by lazy { PaceUpdater() }

    /**
     * This is rebuilt on each read. It checks isInitialized, so a lazy provider that was never
     * built is left out and is not created just to be sent End.
     */
    private val allProviders: List<MetricsProvider<*>>
        get() = listOfNotNull(
            chronograph,
            locationProvider,
            stepsProvider,
            if (constantPaceProvider.isInitialized()) constantPaceProvider.value else null,
            if (debugGpsProvider.isInitialized()) debugGpsProvider.value else null,
            if (disabledProvider.isInitialized()) disabledProvider.value else null
        )

    /**
     * For Constant and Debug, each call pushes the type's pace into the provider before returning
     * it. Any lifecycle action that looks up providers therefore resets that pace.
     */
    internal suspend fun distanceClientFor(type: TrackingType): MetricsProvider<*> = when (type) {
        TrackingType.GPS -> locationProvider
        TrackingType.None -> disabledProvider.value
        is TrackingType.Constant -> constantPaceProvider.value.apply {
            setPace(type.pace)
        }

        is TrackingType.Debug -> debugGpsProvider.value.apply {
            setPace(type.pace)
        }

        is TrackingType.Steps -> stepsProvider
    }

    /**
     * The chronograph always comes first, ahead of the one distance provider.
     */
    private suspend fun metricsClientsFor(type: TrackingType): List<MetricsProvider<*>> =
        listOfNotNull(chronograph, distanceClientFor(type))

    override fun reduce(
        state: Mutable<TrackingState>,
        action: TrackingActions
    ): Effect<TrackingActions> = when (action) {
        //region External Actions
        Reset -> mutateWithoutEffects(state) {
            // A reset is allowed only before a start or after an end. Any other status throws
            // IllegalStateException. The steps count is not cleared here.
            when (status) {
                TrackingStatus.None, TrackingStatus.Ended -> copy(
                    locations = emptyList(),
                    duration = Duration.ZERO,
                    distance = Distance.ZERO,
                    pace = Pace.ZERO,
                    rollingPace = Pace.ZERO
                )

                else -> error("Cannot reset while the engine is running!")
            }
        }

        is UpdatePaceProvider -> when (state().trackingType) {
            is TrackingType.Constant -> Effect<TrackingActions> {
                // The flow only calls setPace and emits nothing, so this effect sends no further
                // action. Tracking types other than Constant and Debug ignore the new pace.
                flow { constantPaceProvider.value.setPace(action.pace) }
            }

            is TrackingType.Debug -> Effect<TrackingActions> {
                flow { debugGpsProvider.value.setPace(action.pace) }
            }

            else -> noEffect()
        }

        is AddLocation -> mutateWithoutEffects(state) {
            // Adds the straight-line distance from the current location to the new fix onto the
            // running total.
            val distance = currentLocation.distanceBetween(action.location) + this.distance

            // Pace is worked out from the new total distance, the stored duration and the last
            // tick time in epoch milliseconds.
            paceUpdater.getPaceUpdate(
                distance,
                duration,
                timestamp.toEpochMilliseconds(),
                rollingPaceUnit
            ).let {
                copy(
                    distance = distance,
                    locations = locations + action.location,
                    pace = it.pace,
                    rollingPace = it.rollingPace
                )
            }
        }

        is AddSteps -> mutateWithoutEffects(state) {
            // Only the Steps type carries a stride. For other types the stride is null, so steps
            // are counted but the distance grows by zero.
            val stride = (trackingType as? TrackingType.Steps)?.stride
            // For example, 100 steps with a 750 mm stride add 75,000 mm, which is 75 m.
            val distance = this.distance + action.steps
                .times(stride?.toDouble(DistanceUnit.MILLIMETERS) ?: 0.0)
                .toDistance(DistanceUnit.MILLIMETERS)

            paceUpdater.getPaceUpdate(
                distance,
                duration,
                timestamp.toEpochMilliseconds(),
                rollingPaceUnit
            ).let {
                copy(
                    distance = distance,
                    steps = steps + action.steps,
                    pace = it.pace,
                    rollingPace = it.rollingPace
                )
            }
        }

        is AddDistance -> mutateWithoutEffects(state) {
            val distance = this.distance + action.distance
            paceUpdater.getPaceUpdate(
                distance,
                duration,
                timestamp.toEpochMilliseconds(),
                rollingPaceUnit
            ).let {
                copy(
                    distance = distance,
                    pace = it.pace,
                    rollingPace = it.rollingPace
                )
            }
        }

        is AddDuration -> mutateWithoutEffects(state) {
            val now = appTimeMillis()
            // This uses the duration before this tick is added. For example, if a bursty type last
            // got a pace update 12,000 ms ago and the stored duration is 42 s, then 42 mod 3 is 0,
            // so pace is recalculated. At 43 s the result is null.
            val result =
                // bursty providers: once no pace update came for 10s, recalculate every third second
                if (trackingType.isBursty &&
                    now - paceUpdater.lastUpdateTimestamp > 10000L &&
                    duration.inWholeSeconds.mod(3) == 0
                ) paceUpdater.recalculate(
                    duration,
                    timestamp.toEpochMilliseconds()
                ) else null

            // When no recalculation ran, pace and rollingPace keep their current values.
            copy(
                timestamp = Instant.fromEpochMilliseconds(now),
                duration = duration + action.duration,
                pace = result?.pace ?: pace,
                rollingPace = result?.rollingPace ?: rollingPace
            )
        }
        //endregion

        //region Internal Effects
        is UpdatePace -> mutateWithoutEffects(state) {
            copy(pace = action.pace, rollingPace = action.rollingPace)
        }

        Start -> {
            // Outside debug builds, a pace-based type starts with its own pace before anything is
            // measured. The state is changed before trackingType is read below, so the effect sees
            // the updated state.
            state.mutate {
                if (!appInfo.isDebug && trackingType is PaceBasedTrackingType) {
                    copy(
                        pace = trackingType.pace,
                        rollingPace = trackingType.pace,
                    )
                } else this
            }
            val trackingType = state().trackingType
            // metricsClientsFor is a suspend function, so it runs inside a flow. flatMapLatest
            // then switches to the flow of the provider action.
            flow { emit(metricsClientsFor(trackingType)) }
                .flatMapLatest { metricsProviders ->
                    ProviderActionEffect(dispatchProvider, action, metricsProviders).invoke()
                }
                .asEffect()
        }

        Warmup, Pause, Resume -> {
            val trackingType = state().trackingType
            flow {
                // The pace history is cleared when the flow is collected, before the providers are
                // looked up.
                paceUpdater.clear()
                emit(metricsClientsFor(trackingType))
            }
                .flatMapLatest { metricsProviders ->
                    ProviderActionEffect(dispatchProvider, action, metricsProviders).invoke()
                }
                .asEffect()
        }

        End -> {
            val trackingType = state().trackingType
            // Cancelling "metricsTracking" stops the collection started by Started. End still goes
            // only to the current type's providers.
            merge(
                listOf(
                    "metricsTracking".cancelEffect(),
                    flow { emit(metricsClientsFor(trackingType)) }
                        .flatMapLatest { metricsProviders ->
                            ProviderActionEffect(dispatchProvider, action, metricsProviders).invoke()
                        }
                        .asEffect()
                )
            )
        }

        EndThenWarmup -> {
            val trackingType = state().trackingType
            // The steps run in order. End goes to every provider built so far, including ones left
            // over from an earlier tracking type. Then tracking is cancelled, and only after that
            // is Warmup sent to the current type's providers.
            concatenate(
                listOf(
                    ProviderActionEffect(dispatchProvider, End, allProviders),
                    "metricsTracking".cancelEffect(),
                    flow { emit(metricsClientsFor(trackingType)) }
                        .flatMapLatest { metricsProviders ->
                            ProviderActionEffect(dispatchProvider, Warmup, metricsProviders).invoke()
                        }
                        .asEffect()
                )
            )
        }

        EndThenStart -> {
            val trackingType = state().trackingType
            // This sends Start straight to the providers, so the pace seeding in the Start branch
            // is not applied on this path.
            concatenate(
                listOf(
                    ProviderActionEffect(dispatchProvider, End, allProviders),
                    "metricsTracking".cancelEffect(),
                    flow { emit(metricsClientsFor(trackingType)) }
                        .flatMapLatest { metricsProviders ->
                            ProviderActionEffect(dispatchProvider, Start, metricsProviders).invoke()
                        }
                        .asEffect()
                )
            )
        }

        WarmedUp -> mutateWithoutEffects(state) {
            copy(status = TrackingStatus.WarmedUp)
        }

        // The status is set first. The effect then reads trackingType from the updated state, and
        // the "metricsTracking" key lets End and the EndThen actions cancel it.
        Started -> mutateWithEffect(state, { copy(status = TrackingStatus.Started) }) {
            flow { emit(distanceClientFor(trackingType)) }
                .flatMapLatest { provider ->
                    MetricsTrackingEffect(trackingType, chronograph, provider).invoke()
                }
                .asEffect()
                .cancellable("metricsTracking", true)
        }

        Paused -> mutateWithoutEffects(state) {
            copy(status = TrackingStatus.Paused)
        }

        Resumed -> mutateWithoutEffects(state) {
            copy(status = TrackingStatus.Resumed)
        }

        Ended -> {
            state.mutate { copy(status = TrackingStatus.Ended) }
            // The flow only clears the pace history and emits nothing, so no further action
            // follows.
            flow<TrackingActions> { paceUpdater.clear() }.asEffect()
        }
        //endregion
    }
}
