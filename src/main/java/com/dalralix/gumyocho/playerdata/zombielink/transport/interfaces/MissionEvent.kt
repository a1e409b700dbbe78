package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * All values are nullable. Null isCompleted or isStory means not reported rather than false, and
 * null materialsAwarded is not zero.
 */
interface MissionEvent : Event {
    /**
     * A code identifying the mission.
     *
     * @return the mission identifier
     */
    val missionIdentifier: String?

    /**
     * Was the mission completed
     *
     * @return true if the mission was completed, false if it was not
     */
    val isCompleted: Boolean?

    /**
     * Is the mission associated with the main story?
     *
     * @return true if the mission is part of the main story, false otherwise.
     */
    val isStory: Boolean?

    /**
     * The number of materials awarded to the player for completing the mission.
     *
     * @return the number of materials awarded
     */
    val materialsAwarded: Int?

}
