/*
 * Keeps a player's run settings as one Store per setting, each built from the same record and
 * database with a key string and a default. Each setting is exposed as a setter that calls set(),
 * a current value read with get()!!, and one or both observable kinds: the stsObservable type and
 * the RxJava observable. The lazy snapshot wraps the stores in a RunSettings object whose getters
 * read the stores on every access, so it follows later changes. Property initializers and the init
 * block run top to bottom, and the init block replaces a stored DEBUG tracking mode with NONE.
 */
package com.dalralix.zombiesrunclient.settings

import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.gameengine.transport.RunSettings.MUSIC_SOURCE
import com.dalralix.gameengine.transport.RunSettings.TRACKING_MODE
import com.dalralix.gameengine.transport.RunSettings.UNIT_STANDARD
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.RunSettingsRecord
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import com.dalralix.zombiesrunclient.utils.properties.BoxedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.MappedFieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store
import io.reactivex.functions.BiFunction

@SuppressWarnings("WeakerAccess")
class RunSettingsController(record: RunSettingsRecord, database: PlayerDatabase) {

    internal val mItemPickupSpeechEnabled: Store<Boolean> = FieldStore(record, "itemPickupSpeechEnabled", database, true)
    internal val mDistanceTimeNotificationEnabled: Store<Boolean> = FieldStore(record, "distanceTimeNotificationEnabled", database, true)
    internal val mMusicEnabled: Store<Boolean> = FieldStore(record, "musicEnabled", database, true)
    /**
     * Stored text is turned into an enum, and text that getEnum cannot match becomes EXTERNAL. On
     * write the enum's value string is stored.
     */
    internal val mMusicSource: Store<MUSIC_SOURCE> = MappedFieldStore(record, "musicSource", database, MUSIC_SOURCE.EXTERNAL,
            { arg: String -> MUSIC_SOURCE.getEnum(arg) ?: MUSIC_SOURCE.EXTERNAL }, { arg: MUSIC_SOURCE -> arg.value })
    internal val mMusicShuffle: Store<Boolean> = FieldStore(record, "musicShuffle", database, false)
    /**
     * This store has no default. A missing playlist is an empty box, which setMusicPlaylist writes
     * for the id -1.
     */
    internal val mMusicPlaylist: Store<Box<Int>> = BoxedFieldStore(record, "playlist", database)

    internal val mTrackingEnabled: Store<Boolean> = FieldStore(record, "trackingEnabled", database, false)
    internal val mTrackingMode: Store<TRACKING_MODE> = MappedFieldStore(record, "trackingMode", database, TRACKING_MODE.NONE,
            { arg: String -> TRACKING_MODE.getEnum(arg) ?: TRACKING_MODE.NONE }, { arg: TRACKING_MODE -> arg.value })

    /**
     * This block must stay below mTrackingMode's declaration, because Kotlin runs initializers in
     * source order and the store would not exist yet. The stores declared after it are still
     * uninitialized when it runs, so it must not use them.
     */
    init {
        // A stored DEBUG tracking mode falls back to NONE
        if (mTrackingMode.get() == TRACKING_MODE.DEBUG) {
            // The change goes through the store's setter, so the replacement is written back, not
            // just held for this instance.
            setTrackingMode(TRACKING_MODE.NONE)
        }
    }

    internal val mChasesEnabled: Store<Boolean> = FieldStore(record, "chasesEnabled", database, false)
    internal val mChaseDifficulty: Store<Double> = FieldStore(record, "chaseDifficultyPercentage", database, 1.2)
    internal val mChaseFrequency: Store<Double> = FieldStore(record, "chaseFrequency", database, 3.0)

    internal val mStrideLengthMetric: Store<Double> = FieldStore(record, "strideLength", database, 1.5)
    /**
     * The distance unit is kept under the key "strideLengthUnit". Changing this string points the
     * store at a different field.
     */
    internal val mDistanceUnits: Store<UNIT_STANDARD> = MappedFieldStore(record, "strideLengthUnit", database, UNIT_STANDARD.METRIC,
            { arg: String -> UNIT_STANDARD.getEnum(arg) ?: UNIT_STANDARD.METRIC }, { arg: UNIT_STANDARD -> arg.value })
    /**
     * Pace is in seconds per kilometre, so the default 11 * 60 = 660 s/km means 11 minutes per
     * kilometre.
     */
    internal val mPaceMetric: Store<Double> = FieldStore(record, "pace", database, 11.0 * 60)

    internal val mMusicVolume: Store<Float> = FieldStore(record, "musicVolume", database, 1.0f)

    internal val mCountdownSeconds: Store<Int> = FieldStore(record, "countdownSeconds", database, 3)
    internal val mCountdownEnabled: Store<Boolean> = FieldStore(record, "countdownEnabled", database, true)

    /**
     * lazy builds a single RunSettings object on first access. Its getters query the stores each
     * time, so the same instance reports values set later.
     */
    val snapshot: RunSettings by lazy {
        object : RunSettings {
            override val musicSource: MUSIC_SOURCE
                get() = when (mMusicSource.get()!!) {
                    MUSIC_SOURCE.INTERNAL -> MUSIC_SOURCE.INTERNAL
                    MUSIC_SOURCE.EXTERNAL -> MUSIC_SOURCE.EXTERNAL
                    else -> MUSIC_SOURCE.EXTERNAL
                }
            /**
             * A box with a null value is reported as -1, matching the -1 convention of
             * setMusicPlaylist. For example, setMusicPlaylist(7) gives 7L.
             */
            override val playlistId: Long
                get() = mMusicPlaylist.get()!!.value?.toLong() ?: -1
            override val trackingMode: TRACKING_MODE
                get() = when (mTrackingMode.get()!!) {
                    TRACKING_MODE.ACCEL -> TRACKING_MODE.ACCEL
                    TRACKING_MODE.CONSTANT -> TRACKING_MODE.CONSTANT
                    // DEBUG is passed through here. The init block clears it only at construction,
                    // so a later setTrackingMode(DEBUG) would show up.
                    TRACKING_MODE.DEBUG -> TRACKING_MODE.DEBUG
                    TRACKING_MODE.GPS -> TRACKING_MODE.GPS
                    else -> TRACKING_MODE.NONE
                }
            override val distanceUnit: UNIT_STANDARD
                get() = when (mDistanceUnits.get()!!) {
                    UNIT_STANDARD.IMPERIAL -> UNIT_STANDARD.IMPERIAL
                    UNIT_STANDARD.METRIC -> UNIT_STANDARD.METRIC
                    else -> UNIT_STANDARD.METRIC
                }
            // Pace is kept in seconds per kilometre
            override val constantMetersPerSecond: Double
                get() = 1.0 / (mPaceMetric.get()!!.toDouble() / 1000.0)
            /**
             * The stored value is returned as is, with no unit conversion.
             */
            override val strideLength: Double
                get() = mStrideLengthMetric.get()!!
            /**
             * Hands out the store's observable rather than a single reading, so consumers can
             * follow volume changes.
             */
            override val musicVolume: Observable<Float>
                get() = mMusicVolume.stsObservable

            override val countdownSeconds: Int
                get() = mCountdownSeconds.get()!!
            override val countdownEnabled: Boolean
                get() = mCountdownEnabled.get()!!

            override val isMusicEnabled: Boolean
                get() = mMusicEnabled.get()!!
            override val isTrackingEnabled: Boolean
                get() = mTrackingEnabled.get()!!

            override fun shouldAnnounceCollectionEvents(): Boolean {
                return mItemPickupSpeechEnabled.get()!!
            }

            override fun shouldShufflePlaylist(): Boolean {
                return mMusicShuffle.get()!!
            }

            /**
             * Without a purchase the fixed 1.2 is used, the same as the field's default, so stored
             * changes have no effect.
             */
            override fun getChaseDifficulty(hasPurchasedApp: Boolean): Double {
                return if (hasPurchasedApp) mChaseDifficulty.get()!! else 1.2
            }

            override fun getChaseFrequency(hasPurchasedApp: Boolean): Double {
                // Dividing by 3600 scales the setting down by the seconds in an hour. The default
                // 3.0 gives 3.0 / 3600 ≈ 0.000833.
                val frequencySeconds = (if (hasPurchasedApp) mChaseFrequency.get()!! else 3.0) / 3600.0
                return frequencySeconds
            }

            override fun areEventsEnabled(): Boolean {
                return mChasesEnabled.get()!!
            }

            override fun shouldAnnounceDistance(): Boolean {
                return mDistanceTimeNotificationEnabled.get()!!
            }
        }
    }

    val musicEnabled: Observable<Boolean>
        get() = mMusicEnabled.stsObservable
    fun setMusicEnabled(isEnabled: Boolean) {
        mMusicEnabled.set(isEnabled)
    }

    /**
     * -1 is stored as an empty box rather than Box(-1), so snapshot.playlistId turns the empty
     * value back into -1.
     */
    fun setMusicPlaylist(musicPlaylistId: Int) {
        mMusicPlaylist.set(if (musicPlaylistId != -1) Box(musicPlaylistId) else emptyBox())
    }

    fun setMusicSource(musicSource: MUSIC_SOURCE) {
        mMusicSource.set(musicSource)
    }

    fun setMusicVolume(value: Float) {
        mMusicVolume.set(value)
    }
    val musicSource: io.reactivex.Observable<MUSIC_SOURCE>
        get() = mMusicSource.observable
    val musicSourceCurrent: MUSIC_SOURCE
        get() = mMusicSource.get()!!
    val musicShuffle: Observable<Boolean>
        get() = mMusicShuffle.stsObservable
    val musicShuffleRx: io.reactivex.Observable<Boolean>
        get() = mMusicShuffle.observable
    val musicShuffleCurrent: Boolean
        get() = mMusicShuffle.get()!!
    val musicEnabledCurrent: Boolean
        get() = mMusicEnabled.get()!!
    val musicEnabledRx: io.reactivex.Observable<Boolean>
        get() = mMusicEnabled.observable

    val musicPlaylistCurrent: Box<Int>
        get() = mMusicPlaylist.get()!!
    val musicPlaylist: io.reactivex.Observable<Box<Int>>
        get() = mMusicPlaylist.observable

    /**
     * *****************************CHASES************************************
     */

    //Pace
    val paceMetric: Observable<Double>
        get() = mPaceMetric.stsObservable
    val paceMetricRx: io.reactivex.Observable<Double>
        get() = mPaceMetric.observable
    val paceMetricCurrent: Double
        get() = mPaceMetric.get()!!

    /**
     * The value is in seconds per kilometre and feeds snapshot.constantMetersPerSecond. For
     * example, 300 gives 1 / 0.3 ≈ 3.33 m/s.
     */
    fun setPaceMetric(pace: Double) {
        mPaceMetric.set(pace)
    }
    fun setTrackingEnabled(isEnabled: Boolean) {
        mTrackingEnabled.set(isEnabled)
    }

    /**
     * Pairs the flag with the mode, and a NONE mode forces false. Enabled=true with mode NONE
     * emits false, and enabled=true with GPS emits true.
     */
    val trackingEnabled: Observable<Boolean>
        get() = mTrackingEnabled.stsObservable.join(mTrackingMode.stsObservable)
                .map { pair: Pair<Boolean, TRACKING_MODE> ->
                    if (pair.second == TRACKING_MODE.NONE) false else pair.first
                }
    /**
     * This returns the raw flag without checking the mode, so it can be true while trackingEnabled
     * emits false.
     */
    val trackingEnabledCurrent: Boolean
        get() = mTrackingEnabled.get()!!
    /**
     * combineLatest emits only after both stores have emitted once, then on each change of either,
     * with the same NONE rule as trackingEnabled.
     */
    val trackingEnabledRx: io.reactivex.Observable<Boolean>
        get() = io.reactivex.Observable.combineLatest(mTrackingEnabled.observable, mTrackingMode.observable,
                BiFunction<Boolean, TRACKING_MODE, Boolean> { isEnabled, mode -> if (mode == TRACKING_MODE.NONE) false else isEnabled })
    fun setTrackingMode(trackingMode: TRACKING_MODE) {
        mTrackingMode.set(trackingMode)
    }

    val trackingMode: Observable<TRACKING_MODE>
        get() = mTrackingMode.stsObservable

    val trackingModeCurrent: TRACKING_MODE
        get() = mTrackingMode.get()!!

    val trackingModeRx: io.reactivex.Observable<TRACKING_MODE>
        get() = mTrackingMode.observable

    val distanceUnitCurrent: UNIT_STANDARD
        get() = mDistanceUnits.get()!!

    val chaseFrequencyCurrent: Double
        get() = mChaseFrequency.get()!!

    val chaseDifficultyCurrent: Double
        get() = mChaseDifficulty.get()!!

    //Stride (Metric)
    val strideLength: Observable<Double>
        get() = mStrideLengthMetric.stsObservable
    val strideLengthRx: io.reactivex.Observable<Double>
        get() = mStrideLengthMetric.observable
    val strideLengthCurrent: Double
        get() = mStrideLengthMetric.get()!!
    /**
     * Stored without conversion and read unchanged by snapshot.strideLength.
     */
    fun setStrideLength(strideLength: Double) {
        mStrideLengthMetric.set(strideLength)
    }

    //Distance Units
    val distanceUnit: Observable<UNIT_STANDARD>
        get() = mDistanceUnits.stsObservable
    val distanceUnitRx: io.reactivex.Observable<UNIT_STANDARD>
        get() = mDistanceUnits.observable
    /**
     * Writes to the "strideLengthUnit" key that mDistanceUnits is bound to.
     */
    fun setDistanceUnit(unit: UNIT_STANDARD) {
        mDistanceUnits.set(unit)
    }

    //Chases enabled
    fun setChasesEnabled(isEnabled: Boolean) {
        mChasesEnabled.set(isEnabled)
    }

    val chasesEnabled: Observable<Boolean>
        get() = mChasesEnabled.stsObservable

    val chasesEnabledRx: io.reactivex.Observable<Boolean>
        get() = mChasesEnabled.observable

    //Chase difficulty
    fun setChaseDifficulty(chaseDifficulty: Double) {
        mChaseDifficulty.set(chaseDifficulty)
    }

    //Chase frequency
    fun setChaseFrequency(frequency: Double) {
        // The snapshot uses this value only when getChaseFrequency gets hasPurchasedApp true. It
        // is divided by 3600 there.
        mChaseFrequency.set(frequency)
    }

    /**
     * **************************************MISC****************************************
     */

    //Item pickup speech
    fun setItemPickupSpeechSetting(isEnabled: Boolean) {
        mItemPickupSpeechEnabled.set(isEnabled)
    }
    val itemPickupSpeechSetting: io.reactivex.Observable<Boolean>
        get() = mItemPickupSpeechEnabled.observable
    val itemPickupSpeechSettingCurrent: Boolean
        get() = mItemPickupSpeechEnabled.get()!!

    //Distance time notification
    fun setDistTimeNotificationSetting(isEnabled: Boolean) {
        mDistanceTimeNotificationEnabled.set(isEnabled)
    }

    /**
     * Only an RxJava observable is offered for this setting; there is no stsObservable form.
     */
    val distanceTimeNotificationSetting: io.reactivex.Observable<Boolean>
        get() = mDistanceTimeNotificationEnabled.observable
    val distanceTimeNotificationSettingCurrent: Boolean
        get() = mDistanceTimeNotificationEnabled.get()!!

    //Music volume
    val musicVolumeCurrent: Float
        get() = mMusicVolume.get()!!

    /**
     * The snapshot reads this through shouldShufflePlaylist on each call.
     */
    fun setMusicShuffle(isEnabled: Boolean) {
        mMusicShuffle.set(isEnabled)
    }

    //COUNTDOWN
    fun setCountdownSeconds(seconds: Int) {
        // No range check is applied, so any Int is stored and returned by
        // snapshot.countdownSeconds.
        mCountdownSeconds.set(seconds)
    }

    fun setCountdownEnabled(isEnabled: Boolean) {
        mCountdownEnabled.set(isEnabled)
    }

    val countdownEnabledCurrent: Boolean
        get() = mCountdownEnabled.get()!!
    /**
     * Unlike musicEnabled, this unsuffixed name returns the RxJava observable, not the
     * stsObservable type.
     */
    val countdownEnabled: io.reactivex.Observable<Boolean>
        get() = mCountdownEnabled.observable
}
