/*
 * Unwraps an optional mission-started flag and treats an empty value as false, so the evaluator
 * receives a plain Boolean.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object MissionStartedOrFalse : Function<Optional<Boolean>, Boolean> {
    override fun apply(started: Optional<Boolean>): Boolean {
        return started.get() ?: false
    }
}
