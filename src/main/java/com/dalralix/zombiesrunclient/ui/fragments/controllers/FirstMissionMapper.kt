/*
 * Replaces any incoming Boolean with the player manager's first-mission check, turned into a
 * Flowable so that it can be flat-mapped into a Flowable chain.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class FirstMissionMapper(
        private val environment: Environment):
        Function<Boolean, Flowable<Boolean>> {
    override fun apply(t: Boolean): Flowable<Boolean> {
        return environment.playerManager.isFirstMission().toFlowable()
    }
}
