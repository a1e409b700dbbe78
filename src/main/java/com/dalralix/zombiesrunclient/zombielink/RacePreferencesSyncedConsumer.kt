package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunRacePreferencesTransport
import io.reactivex.functions.Consumer

/**
 * RunRacePreferencesPusher utility class which handles successfully
 * synchronised race preferences for a run.
 *
 */
internal class RacePreferencesSyncedConsumer(private val outer: RunRacePreferencesPusher) : Consumer<RunRacePreferencesTransport> {
    override fun accept(t: RunRacePreferencesTransport) {
        // Runs only after the push succeeds; the contents of the returned transport are not used.
        outer.runController.onRacePreferencesSynched()
    }

}
