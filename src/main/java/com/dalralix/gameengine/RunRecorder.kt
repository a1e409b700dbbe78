package com.dalralix.gameengine

import android.location.Location

import com.dalralix.gameengine.data.events.Event
import com.dalralix.gameengine.tracking.RunState

import io.reactivex.Flowable

/**
 * Run recorders are notified about the lifecycle of a run
 * and can store additional information about it
 */
abstract class RunRecorder {

    /**
     * Called when the run starts
     *
     * @param runState capturing run settings and metadata
     * @param missionList the missions of this run
     * @param locationChangeFlow flow of location changes, if available
     * @param eventsChangeFlow flow of the run's events
     */
    abstract fun start(
        runState: RunState,
        missionList: List<GamePlayableMission>,
        locationChangeFlow: Flowable<Location>?,
        eventsChangeFlow: Flowable<List<Event>>
    )

    /**
     * Called when the run is paused
     */
    abstract fun pause()

    /**
     * Called when the run is resumed after a pause
     */
    abstract fun resume()

    /**
     * Called when the run is stopped
     */
    abstract fun stop()
}
