/*
 * One price option, fully read-only, so changing selected needs copy(); the monthly amount
 * defaults to null.
 */
package com.dalralix.uitheme

data class MembershipPricingScheme(
    val id: String,
    val selected: Boolean,
    val isVip: Boolean,
    val formattedPriceAmount: String,
    val timePeriod: Int,
    val description: Int?,
    val formattedPriceMonthlyAmount: String? = null
)
