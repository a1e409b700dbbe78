/*
 * A single shared ZombieLinkSyncState instance, so every reference to it is the same object.
 */
package com.dalralix.gumyocho.playerdata.interactors

object UnAuthorized : ZombieLinkSyncState
