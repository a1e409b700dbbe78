/*
 * Picks a sync action by comparing the local version with serverVersion and checking for local
 * edits. Differing versions conflict when there are edits and update locally when there are none,
 * and matching versions with edits push.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

import com.dalralix.gumyocho.models.playerdata.Syncable

fun resolveSyncStatus(item: Syncable, serverVersion: String?): SyncStateResolution {
    return when {
        item.version != serverVersion && item.hasLocalChanges -> SyncStateResolution.ResolveConflict
        item.version != serverVersion && !item.hasLocalChanges -> SyncStateResolution.UpdateLocal
        item.version == serverVersion && item.hasLocalChanges -> SyncStateResolution.PushChanges
        else -> SyncStateResolution.NoChanges
    }
}
