/*
 * Calls the subscription backend to request a developer payload for a token, sync purchase records
 * and fetch a subscription status token. Every path starts with a slash, which Retrofit resolves
 * from the host root and so drops any path in the base URL, unlike the relative paths in the other
 * endpoint interfaces. sendPurchases reports only completion or an error. getType reports
 * ServiceType.SUBSCRIPTIONS.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

import com.dalralix.commonlibraries.zombielink.ServiceType
import com.dalralix.commonlibraries.zombielink.transport.subscription.DeveloperPayloadTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.PurchasesTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.SubscriptionTokenTransport
import com.dalralix.commonlibraries.zombielink.transport.subscription.TokenTransport
import io.reactivex.Completable
import io.reactivex.Maybe
import retrofit2.http.Body
import retrofit2.http.POST

interface SubscriptionService {
    @POST("/v1/android/create_developer_payload")
    fun getDeveloperPayload(@Body token: TokenTransport): Maybe<DeveloperPayloadTransport>

    @POST("/v1/sync/purchase")
    fun sendPurchases(@Body purchases: PurchasesTransport): Completable

    @POST("/v2/user/status")
    fun unifiedSubscriptionToken(@Body token: TokenTransport): Maybe<SubscriptionTokenTransport>

    companion object {
        fun getType() = ServiceType.SUBSCRIPTIONS
    }
}
