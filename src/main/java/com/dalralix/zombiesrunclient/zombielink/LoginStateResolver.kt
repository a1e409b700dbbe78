package com.dalralix.zombiesrunclient.zombielink

import io.reactivex.functions.BiFunction

/**
 * Resolve login state information checked from RunController and ZombieLinkClient,
 * resolving any dirty state between the two.
 *
 */
internal object LoginStateResolver : BiFunction<PlayerZombieLinkController.State, Boolean, PlayerZombieLinkController.State> {
    override fun apply(loginState: PlayerZombieLinkController.State,
                       loginAuth: Boolean): PlayerZombieLinkController.State {
        // This covers every State; a new state must be added here or this will not compile.
        return when (loginState) {
            PlayerZombieLinkController.State.LOGGED_IN, PlayerZombieLinkController.State.NOT_LOGGED_IN -> //The auth flag decides between LOGGED_IN and NOT_LOGGED_IN
                if (loginAuth) PlayerZombieLinkController.State.LOGGED_IN else PlayerZombieLinkController.State.NOT_LOGGED_IN
            // In-progress states pass through whatever the auth flag says, so a login or
            // registration under way is not overridden.
            PlayerZombieLinkController.State.LOGGING_IN, PlayerZombieLinkController.State.REGISTERING -> loginState
        }
    }
}
