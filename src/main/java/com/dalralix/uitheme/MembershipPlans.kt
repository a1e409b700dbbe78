/*
 * One membership tier; only selected is var, so it changes in place.
 */
package com.dalralix.uitheme

data class MembershipPlans(
    val id: String,
    var selected: Boolean,
    val isVip: Boolean,
    val tierName: Int,
    val description: Int
)
