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
         * Subscribers get none at once, before any upstream value arrives. An absent optional also
         * maps to none. Mapping runs on the io scheduler and results arrive on the main thread.
         */
        val statusStandardFlow: Flowable<MembershipManager.ZombieLinkSubscriptionInfo> =
            playerManager.zombieLinkController.validActiveSubscriptionStatus
                .subscribeOn(Schedulers.io())
                .map { opt ->
                    (opt.get())?.let {
                        // Any non-VIP subscription counts as STANDARD.
                        val status = if (it.isVip) {
                            MembershipManager.UnifiedSubscriptionStatus.VIP
                        } else {
                            MembershipManager.UnifiedSubscriptionStatus.STANDARD
                        }

                        MembershipManager.ZombieLinkSubscriptionInfo(
                            status,
                            MembershipManager.SubscriptionOrigin.fromOriginString(it.origin)
                        )
                    } ?: MembershipManager.ZombieLinkSubscriptionInfo.none
                }
                .startWith(MembershipManager.ZombieLinkSubscriptionInfo.none)
                .observeOn(AndroidSchedulers.mainThread())

        /**
         * A missing payload or an upstream error becomes an empty string, so callers always get a
         * value and never see empty completion or an error.
         */
        private val zombieLinkUserId: Maybe<String> = playerManager.zombieLinkController.zombieLinkDeveloperPayload
            .defaultIfEmpty("")
            .onErrorReturnItem("")

        override fun getUnifiedSubStatus(): Flowable<MembershipManager.ZombieLinkSubscriptionInfo> {
            return statusStandardFlow
        }

        override fun getZombieLinkUserId(): Maybe<String> {
            return zombieLinkUserId
        }

    }
}
