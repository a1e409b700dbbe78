package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

fun createZombielinkProvider(
    playerManager: PlayerManager
) : MembershipManager.ZombieLinkProvider {
    return object : MembershipManager.ZombieLinkProvider {
        /**
         * Subscribers get none at once, before any upstream value arrives. The account's unified
         * subscription counts as STANDARD (the account client tells no VIP level). Mapping runs on the io
         * scheduler and results arrive on the main thread.
         */
        val statusStandardFlow: Flowable<MembershipManager.UnifiedSubscriptionStatus> =
            playerManager.zombieLinkController.hasZLUnifiedSubsciption
                .subscribeOn(Schedulers.io())
                .map { hasSubscription ->
                    if (hasSubscription) MembershipManager.UnifiedSubscriptionStatus.STANDARD else MembershipManager.UnifiedSubscriptionStatus.NONE
                }
                .startWith(MembershipManager.UnifiedSubscriptionStatus.NONE)
                .observeOn(AndroidSchedulers.mainThread())

        /**
         * A missing payload or an upstream error becomes an empty string, so callers always get a
         * value and never see empty completion or an error.
         */
        override val zombieLinkUserId: Maybe<String> = playerManager.zombieLinkController.zombieLinkDeveloperPayload
            .defaultIfEmpty("")
            .onErrorReturnItem("")

        override val unifiedSubStatus: Flowable<MembershipManager.UnifiedSubscriptionStatus>
            get() = statusStandardFlow
    }
}
