/*
 * Remaining countdown seconds, null until the first value loads.
 */
package com.dalralix.activerun.countdown

data class CountdownState(val seconds: Int? = null)
