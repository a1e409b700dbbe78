/*
 * Holds four on/off interface preferences, each in a FieldStore built from the shared
 * InterfaceSettingsRecord and PlayerDatabase and keyed by a field name string. Each setting can be
 * watched as an RxJava observable, read once as a *Current value, or changed with its set* method,
 * and all three go through the same store.
 */
package com.dalralix.zombiesrunclient.settings

import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.InterfaceSettingsRecord
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import io.reactivex.Observable

/** Controller object for interface settings  */
class InterfaceSettingsController constructor(record: InterfaceSettingsRecord, database: PlayerDatabase) {


    // Backing stores

    private val mIgnoreEmptyPlaylist: FieldStore<InterfaceSettingsRecord, Boolean, PlayerDatabase>
    private val mIgnoreTrackingWarnings: FieldStore<InterfaceSettingsRecord, Boolean, PlayerDatabase>
    private val mShouldUseGooglePlayGames: FieldStore<InterfaceSettingsRecord, Boolean, PlayerDatabase>
    private val mShouldUseGoogleFit: FieldStore<InterfaceSettingsRecord, Boolean, PlayerDatabase>

    init {

        // Initialise interface settings

        mIgnoreEmptyPlaylist = FieldStore(record, "ignoreWarningEmptyPlaylist", database, false)
        mIgnoreTrackingWarnings = FieldStore(record, "ignoreWarningTracking", database, false)

        mShouldUseGooglePlayGames = FieldStore(record, "shouldUseGooglePlayGames", database, true)

        mShouldUseGoogleFit = FieldStore(record, "shouldUseGoogleFit", database, true)
    }


    /**
     * These getters are declared after init, but they are computed on each access, so they never
     * read a store before it is assigned.
     */
    val ignoreEmptyPlaylist: Observable<Boolean>
        get() = mIgnoreEmptyPlaylist.observable

    val ignoreEmptyPlaylistCurrent: Boolean
        get() = mIgnoreEmptyPlaylist.get()

    val ignoreTrackingWarning: Observable<Boolean>
        get() = mIgnoreTrackingWarnings.observable

    val ignoreTrackingWarningCurrent: Boolean
        get() = mIgnoreTrackingWarnings.get()


    val shouldUseGoogleFit: Observable<Boolean>
        get() = mShouldUseGoogleFit.observable

    val shouldUseGoogleFitCurrent: Boolean
        get() = mShouldUseGoogleFit.get()


    val shouldUseGooglePlayGames: Observable<Boolean>
        get() = mShouldUseGooglePlayGames.observable

    val shouldUseGooglePlayGamesCurrent: Boolean
        get() = mShouldUseGooglePlayGames.get()

    fun setIgnoreEmptyPlaylist(ignoreEmptyPlaylist: Boolean) {
        mIgnoreEmptyPlaylist.set(ignoreEmptyPlaylist)
    }

    fun setIgnoreTrackingWarning(ignoreTrackingWarning: Boolean) {
        mIgnoreTrackingWarnings.set(ignoreTrackingWarning)
    }

    fun setShouldUseGoogleFit(shouldUseGoogleFit: Boolean) {
        mShouldUseGoogleFit.set(shouldUseGoogleFit)
    }

    fun setShouldUseGooglePlayGames(shouldUseGooglePlayGames: Boolean) {
        mShouldUseGooglePlayGames.set(shouldUseGooglePlayGames)
    }

}
