/*
 * Turns a SetGameSettings action into new state plus a side effect. The state keeps the settings,
 * or defaults when they are null, and a display item built from the goal. The effect writes the
 * same settings through SettingsInteractor. processItemSelected builds that item: an icon, and a
 * subtitle showing a distance in kilometres or miles, a short duration, or a fixed string for
 * perpetual mode. Clip-based goal types also fill a clip-spacing label into the subtitle.
 */
package com.dalralix.episodedetail.settings.game

import android.content.Context
import com.dalralix.episodedetail.isMetricSystem
import com.dalralix.gumyocho.models.playerdata.GoalSettingType
import com.dalralix.gumyocho.models.playerdata.GycGameSettings
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.models.FractionPoints
import com.dalralix.models.toShortDuration
import com.dalralix.models.toStringShort
import com.selbevo.uitheme.R
import kotlinx.coroutines.flow.flow
import org.koin.core.component.get
import kotlin.time.Duration

class GameSettingsReducer(private val context: Context) :
    BaseReducer<GameSettingsState, GameSettingsAction>() {

    override fun reduceTraced(
        state: Mutable<GameSettingsState>,
        action: GameSettingsAction
    ) = when (action) {
        is GameSettingsAction.SetGameSettings -> {
            // The mutation and the effect use the same default, so null settings are stored and
            // saved as GycGameSettings() while gameSelected becomes null. Mapping example:
            // ClipGapDistance is treated as distance and clip-based, ClipGapDuration as duration
            // and clip-based, and TotalDistance as distance only.
            state.mutateWithEffect(
                mutateFn = {
                    copy(
                        gameSettings = action.settings ?: GycGameSettings(),
                        gameSelected =
                        if (action.settings != null) processItemSelected(
                            action.settings.goalSettingType == GoalSettingType.TotalDistance || action.settings.goalSettingType == GoalSettingType.ClipGapDistance,
                            action.isHomeWorkout,
                            action.isPerpetual,
                            if (action.settings.goalSettingType == GoalSettingType.ClipGapDistance) {
                                // Clip-gap goals keep their targets in separate fields, so the
                                // distance and duration passed on come from the field that matches
                                // the goal type.
                                action.settings.goalClipGapDistance
                            } else {
                                action.settings.goalDistance
                            },
                            if (action.settings.goalSettingType == GoalSettingType.ClipGapDuration) {
                                action.settings.goalClipGapDuration
                            } else {
                                action.settings.goalDuration
                            },
                            action.userUnit,
                            action.settings.goalSettingType == GoalSettingType.ClipGapDuration || action.settings.goalSettingType == GoalSettingType.ClipGapDistance
                        ) else null
                    )
                },
                effect = {
                    flow<GameSettingsAction> {
                        // The interactor is looked up only when the flow is collected, not when
                        // the reducer is built; the flow emits no follow-up actions.
                        val interactor: SettingsInteractor = get()
                        interactor.setGameSettings(action.settings ?: GycGameSettings())
                    }
                }
            )

        }
    }

    private fun processItemSelected(
        isDistanceSelected: Boolean,
        isHomeWorkout: Boolean,
        isPerpetual: Boolean,
        goalDistance: Distance,
        goalMinutes: Duration,
        userUnit: DistanceUnit?,
        isClipBased: Boolean
    ): EpisodeSettingsItem {
        // Home workouts always get the watch icon and a duration subtitle, even when the goal type
        // is distance-based.
        val icon =
            if (isDistanceSelected && !isHomeWorkout) R.drawable.icon_flag else R.drawable.icon_watch
        val title = R.string.global_duration
        val value: String
        if (isPerpetual) {
            value = context.getString(R.string.duration_clipSpacing)
        } else {
            val subTitle =
                if (isDistanceSelected && !isHomeWorkout) {
                    // The unit comes from isMetricSystem, and the distance is formatted with one
                    // fraction point in either kilometres or miles.
                    if (isMetricSystem(userUnit)) {
                        goalDistance.toStringShort(DistanceUnit.KILOMETERS, FractionPoints.ONE)
                    } else {
                        goalDistance.toStringShort(DistanceUnit.MILES, FractionPoints.ONE)
                    }
                } else {
                    goalMinutes.toShortDuration()
                }

            // The %s is filled below. For a ClipGapDistance goal, the subtitle becomes the
            // distance, a space and the clip-spacing label. For TotalDistance it ends with just a
            // trailing space.
            value = "$subTitle %s"
        }
        // Title, type and tooltip are fixed; only the icon and the subtitle change with the
        // settings.
        return EpisodeSettingsItem(
            type = EpisodeSettingType.DURATION,
            icon = icon,
            title = title,
            subtitle = String.format(
                value,
                if (isClipBased) context.getString(R.string.episode_detail_duration_clip_spacing) else ""
            ),
            tooltipText = R.string.episode_detail_duration_tooltip
        )
    }
}
