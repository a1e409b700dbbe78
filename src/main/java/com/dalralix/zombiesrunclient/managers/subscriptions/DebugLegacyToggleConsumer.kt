/*
 * Rx consumer that pushes the inverse of each flag it receives into the manager's debug legacy
 * override processor.
 */
package com.dalralix.zombiesrunclient.managers.subscriptions

import io.reactivex.functions.Consumer

internal class DebugLegacyToggleConsumer(private val membershipManager: MembershipManager) : Consumer<Boolean> {

    @Throws(Exception::class)
    override fun accept(b: Boolean) {
        membershipManager.mDebugLegacyOverride.onNext(!b)
    }
}
