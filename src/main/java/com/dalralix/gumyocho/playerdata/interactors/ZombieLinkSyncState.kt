/*
 * Sealed type for sync states; every implementation must sit in this package and module.
 */
package com.dalralix.gumyocho.playerdata.interactors

sealed interface ZombieLinkSyncState
