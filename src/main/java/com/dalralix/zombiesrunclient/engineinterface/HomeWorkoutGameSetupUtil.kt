package com.dalralix.zombiesrunclient.engineinterface

import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings

/**
 * Wraps the user's settings for home workouts, passing most values through and forcing off the
 * distance, location and chaining ones.
 */
object HomeWorkoutGameSetupUtil {
    /**
     * The pass-through overrides are written out on purpose, so the redundant-override inspection
     * is silenced.
     */
    @Suppress("RedundantOverride")
    fun createHomeWorkoutGameSettings(initialSettings: GameSettings) : GameSettings {
        // Every getter reads initialSettings when it is called, so values are not copied at
        // creation.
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
             * Home workouts are never distance-based.
             */
            override fun preferDistanceBasedRuns(): Boolean {
                return false
            }

            /**
             * Finishing a home workout never moves on to the next mission.
             */
            override fun shouldContinueToNextMission(): Boolean {
                return false
            }

        }
    }

    /**
     * Tracking, events and speed are fixed here. Music, countdown, chase and announcement settings
     * follow the user's choices.
     */
    @Suppress("RedundantOverride")
    fun createHomeWorkoutRunSettings(initialSettings: RunSettings): RunSettings {
        return object : RunSettings {
            override fun getTrackingMode(): RunSettings.TRACKING_MODE {
                // No tracking mode is used, which matches isTrackingEnabled returning false below.
                return RunSettings.TRACKING_MODE.NONE
            }

            override fun getDistanceUnit(): RunSettings.UNIT_STANDARD {
                return initialSettings.getDistanceUnit()
            }

            override fun getStrideLength(): Double {
                return initialSettings.getStrideLength()
            }

            override fun getPlaylistId(): Long {
                return initialSettings.getPlaylistId()
            }

            override fun getMusicSource(): RunSettings.MUSIC_SOURCE {
                return initialSettings.getMusicSource()
            }

            override fun isMusicEnabled(): Boolean {
                return initialSettings.isMusicEnabled()
            }

            override fun getMusicVolume(): Observable<Float> {
                return initialSettings.getMusicVolume()
            }

            override fun getCountdownSeconds(): Int {
                return initialSettings.getCountdownSeconds()
            }

            override fun getCountdownEnabled(): Boolean {
                return initialSettings.getCountdownEnabled()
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

            override fun shouldVibrateCollectionEvents(): Boolean {
                return initialSettings.shouldVibrateCollectionEvents()
            }

            override fun shouldVibrateDistance(): Boolean {
                return initialSettings.shouldVibrateDistance()
            }

            override fun shouldAnnounceOverallPace(): Boolean {
                return initialSettings.shouldAnnounceOverallPace()
            }

            override fun shouldAnnounceRollingPace(): Boolean {
                return initialSettings.shouldAnnounceRollingPace()
            }

            override fun shouldAnnounceRemainingProgress(): Boolean {
                return initialSettings.shouldAnnounceRemainingProgress()
            }

            override fun shouldAnnounceHalfway(): Boolean {
                return initialSettings.shouldAnnounceHalfway()
            }

            override fun areEventsEnabled(): Boolean {
                return false
            }

            override fun getConstantMetersPerSecond(): Double {
                // A fixed speed replaces measured movement: 3.333 m/s is 200 m per minute, so 5 km
                // takes 25 minutes.
                return 3.3333333333333
            }

            override fun isTrackingEnabled(): Boolean {
                return false
            }
        }
    }
}
