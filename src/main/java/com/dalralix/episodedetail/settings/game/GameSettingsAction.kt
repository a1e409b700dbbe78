/*
 * Defines the one action the game settings reducer handles: loaded settings, the user's distance
 * unit and two workout flags.
 */
package com.dalralix.episodedetail.settings.game

import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.units.DistanceUnit

sealed class GameSettingsAction {
    class SetGameSettings(
        val settings: GycGameSettings?,
        val userUnit: DistanceUnit?,
        val isHomeWorkout: Boolean,
        val isPerpetual: Boolean
    ) : GameSettingsAction()
}
