/*
 * Holds a checked flag together with a callback that takes a Boolean.
 */
package com.dalralix.uitheme

data class LeaderboardIncluded(val checked: Boolean, val onCheckedChanged: (Boolean) -> Unit)
