package com.dalralix.gumyocho.runengine

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * Forwards a prepared-workout action to the store, resuming [continuation] once the first action
 * has been sent.
 */
internal fun GumyochoEngine.sendPreparedWorkoutActions(
    actions: GumyochoEngineActions,
    sentFirstValue: Ref.BooleanRef,
    continuation: Continuation<Unit>,
) {
    store.send(actions)
    // Resuming a continuation more than once is an error, so only the first sent action resumes
    // it; later actions are just sent.
    if (!sentFirstValue.element) {
        continuation.resume(Unit)
    }
    sentFirstValue.element = true
}
