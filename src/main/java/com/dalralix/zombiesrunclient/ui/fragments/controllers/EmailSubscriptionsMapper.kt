/*
 * Maps each player-link state to the controller's email-subscription flow. The state value itself
 * is never read, so every state it receives maps to that same flow. A caller that switches on this
 * mapper gets the current subscription lists in response to each state.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * Maps email subs
 */
internal class EmailSubscriptionsMapper(private val controller: PlayerZombieLinkController
) : Function<PlayerZombieLinkController.State, Flowable<List<EmailSubscription>>> {
    override fun apply(state: PlayerZombieLinkController.State): Flowable<List<EmailSubscription>> {
        return controller.emailSubscriptions
    }
}
