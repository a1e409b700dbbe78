/*
 * Restores purchases through a MembershipManager that is only resolved on first use, and reports
 * the outcome as a RestorePurchasesCompleted action.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import kotlinx.coroutines.rx2.await

class MembershipRestorePurchasesEffect(
    private val membershipManagerDelegate: Lazy<MembershipManager>,
) {
    suspend operator fun invoke(): MembershipAction.RestorePurchasesCompleted =
        try {
            membershipManagerDelegate.value.restorePurchases().await()
            MembershipAction.RestorePurchasesCompleted(success = true)
        } catch (e: Exception) {
            MembershipAction.RestorePurchasesCompleted(success = false)
        }
}
