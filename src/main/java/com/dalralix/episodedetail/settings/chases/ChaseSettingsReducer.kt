/*
 * Turns a SetChaseSettings action into new state plus a side effect that saves the settings. The
 * mutation stores the settings, with defaults in place of null. It also rebuilds the list item
 * from the enabled flag and tracking mode, using Context for the subtitle text. The effect passes
 * the same settings to SettingsInteractor, and its flow emits no follow-up action.
 */
package com.dalralix.episodedetail.settings.chases

import android.content.Context
import com.dalralix.gumyocho.models.playerdata.GycChaseSettings
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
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

class ChaseSettingsReducer(
    private val context: Context
) : BaseReducer<ChaseSettingsState, ChaseSettingsAction>() {

    /**
     * Null settings become a default GycChaseSettings in both state and storage and count as
     * disabled, so the item reads off.
     */
    override fun reduceTraced(
        state: Mutable<ChaseSettingsState>,
        action: ChaseSettingsAction
    ): Effect<ChaseSettingsAction> = when (action) {
        is ChaseSettingsAction.SetChaseSettings ->
            state.mutateWithEffect(
                mutateFn = {
                    copy(
                        chaseSettings = action.chaseSettings ?: GycChaseSettings(),
                        chaseSelected = processItemSelected(action.chaseSettings?.isEnabled == true, action.trackingMode),
                    )
                },
                effect = {
                    flow {
                        // The interactor is looked up only when the flow is collected, not when
                        // the reducer is built.
                        val interactor = get<SettingsInteractor>()
                        interactor.setChaseSettings(
                            action.chaseSettings ?: GycChaseSettings()
                        )
                    }
                }
            )
    }

    // Tracking modes None, ConstantSpeed and StepCounting make chases not applicable even when enabled.
    private fun processItemSelected(isEnabled: Boolean, trackingMode: GycTrackingMode?): EpisodeSettingsItem {
        val icon = if (isEnabled) {
            // A null tracking mode falls to the else branch, so enabled with no mode shows the
            // normal icon.
            when (trackingMode) {
                GycTrackingMode.None,
                GycTrackingMode.ConstantSpeed,
                GycTrackingMode.StepCounting -> R.drawable.icon_walking_man_disabled
                else -> R.drawable.icon_walking_man
            }
        }else {
            R.drawable.icon_walking_man_disabled
        }
        // Example: enabled with StepCounting gives the not applicable string; enabled with a null
        // mode gives the on string.
        val selected = if (isEnabled) {
            when (trackingMode) {
                GycTrackingMode.None,
                GycTrackingMode.ConstantSpeed,
                GycTrackingMode.StepCounting -> context.getString(R.string.global_not_applicable)
                else -> context.getString(R.string.global_on)
            }
        }else {
            context.getString(R.string.global_off)
        }
        // Only the icon and subtitle vary; the type, title and tooltip resources are fixed for the
        // chases item.
        return EpisodeSettingsItem(
            type = EpisodeSettingType.CHASES,
            icon = icon,
            title = R.string.todo_chases_title,
            subtitle = selected,
            tooltipText = R.string.episode_detail_chases_tooltip
        )
    }
}
