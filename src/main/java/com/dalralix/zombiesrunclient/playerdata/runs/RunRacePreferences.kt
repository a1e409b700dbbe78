/*
 * Holds a run's race username-sharing choice and a local-changes flag, each persisted through a
 * FieldStore on the given record. Changing the sharing choice also raises the flag, which callers
 * can watch through hasLocalChangesObs.
 */
package com.dalralix.zombiesrunclient.playerdata.runs

import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.records.RunRacePreferenceRecord
import com.dalralix.zombiesrunclient.utils.properties.FieldStore
import com.dalralix.zombiesrunclient.utils.properties.Store

import io.reactivex.Observable

class RunRacePreferences(runRacePreferenceRecord: RunRacePreferenceRecord, database: PlayerDatabase) {

    private val TAG = RunRacePreferences::class.java.simpleName

    /**
     * Defaults to false; once raised, setHasLocalChanges(false) is the only shown way to clear it.
     */
    private val mHasLocalChanges: Store<Boolean> = FieldStore(runRacePreferenceRecord, "hasLocalChanges", database, false)

    private val mShouldShareUsername: Store<Boolean> = FieldStore(runRacePreferenceRecord, "shareUsername", database, true)

    fun hasLocalChangesObs(): Observable<Boolean> = mHasLocalChanges.observable

    fun hasLocalChanges(): Boolean = mHasLocalChanges.get()

    fun setHasLocalChanges(changes: Boolean) {
        mHasLocalChanges.set(changes)
    }

    fun setShouldShareUsename(shouldShare: Boolean) {
        mShouldShareUsername.set(shouldShare)
        // Set after the preference, so an observer reacting to the flag finds the new choice
        // already stored.
        mHasLocalChanges.set(true)
    }

    fun shouldShareUsername(): Boolean = mShouldShareUsername.get()

    override fun toString(): String {
        return "<$TAG: localChanges$mHasLocalChanges shouldShare $mShouldShareUsername>"
    }

    companion object {
        private val DLOG = false
    }
}
