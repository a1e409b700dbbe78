/*
 * Runs the manager's purchase restore and reports the outcome as a RestorePurchasesCompleted
 * action, true on success and false on any Exception.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager
import kotlinx.coroutines.rx2.await

internal suspend fun restorePurchasesCompleted(membershipManager: Lazy<MembershipManager>): MembershipAction.RestorePurchasesCompleted {
    val trySuspend = try {
        // await suspends until the Rx source finishes, and any error it signals is thrown here.
        membershipManager.value.restorePurchases().await()
        MembershipAction.RestorePurchasesCompleted(true)
    } catch (e: Exception) {
        MembershipAction.RestorePurchasesCompleted(false)
    }
    return trySuspend
}
