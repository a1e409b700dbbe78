/*
 * Builds the prompt managers and clip provider for a game measured in one dimension: time,
 * distance or airdrop length. Callers go through the companion factories, which each pick a
 * dimension adapter and return null when the first mission has no moderator or the adapter cannot
 * map that moderator to a clip provider. Otherwise the constructor reads the first mission once to
 * set the prompt and event flags. It then derives the mission prompt manager and the clip provider
 * from the same adapter. Time-based prompts are always tracked from game state, whatever the
 * dimension.
 */
package com.dalralix.gameengine.game_generation

import com.dalralix.gameengine.GameSetup
import com.dalralix.gameengine.actors.ActorData
import com.dalralix.gameengine.datasource.ClipProvider
import com.dalralix.gameengine.datasource.MultiMissionClipProvider
import com.dalralix.gameengine.sceneprovider.scalar.AirdropLength
import com.dalralix.gameengine.sceneprovider.scalar.Dimension
import com.dalralix.gameengine.sceneprovider.scalar.Length
import com.dalralix.gameengine.sceneprovider.scalar.Scalar
import com.dalralix.gameengine.sceneprovider.scalar.Time
import com.dalralix.gameengine.schedulers.PromptManager
import com.dalralix.gameengine.schedulers.TimeBasedPromptManager

class GameGenerator<T : Dimension> constructor(
    adapter: GameGeneratorDimensionAdapter<T, GameSetup>,
    actorData: ActorData
) {
    val missionHasFlexiblePrompts: Boolean
    val missionAllowsEvents: Boolean
    val timePromptManager: PromptManager<Time>
    val missionPromptManager: PromptManager<T>
    val clipProvider: ClipProvider<T>

    companion object {
        private fun <T : Dimension> createGameGenerator(
            actorData: ActorData,
            adapter: GameGeneratorDimensionAdapter<T, GameSetup>
        ): GameGenerator<T>? {
            // Only the first mission is checked. The mapped clip provider serves just as a null
            // test and is not kept; the provider actually used is built in init.
            return if (actorData.gameSetup.missions.firstOrNull()?.moderator?.let {
                    adapter.clipProviderMapper.map(it)
                } == null) {
                null
            } else {
                GameGenerator<T>(adapter, actorData)
            }
        }

        fun createAirdropDistance(actorData: ActorData) = createGameGenerator(
            actorData,
            GameGeneratorAirdropLengthAdapter()
        )

        // Clip spacing comes from settings, depends on whether the game is endless, and is wrapped
        // as a scalar in metres.
        fun createDistance(actorData: ActorData) = createGameGenerator(
            actorData,
            GameGeneratorLengthAdapter(
                Scalar(
                    actorData.gameSetup.settings.getClipSpacingMetres(actorData.gameSetup.isEndless),
                    Length.metre
                )
            )
        )

        // Same as the distance factory, but the spacing is read in minutes.
        fun createTime(actorData: ActorData) = createGameGenerator(
            actorData,
            GameGeneratorTimeAdapter(
                Scalar(
                    actorData.gameSetup.settings.getClipSpacingMinutes(actorData.gameSetup.isEndless),
                    Time.minute
                )
            )
        )
    }

    init {
        val gameSetup = actorData.gameSetup
        val mission = gameSetup.missions.firstOrNull()?.mission
        missionHasFlexiblePrompts =
            actorData.gameSetup.missions.firstOrNull()?.moderator?.hasFlexiblePrompts() == true
        // False when there is no first mission; otherwise true if the mission supports triggered
        // chases or allows random chases.
        missionAllowsEvents =
            mission != null && (mission.supportsTriggeredChases() || mission.allowsRandomChases())
        timePromptManager = TimeBasedPromptManager(actorData.gameState)
        missionPromptManager = adapter.promptManagerMapper.map(actorData)
        clipProvider = MultiMissionClipProvider(gameSetup, adapter)
    }
}
