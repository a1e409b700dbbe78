/*
 * Adapts the player's game and run settings for home workouts. Each factory returns an anonymous
 * object that forwards most members to the given settings, but fixes the members tied to distance,
 * chaining, events and tracking. Forwarded values are read from the wrapped object on every call
 * rather than copied when the wrapper is built.
 */
package com.dalralix.zombiesrunclient.engineinterface

import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings

object HomeWorkoutGameSetupUtil {
    /**
     * The suppression covers the overrides here that only forward to initialSettings.
     */
    @Suppress("RedundantOverride")
    fun createHomeWorkoutGameSettings(initialSettings: GameSettings) : GameSettings {
        return object : GameSettings {
            override fun getClipSpacingMinutes(isEndless: Boolean): Double {
                return initialSettings.getClipSpacingMinutes(isEndless)
            }

            override fun getClipSpacingMetres(isEndless: Boolean): Double {
                return initialSettings.getClipSpacingMetres(isEndless)
            }

            override fun shouldPlayPreviouslyOnClips(): Boolean {
                return initialSettings.shouldPlayPreviouslyOnClips()
            }

            override fun shouldPlayNextOnClips(): Boolean {
                return initialSettings.shouldPlayNextOnClips()
            }

            override fun neverInterruptMusic(): Boolean {
                return initialSettings.neverInterruptMusic()
            }

            /**
             * Always false, whatever initialSettings returns.
             */
            override fun preferDistanceBasedRuns(): Boolean {
                return false
            }

            /**
             * Always false, so the wrapper never reports that play should continue to the next
             * mission.
             */
            override fun shouldContinueToNextMission(): Boolean {
                return false
            }

        }
    }

    @Suppress("RedundantOverride")
    fun createHomeWorkoutRunSettings(initialSettings: RunSettings): RunSettings {
        return object : RunSettings {
            /**
             * Always NONE, which matches isTrackingEnabled being false further down.
             */
            override val trackingMode: RunSettings.TRACKING_MODE get() {
                return RunSettings.TRACKING_MODE.NONE
            }

            override val distanceUnit: RunSettings.UNIT_STANDARD get() {
                return initialSettings.distanceUnit
            }

            override val strideLength: Double get() {
                return initialSettings.strideLength
            }

            override val playlistId: Long get() {
                return initialSettings.playlistId
            }

            override val musicSource: RunSettings.MUSIC_SOURCE get() {
                return initialSettings.musicSource
            }

            override val isMusicEnabled: Boolean get() {
                return initialSettings.isMusicEnabled
            }

            /**
             * Returns the wrapped Observable itself, so anyone reading volume through the wrapper
             * observes the same stream.
             */
            override val musicVolume: Observable<Float> get() {
                return initialSettings.musicVolume
            }

            override val countdownSeconds: Int get() {
                return initialSettings.countdownSeconds
            }

            override val countdownEnabled: Boolean get() {
                return initialSettings.countdownEnabled
            }

            override fun getChaseFrequency(hasPurchasedApp: Boolean): Double {
                return initialSettings.getChaseFrequency(hasPurchasedApp)
            }

            override fun getChaseDifficulty(hasPurchasedApp: Boolean): Double {
                return initialSettings.getChaseDifficulty(hasPurchasedApp)
            }

            override fun shouldShufflePlaylist(): Boolean {
                return initialSettings.shouldShufflePlaylist()
            }

            override fun shouldAnnounceCollectionEvents(): Boolean {
                return initialSettings.shouldAnnounceCollectionEvents()
            }

            override fun shouldAnnounceDistance(): Boolean {
                return initialSettings.shouldAnnounceDistance()
            }

            /**
             * Events are always reported as disabled, even when chase frequency and difficulty are
             * still forwarded.
             */
            override fun areEventsEnabled(): Boolean {
                return false
            }

            /**
             * A fixed speed of about 10/3 m/s, which is 200 m per minute or 12 km/h, independent
             * of initialSettings.
             */
            override val constantMetersPerSecond: Double get() {
                return 3.3333333333333
            }

            /**
             * Always false, like trackingMode above.
             */
            override val isTrackingEnabled: Boolean get() {
                return false
            }
        }
    }
}
