/*
 * Data-free ZombieLinkSyncState singleton; all references share one instance.
 */
package com.dalralix.gumyocho.playerdata.interactors

object Syncing : ZombieLinkSyncState
