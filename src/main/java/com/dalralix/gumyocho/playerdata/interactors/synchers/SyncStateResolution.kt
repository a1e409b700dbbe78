/*
 * Plain enum of four sync outcomes, with no attached data or logic.
 */
package com.dalralix.gumyocho.playerdata.interactors.synchers

enum class SyncStateResolution {
    NoChanges,
    PushChanges,
    UpdateLocal,
    ResolveConflict
}
