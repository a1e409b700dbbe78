/*
 * Exposes a fixed set of game preferences, each held in its own FieldStore built from the same
 * GameSettingsRecord and PlayerDatabase and keyed by a field name string. A setting can be read
 * three ways: through the lazily built GameSettings snapshot, through a *Current getter, or
 * through an observable (RxJava via observable, the coreutils type via stsObservable). The set*
 * methods write to the same store that all of these read.
 */
package com.dalralix.zombiesrunclient.settings

import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.GameSettingsRecord
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import io.reactivex.Observable

/** Controller object for game settings  */

class GameSettingsController constructor(record: GameSettingsRecord, database: PlayerDatabase) {
    // Backing stores

    private val mShouldContinueToNextMission: FieldStore<GameSettingsRecord, Boolean, PlayerDatabase>
    /**
     * Backs the snapshot's shouldPlayPreviouslyOnClips and the shouldPlayPreviouslyOnClip* members
     * under the key "shouldPlayPreviouslyNextOnClip", so trace that setting by this field rather
     * than by its public names.
     */
    private val mShouldPlayPreviouslyNextOnClip: FieldStore<GameSettingsRecord, Boolean, PlayerDatabase>
    private val mShouldPlayNextOnClip: FieldStore<GameSettingsRecord, Boolean, PlayerDatabase>
    private val mPreferDistanceBasedRuns: FieldStore<GameSettingsRecord, Boolean, PlayerDatabase>
    private val mNeverInterruptMusic: FieldStore<GameSettingsRecord, Boolean, PlayerDatabase>
    /**
     * The plain minutes/meters stores serve calls with isEndless false, and the Endless stores
     * serve calls with isEndless true.
     */
    private val mClipSpacingMinutes: FieldStore<GameSettingsRecord, Double, PlayerDatabase>
    private val mClipSpacingMeters: FieldStore<GameSettingsRecord, Double, PlayerDatabase>
    private val mClipSpacingEndlessMinutes: FieldStore<GameSettingsRecord, Double, PlayerDatabase>
    private val mClipSpacingEndlessMeters: FieldStore<GameSettingsRecord, Double, PlayerDatabase>


    /**
     * Provide a view of the settings to clients.
     * Each call reads the current value from the backing store.
     */
    val snapshot: GameSettings by lazy {
        // lazy gives one anonymous object per controller, but it caches no values: every method
        // reads its store when called, so a later setter call shows up on the next read without
        // rebuilding the snapshot.
        object: GameSettings {
            /**
             * getClipSpacingMetres(true) reads clipSpacingEndlessMeters and
             * getClipSpacingMetres(false) reads clipSpacingMeters. Both stores were created with
             * cDefaultClipSpacingMeters (500.0) as their fourth argument.
             */
            override fun getClipSpacingMetres(isEndless: Boolean): Double = if(isEndless){ mClipSpacingEndlessMeters.get() } else mClipSpacingMeters.get()

            override fun getClipSpacingMinutes(isEndless: Boolean): Double = if(isEndless){ mClipSpacingEndlessMinutes.get() } else {mClipSpacingMinutes.get()}

            override fun neverInterruptMusic(): Boolean = mNeverInterruptMusic.get()

            override fun preferDistanceBasedRuns(): Boolean = mPreferDistanceBasedRuns.get()

            override fun shouldContinueToNextMission(): Boolean = mShouldContinueToNextMission.get()

            override fun shouldPlayNextOnClips(): Boolean = mShouldPlayNextOnClip.get()

            override fun shouldPlayPreviouslyOnClips(): Boolean = mShouldPlayPreviouslyNextOnClip.get()
        }
    }


    /**
     * Observable getters create nothing themselves; they return the store's RxJava observable,
     * which sits on the same store the matching setter writes.
     */
    val clipSpacingEndlessMeters: Observable<Double>
        get() = mClipSpacingEndlessMeters.observable


    val clipSpacingEndlessMinutes: Observable<Double>
        get() = mClipSpacingEndlessMinutes.observable


    val clipSpacingMeters: Observable<Double>
        get() = mClipSpacingMeters.observable


    val clipSpacingMinutes: Observable<Double>
        get() = mClipSpacingMinutes.observable


    val neverInterruptMusic: Observable<Boolean>
        get() = mNeverInterruptMusic.observable

    /**
     * The *Current getters give a one-off read for callers that do not subscribe.
     */
    val neverInterruptMusicCurrent: Boolean
        get() = mNeverInterruptMusic.get()


    /**
     * This setting is offered both as the coreutils Observable (stsObservable) and as RxJava
     * (prefersDistanceBasedRunsRx); use whichever type the caller works with.
     */
    val prefersDistanceBasedRuns: com.dalralix.coreutils.observable.Observable<Boolean>
        get() = mPreferDistanceBasedRuns.stsObservable

    val prefersDistanceBasedRunsRx: Observable<Boolean>
        get() = mPreferDistanceBasedRuns.observable
    val prefersDistanceBasedRunsCurrent: Boolean
        get() = mPreferDistanceBasedRuns.get()

    val shouldContinueToNextMissionRx: Observable<Boolean>
        get() = mShouldContinueToNextMission.observable
    val shouldContinueToNextMissionCurrent: Boolean
        get() = mShouldContinueToNextMission.get()
    val shouldPlayNextOnClipRx: Observable<Boolean>
        get() = mShouldPlayNextOnClip.observable
    val shouldPlayNextOnClipCurrent: Boolean
        get() = mShouldPlayNextOnClip.get()
    val shouldPlayPreviouslyOnClipRx: Observable<Boolean>
        get() = mShouldPlayPreviouslyNextOnClip.observable
    val shouldPlayPreviouslyOnClipCurrent: Boolean
        get() = mShouldPlayPreviouslyNextOnClip.get()

    /**
     * Each constant is the fourth argument of two stores, one normal and one endless, so changing
     * a constant affects both.
     */
    companion object {
        const val cDefaultClipSpacingMinutes = 5.0
        const val cDefaultClipSpacingMeters = 500.0
    }

    /**
     * Assigns every store declared above exactly once, which Kotlin permits because they have no
     * initialisers. The boolean stores get false as their fourth argument, except the two
     * play-on-clip stores, which get true.
     */
    init {

        // Initialise game preference settings

        mShouldContinueToNextMission = FieldStore(record, "shouldContinueToNextMission", database, false)

        mShouldPlayPreviouslyNextOnClip =
            FieldStore(record, "shouldPlayPreviouslyNextOnClip", database, true)

        mShouldPlayNextOnClip = FieldStore(record, "shouldPlayNextOnClip", database, true)

        mPreferDistanceBasedRuns = FieldStore(record, "preferDistanceBasedRuns", database, false)

        mNeverInterruptMusic = FieldStore(record, "neverInterruptMusic", database, false)

        mClipSpacingMinutes =
            FieldStore(record, "clipSpacingMinutes", database, cDefaultClipSpacingMinutes)

        mClipSpacingMeters =
            FieldStore(record, "clipSpacingMeters", database, cDefaultClipSpacingMeters)

        mClipSpacingEndlessMinutes =
            FieldStore(
                record,
                "clipSpacingEndlessMinutes",
                database,
                cDefaultClipSpacingMinutes
            )

        mClipSpacingEndlessMeters =
            FieldStore(
                record,
                "clipSpacingEndlessMeters",
                database,
                cDefaultClipSpacingMeters
            )
    }

    /**
     * Setters hand the value straight to the store with no range check, so a zero or negative
     * spacing is passed on as given.
     */
    fun setClipSpacingEndlessMeters( value: Double) {
        mClipSpacingEndlessMeters.set(value)
    }

    fun setClipSpacingEndlessMinutes(clipSpacingMinutes: Double) {
        mClipSpacingEndlessMinutes.set(clipSpacingMinutes)
    }

    fun setClipSpacingMeters(value: Double) {
        mClipSpacingMeters.set(value)
    }

    fun setClipSpacingMinutes(clipSpacingMinutes: Double) {
        mClipSpacingMinutes.set(clipSpacingMinutes)
    }

    fun setContinueToNextMission(continueToNextMission: Boolean) {
        mShouldContinueToNextMission.set(continueToNextMission)
    }

    fun setNeverInterruptMusic(preference: Boolean) {
        mNeverInterruptMusic.set(preference)
    }

    fun setPreferDistanceBasedRuns(preference: Boolean) {
        mPreferDistanceBasedRuns.set(preference)
    }

    fun setShouldPlayNextOnClip(playNextOnClip: Boolean) {
        mShouldPlayNextOnClip.set(playNextOnClip)
    }

    fun setShouldPlayPreviouslyOnClip(playPreviouslyOnClip: Boolean) {
        mShouldPlayPreviouslyNextOnClip.set(playPreviouslyOnClip)
    }

    /**
     * These functions return the coreutils observable; the *Rx properties return the RxJava one
     * for the same setting.
     */
    fun shouldContinueToNextMission(): com.dalralix.coreutils.observable.Observable<Boolean> {
        return mShouldContinueToNextMission.stsObservable
    }

    fun shouldPlayNextOnClip(): com.dalralix.coreutils.observable.Observable<Boolean> {
        return mShouldPlayNextOnClip.stsObservable
    }

    fun shouldPlayPreviouslyOnClip(): com.dalralix.coreutils.observable.Observable<Boolean> {
        return mShouldPlayPreviouslyNextOnClip.stsObservable
    }

}
