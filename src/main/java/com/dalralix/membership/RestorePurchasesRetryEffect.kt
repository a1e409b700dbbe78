/*
 * Retries a purchase restore via the lazily resolved MembershipManager; the awaited Rx call yields
 * RestorePurchasesCompleted with success true, while any caught Exception yields success false.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import kotlinx.coroutines.rx2.await

internal class RestorePurchasesRetryEffect(
    private val membershipManager: Lazy<MembershipManager>
) {
    suspend operator fun invoke(): MembershipOnboardingAction.RestorePurchasesCompleted {
        return try {
            membershipManager.value.restorePurchases().await()
            MembershipOnboardingAction.RestorePurchasesCompleted(success = true)
        } catch (e: Exception) {
            MembershipOnboardingAction.RestorePurchasesCompleted(success = false)
        }
    }
}
