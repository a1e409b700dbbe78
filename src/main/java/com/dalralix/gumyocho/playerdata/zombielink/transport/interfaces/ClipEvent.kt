package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * Every property is nullable. A null completed means the outcome is unknown, not that the clip was
 * canceled.
 */
interface ClipEvent : Event {
    /**
     * A code identifying the mission to which the clip belongs.
     *
     * @return the mission code
     */
    val missionCode: String?

    /**
     * A code identifying the scene to which the clip belongs.
     *
     * @return the scene code
     */
    val sceneCode: String?

    /**
     * Was the clip completed (i.e. not aborted by the player)?
     *
     * @return true if the clip was completed, false if it was canceled
     */
    val completed: Boolean?

    /**
     * The identifier for the type of clip the user experienced.
     *
     * @return a string identifying the clip type. May be null if it was not
     * provided
     */
    val clipTypeIdentifier: String?
}
