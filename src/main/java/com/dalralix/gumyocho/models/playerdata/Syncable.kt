package com.dalralix.gumyocho.models.playerdata

/**
 * Player data exposes its local-change state and a version string for syncing.
 */
interface Syncable {
    /**
     * Flag for whether the object has any local changes
     */
    val hasLocalChanges: Boolean

    /**
     * @return the version identifier of the object
     */
    val version: String?
}
