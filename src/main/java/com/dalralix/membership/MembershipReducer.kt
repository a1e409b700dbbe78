package com.dalralix.membership

const val FREE_TRIAL_DAYS = 7

/**
 * Joins with an underscore, e.g. code "a" and token "b" give "a_b".
 */
fun generateProductId(productCode: String, offerToken: String) = "${productCode}_$offerToken"
