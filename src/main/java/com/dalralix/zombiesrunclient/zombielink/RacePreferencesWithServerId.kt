package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.coreutils.Box
import com.dalralix.zombiesrunclient.playerdata.runs.RunRacePreferences
import io.reactivex.functions.BiFunction
import kotlin.Pair

/**
 * Pairs a run's race preferences with its server ID value, raw from the run controller.
 * If either are null the controller's pairing function should return a complete()
 * operation rather than make an update call to the server.
 *
 */
internal object RacePreferencesWithServerId : BiFunction<Box<RunRacePreferences>, Box<Long>, Pair<RunRacePreferences?, Long?>> {
    /**
     * Both values are unboxed and may be null; the pair is always emitted, so the pusher decides
     * whether to skip.
     */
    override fun apply(boxedPrefs: Box<RunRacePreferences>, optServerId: Box<Long>) =
            Pair(boxedPrefs.value, optServerId.value)

}
