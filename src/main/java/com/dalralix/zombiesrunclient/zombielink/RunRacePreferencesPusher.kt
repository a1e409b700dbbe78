/*
 * Pushes a run's share-username race preference to Zombie Link once both the preferences and the
 * server ID are present. On success, it tells the run controller the preferences are synched and
 * drops the returned transport.
 */
package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunRacePreferencesTransport
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.playerdata.runs.RunRacePreferences
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import kotlin.Pair

/**
 * Utility class for pushing race preferences to Zombie
 * Link.
 *
 */
internal class RunRacePreferencesPusher(val controller: PlayerZombieLinkController, val runController: RunController) : Function<Pair<RunRacePreferences?, Long?>, CompletableSource> {
    override fun apply(pair: Pair<RunRacePreferences?, Long?>): Completable {
        val (prefs, serverId) = pair
        // If either value is missing there is nothing to send, so no server call is made.
        if (prefs != null && serverId != null) {
            return controller.mZombieLinkClientProxy.pushRunRacePreferences(serverId, RunRacePreferencesTransport(prefs.shouldShareUsername())).doOnSuccess(RacePreferencesSyncedConsumer(this)).ignoreElement()
        } else {
            return Completable.complete()
        }
    }

}
