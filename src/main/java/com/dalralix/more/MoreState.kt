/*
 * Immutable data holder pairing an optional navigation target and pop-up route with login and
 * warning flags, forced membership and episode-unlock switches, and forced-versus-current NCS
 * endpoint and ZombieLink channel values.
 */
package com.dalralix.more

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxMainDestination

/**
 * The defaults describe a starting state: no pending navigation, the warning counted as dismissed,
 * logged out, nothing forced, ZRXLIVE and PRODUCTION selected, and placeholder text for both
 * current values.
 */
data class MoreState(
    val destinationRouteToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val loginWarningDismissed: Boolean = true,
    val isLoggedIn: Boolean = false,
    val membershipForced: Boolean = false,
    val forceEpisodeUnlock: Boolean = false,
    val forcedNcsEndpoint: NcsChannelType = NcsChannelType.ZRXLIVE,
    val currentNcsEndpoint: String = "couldn't get ncs endpoint",
    val forcedZombieLinkChannel: ZombieLinkChannel = ZombieLinkChannel.PRODUCTION,
    val currentZombieLinkChannel: String = "couldn't get zombie link channel"
)
