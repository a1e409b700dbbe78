/*
 * Supplies the membership manager with a user ID taken from the Koin-injected interactor's
 * linked-account flow.
 */
package com.dalralix.membership.client

import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.subscriptions.MembershipManager
import io.reactivex.Maybe
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlowable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ZombieLinkProvider : KoinComponent,
    MembershipManager.ZombieLinkProvider {
    private val zombieLinkInteractor by inject<ZombieLinkInteractor>()

    /**
     * Built once, when the provider is constructed; it emits for the first account the flow
     * delivers, then completes.
     */
    override val zombieLinkUserId: Maybe<String> = zombieLinkUserId()

    // Username, falling back to e-mail, of the first linked account record
    private fun zombieLinkUserId(): Maybe<String> = zombieLinkInteractor.zombieLinkAccountFlow.map {
        // A record with neither value gives an empty string, so the Maybe still emits instead of
        // completing empty.
        it.username ?: it.email ?: ""
    }.asFlowable().firstElement()
}
