/*
 * Handles the set-settings action by updating state and persisting in one step. The mutation
 * stores the settings, substituting a default GycAirdropSettings when null, and rebuilds the
 * journey item shown for them. The effect hands the same settings, with the same null fallback, to
 * SettingsInteractor. Null settings are treated as not round trip.
 */
package com.dalralix.episodedetail.settings.airdrop

import android.content.Context
import com.dalralix.gumyocho.models.playerdata.GycAirdropSettings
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

class AirdropSettingsReducer(
    private val context: Context
) : BaseReducer<AirdropSettingsState, AirdropSettingsAction>() {
    override fun reduceTraced(
        state: Mutable<AirdropSettingsState>,
        action: AirdropSettingsAction
    ): Effect<AirdropSettingsAction> = when (action) {
        is AirdropSettingsAction.SetAirdropSettings -> state.mutateWithEffect(
            mutateFn = {
                copy(
                    airdropSettings = action.settings ?: GycAirdropSettings(),
                    airdropSelected = processItemSelected(
                        isRoundTrip = action.settings?.isRoundTrip ?: false
                    )
                )
            },
            effect = Effect {
                // The flow is cold, so the interactor lookup and the write run only when the
                // effect's flow is collected.
                flow {
                    val interactor: SettingsInteractor = get()

                    interactor.setAirdropSettings(
                        record = action.settings ?: GycAirdropSettings()
                    )
                }
            }
        )
    }

    /**
     * Example: isRoundTrip true gives the repeat icon and round-trip subtitle; false gives the
     * don't-repeat icon and off subtitle. Title and tooltip never change.
     */
    private fun processItemSelected(isRoundTrip: Boolean): EpisodeSettingsItem {
        return EpisodeSettingsItem(
            type = EpisodeSettingType.JOURNEY,
            icon = if (isRoundTrip) R.drawable.icon_repeat else R.drawable.icon_dont_repeat,
            title = R.string.airdrop_journeyTitle,
            subtitle = when (isRoundTrip) {
                true -> context.getString(R.string.airdrop_roundTripTitle)
                else -> context.getString(R.string.airdrop_roundTripOff)
            },
            tooltipText = R.string.episode_detail_journey_tooltip
        )
    }
}
