package com.dalralix.gameengine.transport

import com.dalralix.coreutils.observable.Observable

interface RunSettings {

    /**
     * Whether music should shuffle or not.
     */
    fun shouldShufflePlaylist(): Boolean

    /**
     * Whether tracking should be enabled or not.
     */
    val isTrackingEnabled: Boolean

    /**
     * Whether music should be enabled or not.
     */
    val isMusicEnabled: Boolean

    /**
     * The playlist to use for music.
     */
    val playlistId: Long

    /**
     * The source of the music.
     */
    val musicSource: RunSettings.MUSIC_SOURCE

    /**
     * Observe the app music volume.
     */
    val musicVolume: Observable<Float>

    /**
     * Whether to count down before beginning an activity
     */
    val countdownEnabled: Boolean

    /**
     * The number of seconds to count down before beginning any activity.
     */
    val countdownSeconds: Int

    /**
     * The distance unit which should be used.
     */
    val distanceUnit: RunSettings.UNIT_STANDARD

    /**
     * The tracking mode.
     */
    val trackingMode: RunSettings.TRACKING_MODE

    /**
     * The stride length.
     */
    val strideLength: Double

    /**
     * The constant metres per second.
     */
    val constantMetersPerSecond: Double

    /**
     * Whether collection events should be announced.
     */
    fun shouldAnnounceCollectionEvents(): Boolean

    /**
     * Whether distance should be announced.
     */
    fun shouldAnnounceDistance(): Boolean

    /**
     * The difficulty of the chaser algorithm.
     */
    fun getChaseDifficulty(hasPurchasedApp: Boolean): Double

    /**
     * The frequency of the chaser algorithm.
     */
    fun getChaseFrequency(hasPurchasedApp: Boolean): Double

    /**
     * value is the stored string, and lookups compare it ignoring case.
     */
    enum class MUSIC_SOURCE(val value: String) {
        INTERNAL("internal"),
        EXTERNAL("external");

        companion object {
            /**
             * A null input gives null, but a non-null unrecognised string throws
             * IllegalArgumentException instead of returning null.
             */
            fun getEnum(value: String?): MUSIC_SOURCE? {
                value ?: return null
                for (each in values()) {
                    if (each.value.equals(value, ignoreCase = true)) {
                        return each
                    }
                }
                throw IllegalArgumentException("unrecognised enum $value")
            }
        }
    }

    /**
     * Stored values differ from the constant names; GPS is stored as "easy", for example. Persist
     * value, never name.
     */
    enum class TRACKING_MODE(val value: String) {
        GPS("easy"),
        ACCEL("medium"),
        CONSTANT("hard"),
        DEBUG("debug"),

        /**
         * No tracking at all.
         */
        NONE("none");

        companion object {
            /**
             * Same contract: null gives null, and an unrecognised string throws.
             */
            fun getEnum(value: String?): TRACKING_MODE? {
                value ?: return null
                for (each in values()) {
                    if (each.value.equals(value, ignoreCase = true)) {
                        return each
                    }
                }
                throw IllegalArgumentException("unrecognised enum $value")
            }
        }
    }

    enum class UNIT_STANDARD(val value: String) {
        METRIC("metric"),
        IMPERIAL("imperial");

        companion object {
            /**
             * Same contract: null gives null, and an unrecognised string throws.
             */
            fun getEnum(value: String?): UNIT_STANDARD? {
                value ?: return null
                for (each in values()) {
                    if (each.value.equals(value, ignoreCase = true)) {
                        return each
                    }
                }
                throw IllegalArgumentException("unrecognised enum $value")
            }
        }
    }

    /**
     * Determines whether events are enabled or not.
     */
    fun areEventsEnabled(): Boolean
}
