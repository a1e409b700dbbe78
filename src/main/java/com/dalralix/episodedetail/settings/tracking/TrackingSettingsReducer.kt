/*
 * Turns a tracking-settings action into a new screen state plus an effect that persists the
 * settings. On SetTrackingSettings the reducer stores the settings, or a default
 * GycTrackingSettings when they are null. It also builds the settings row shown to the user from
 * the enabled flag and the tracking mode. The effect then passes the same settings to
 * SettingsInteractor and emits no further action.
 */
package com.dalralix.episodedetail.settings.tracking

import android.content.Context

import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.selbevo.uitheme.R

import kotlinx.coroutines.flow.flow

import org.koin.core.component.get

class TrackingSettingsReducer(private val context: Context) :
    BaseReducer<TrackingSettingsState, TrackingSettingsAction>() {

    override fun reduceTraced(
        state: Mutable<TrackingSettingsState>,
        action: TrackingSettingsAction
    ): Effect<TrackingSettingsAction> {
        return when (action) {
            is TrackingSettingsAction.SetTrackingSettings -> {
                // The row is built from the raw action value, not the fallback: null settings give
                // isEnabled false and a null mode, so the disabled icon and tracking_none.
                state.mutateWithEffect(
                    mutateFn = {
                        copy(
                            trackingSettings = action.settings ?: GycTrackingSettings(),
                            trackingSelected = processItemSelected(
                                action.settings?.isEnabled == true,
                                action.settings?.trackingMode,
                            )
                        )
                    },
                    effect = Effect {
                        // Persist the new settings without emitting any follow-up action
                        flow {
                            // Resolved inside the cold flow, so the interactor is looked up only
                            // when the effect is collected.
                            val settingsInteractor = get<SettingsInteractor>()
                            settingsInteractor.setTrackingSettings(
                                action.settings ?: GycTrackingSettings()
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * The icon follows isEnabled and the subtitle follows the mode; for example, enabled with GPS
     * gives icon_tracking and tracking_gps_title. The subtitle is resolved to text through
     * context, while the title and tooltip stay resource ids.
     */
    private fun processItemSelected(
        isEnabled: Boolean,
        trackingMode: GycTrackingMode?,
    ): EpisodeSettingsItem = EpisodeSettingsItem(
        type = EpisodeSettingType.TRACKING,
        icon = if (isEnabled) R.drawable.icon_tracking
        else R.drawable.icon_tracking_disabled,
        title = R.string.global_tracking,
        subtitle = context.getString(
            when (trackingMode) {
                GycTrackingMode.ConstantSpeed -> R.string.tracking_constantSpeed_title
                GycTrackingMode.StepCounting -> R.string.tracking_steps_title
                GycTrackingMode.GPS -> R.string.tracking_gps_title
                GycTrackingMode.Debug -> R.string.tracking_debug_title
                else -> R.string.tracking_none
            }
        ),
        tooltipText = R.string.episode_detail_tracking_tooltip
    )
}
