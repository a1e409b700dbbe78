/*
 * Filter on player-link states that passes only LOGGED_IN. Every other state is dropped, so later
 * steps see only logged-in emissions.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import io.reactivex.functions.Predicate

/**
 * Passes only the logged-in state
 */
internal object LoggedInPredicate : Predicate<PlayerZombieLinkController.State> {
    override fun test(t: PlayerZombieLinkController.State): Boolean {
        return t == PlayerZombieLinkController.State.LOGGED_IN
    }

}
