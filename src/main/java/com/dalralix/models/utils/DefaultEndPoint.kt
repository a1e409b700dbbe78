/*
 * Holds default channel choices; buildAuthenticationURL uses the zombie-link default when no
 * channel is stored.
 */
package com.dalralix.models.utils

import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.models.NcsChannelType

val defaultNcsEndpointType = NcsChannelType.ZRXLIVE

val defaultZombieLinkChannelType = ZombieLinkChannel.PRODUCTION
