/*
 * Checks how a GamePlayableMission with no progress prints itself.
 */
package com.dalralix.gameengine

import com.dalralix.gameengine.data.Mission
import com.dalralix.gameengine.mission_moderators.MissionModerator
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

/** How a playable mission prints itself, with or without its progress. */
class GamePlayableMissionTest {
    /**
     * A dynamic proxy implements Mission with only a title and an identifier, and every other call
     * returns null.
     */
    private val mission = Proxy.newProxyInstance(Mission::class.java.classLoader, arrayOf(Mission::class.java)) { _, method, _ ->
        when (method.name) { "getTitle" -> "Title"; "getIdentifier" -> "id"; else -> null }
    } as Mission

    @Test
    fun aMissionWithoutProgressPrintsWithNoPlayedScenes() {
        val moderator = object : MissionModerator<GameSetup>(mission) {}
        // With no progress, the text is the quoted title followed by the identifier in
        // parentheses.
        assertEquals("\"Title\" (id)", GamePlayableMission(moderator, null, null).toString())
    }
}
