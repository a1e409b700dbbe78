/*
 * Immutable snapshot of the account screen: login and sync flags, username, and an optional
 * pending navigation request.
 */
package com.dalralix.more.zrxAccount

import com.dalralix.models.ZrxMainDestination

data class ZrxAccountState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val isLoggedIn: Boolean = false,
    val isSynchronising: Boolean = false,
    val username: String? = null
)
