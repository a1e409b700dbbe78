package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A mission played during the run and its outcome.
 */
interface MissionEvent : Event {
    val isStory: Boolean?
    val materialsAwarded: Int?
    val missionIdentifier: String?
    val isCompleted: Boolean?
}
