/*
 * Renders the audio and vibration settings page as two groups of toggle rows and sends an action
 * back to the view model whenever a toggle changes. State is collected with lifecycle awareness.
 * Each switch reads one flag of inGameNotificationsSettings. On change, it sends
 * SetInGameNotificationsSettings with a copy of the whole settings object in which only that flag
 * differs. The screen never changes state itself: a toggled value shows only after the store emits
 * new state and recomposition rebuilds the switch lists. Leaving the page goes through
 * onNavigateBack, from both the header's back action and the system back gesture.
 */
package com.dalralix.more.settings.audio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.more.SettingsGroup
import com.dalralix.uitheme.more.SettingsSwitchData
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R
import org.koin.androidx.compose.koinViewModel

/**
 * The default viewModel is resolved through Koin, and a caller can replace it by passing its own
 * instance; onNavigateBack is the only required argument.
 */
@Composable
fun AudioSettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: AudioSettingsViewModel = koinViewModel(),
    onNavigateBack: () -> Unit
) {
    // The lambdas below capture this State object and read .value only when invoked, so a toggle
    // copies the settings as they are at click time rather than as they were when the row was
    // composed.
    val state = viewModel.state.collectAsStateWithLifecycle()



    // These are the vibration rows for item pickup and distance, and the list is rebuilt on every
    // recomposition. Both titles reuse the same string resources as the first two speech rows, so
    // the group headers are what tell the two sets apart.
    val vibrationSwitches = listOf(
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_audio_settings_item_pickup),
            checked = state.value.inGameNotificationsSettings.vibrateOnItemPickup,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            vibrateOnItemPickup = isChecked
                        )
                    )
                )
            }
        ),
        SettingsSwitchData(
            title = stringResource(R.string.global_distance),
            checked = state.value.inGameNotificationsSettings.vibrateAfterDistanceUnitRun,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            vibrateAfterDistanceUnitRun = isChecked
                        )
                    )
                )
            }
        )
    )

    // These are the six speech rows. The last four are visible only while
    // speakAfterDistanceUnitRun is true. Switching distance announcements off hides them, but the
    // copy sent by the distance switch leaves their flags untouched. For example, with
    // speakRollingPace true, turning distance off hides that row while the state still holds true,
    // and the row reappears checked when distance is turned back on.
    val speechSwitches = listOf(
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_audio_settings_item_pickup),
            checked = state.value.inGameNotificationsSettings.speakOnItemPickup,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakOnItemPickup = isChecked
                        )
                    )
                )
            }
        ),
        SettingsSwitchData(
            title = stringResource(R.string.global_distance),
            checked = state.value.inGameNotificationsSettings.speakAfterDistanceUnitRun,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakAfterDistanceUnitRun = isChecked
                        )
                    )
                )
            }
        ),
        // sub items, flagged with the distance announcement setting
        SettingsSwitchData(
            isVisible = state.value.inGameNotificationsSettings.speakAfterDistanceUnitRun,
            title = stringResource(R.string.settings_rollingPace),
            checked = state.value.inGameNotificationsSettings.speakRollingPace,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakRollingPace = isChecked
                        )
                    )
                )
            }
        ),
        SettingsSwitchData(
            isVisible = state.value.inGameNotificationsSettings.speakAfterDistanceUnitRun,
            title = stringResource(R.string.settings_overallPace),
            checked = state.value.inGameNotificationsSettings.speakOverallPace,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakOverallPace = isChecked
                        )
                    )
                )
            }
        ),
        SettingsSwitchData(
            isVisible = state.value.inGameNotificationsSettings.speakAfterDistanceUnitRun,
            title = stringResource(R.string.settings_remainingProgress),
            checked = state.value.inGameNotificationsSettings.speakRemainingProgress,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakRemainingProgress = isChecked
                        )
                    )
                )
            }
        ),
        SettingsSwitchData(
            isVisible = state.value.inGameNotificationsSettings.speakAfterDistanceUnitRun,
            title = stringResource(R.string.settings_halfwayThrough),
            checked = state.value.inGameNotificationsSettings.speakOnHalfway,
            onCheckedChange = { isChecked ->
                viewModel.store.send(
                    AudioSettingsAction.SetInGameNotificationsSettings(
                        inGameNotificationsSettings = state.value.inGameNotificationsSettings.copy(
                            speakOnHalfway = isChecked
                        )
                    )
                )
            }
        )
    )

    // onNavigateBack is passed positionally as the header's back action, with the CUSTOM height.
    // The column extends contentModifier, adding the bottom padding before verticalScroll so the
    // padding lies outside the scrolling area rather than at the end of the scrolled content.
    CustomStaticHeader(
        onNavigateBack,
        HeaderHeights.CUSTOM,
        title = stringResource(R.string.zrx_account_audio_settings_audio_vibration_title)
    ) { contentModifier ->
        Column(
            modifier = contentModifier
                .padding(bottom = deviceBottomNavigationHeight())
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The vibration group is drawn first, followed by the speech group in the same
            // scrolling column, each row taking its visibility and checked value from the
            // SettingsSwitchData built above.
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.zrx_account_audio_settings_vibration_title),
                settingsOptions = vibrationSwitches,
            )
            // The speech group passes all six rows, including hidden ones; whether a row is drawn
            // depends only on its isVisible value, which is evaluated inside SettingsGroup.
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.settings_audioNotifications_header),
                settingsOptions = speechSwitches,
            )
        }
    }
    // While this screen is composed, the system back gesture is intercepted and routed to the same
    // onNavigateBack callback as the header's back action, so both exits behave the same way.
    BackHandler {
        onNavigateBack()
    }
}
