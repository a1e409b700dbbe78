/*
 * Reads the lazy manager, then suspends until its restorePurchases Rx result completes; a failure
 * is thrown to the caller.
 */
package com.dalralix.membership

import com.dalralix.subscriptions.MembershipManager

import kotlinx.coroutines.rx2.await

internal suspend fun restorePurchasesAndAwait(membershipManager: Lazy<MembershipManager>) {
    membershipManager.value.restorePurchases().await()
}
