/*
 * Combines debug mode, membership level and an enabled flag into a three-line text readout, shaped
 * as an RxJava Function3 for three-source combining operators.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import io.reactivex.functions.Function3

internal object ReadoutValueFunction : Function3<MembershipManager.MembershipDebugMode, MembershipManager.MembershipLevel, Boolean, String> {
    override fun apply(t1: MembershipManager.MembershipDebugMode, t2: MembershipManager.MembershipLevel, t3: Boolean): String {
        return "Level: ${t2.value}\nDebugLevel: ${t1.value}\nUsubEnabled: $t3"
    }

}
