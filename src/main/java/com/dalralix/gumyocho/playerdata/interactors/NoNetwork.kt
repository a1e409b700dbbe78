/*
 * Stateless singleton serving as one of the ZombieLinkSyncState values.
 */
package com.dalralix.gumyocho.playerdata.interactors

object NoNetwork : ZombieLinkSyncState
