/*
 * Declares the reducer contract: it mutates state for an action and returns a follow-up effect.
 */
package com.dalralix.kmmposable

import java.io.UnsupportedEncodingException

fun interface Reducer<State, Action> {
    @Throws(UnsupportedEncodingException::class)
    fun reduce(state: Mutable<State>, action: Action): Effect<Action>
}
