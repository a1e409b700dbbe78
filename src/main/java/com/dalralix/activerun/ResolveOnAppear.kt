/*
 * Turns an on-appear action into one follow-up action and emits it. With no episode id, or with
 * the service already running, it checks the service's countdown value and reports either a
 * countdown or a run in progress. Otherwise it builds the episode identifier and uses the
 * countdown settings to choose between counting down first and starting right away.
 */
package com.dalralix.activerun

import com.dalralix.activerun.service.ActiveRunServiceConnection
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun FlowCollector<ActiveRunAction>.resolveOnAppear(
    action: ActiveRunAction.OnAppear,
    isServiceRunning: Boolean,
    serviceConnection: ActiveRunServiceConnection,
    settingsInteractor: SettingsInteractor,
) {
    val episodeId = action.episodeId
    val isIdleAndStandalone = episodeId.isNullOrBlank() || isServiceRunning
    if (isIdleAndStandalone) {
        // If the flow ends without a value, this counts as 0, so there is no countdown; a value of
        // 3 means a countdown is in progress.
        val countdownInProgress = (serviceConnection.getCountDownValue().firstOrNull() ?: 0) > 0
        val resolved = if (countdownInProgress) {
            ActiveRunAction.CountdownInProgress
        } else {
            ActiveRunAction.RunInProgress
        }
        emit(resolved)
        return
    }
    val episode = Identifier.NcsDocument.fromZP(NcsSchema.Episode, episodeId)
    val countdown = settingsInteractor.getCountdownSettings()
    val resolved = when (countdown.isEnabled) {
        true -> ActiveRunAction.StartCountdownAndPrepareRun(
            countdown.duration,
            episode,
            action.shouldResume,
        )
        else -> ActiveRunAction.PrepareAndStartRun(
            episode,
            action.shouldResume,
        )
    }
    emit(resolved)
}
