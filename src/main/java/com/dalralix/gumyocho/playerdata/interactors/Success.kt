/*
 * Data-free ZombieLinkSyncState singleton; every reference is one shared instance.
 */
package com.dalralix.gumyocho.playerdata.interactors

object Success : ZombieLinkSyncState
