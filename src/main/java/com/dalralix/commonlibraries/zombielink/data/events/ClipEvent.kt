package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A story clip played during the run: its type, mission, scene and whether it played to the end.
 */
interface ClipEvent : Event {
    val clipTypeIdentifier: String?
    val completed: Boolean
    val missionCode: String?
    val sceneCode: String?
}
