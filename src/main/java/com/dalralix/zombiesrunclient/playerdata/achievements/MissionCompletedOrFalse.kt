/*
 * Unwraps an optional mission-completed flag and treats an empty value as false, so the evaluator
 * receives a plain Boolean.
 */
package com.dalralix.zombiesrunclient.playerdata.achievements

import com.dalralix.coreutils.Optional

import io.reactivex.functions.Function

internal object MissionCompletedOrFalse : Function<Optional<Boolean>, Boolean> {
    override fun apply(completed: Optional<Boolean>): Boolean {
        return completed.get() ?: false
    }
}
