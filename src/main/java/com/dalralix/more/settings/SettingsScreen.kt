/*
 * Builds the settings screen as a Compose function that reads SettingsViewModel state and turns
 * each setting into a row description (radio, submenu, slider or switch), which
 * ZrxTheme.SettingsGroup lays out under a static header. Rows never change settings directly: each
 * user change goes to viewModel.store as a SettingsAction, usually carrying a copy of one settings
 * object with a single field replaced, and the screen redraws from the new state. Navigation takes
 * two steps: a submenu row sends NavigateTo, and only the effect at the top calls onNavigate, from
 * state.destinationRouteToNavigateTo. Sliders keep a local draft while dragging and send it on
 * release. A state field controls a language confirmation dialog.
 */
package com.dalralix.more.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.localisation.LocaleManager
import com.dalralix.uitheme.AlertDialog
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.more.SettingsGroup
import com.dalralix.uitheme.more.SettingsOptionData
import com.dalralix.uitheme.more.SettingsRadioData
import com.dalralix.uitheme.more.SettingsSliderData
import com.dalralix.uitheme.more.SettingsSubmenuData
import com.dalralix.uitheme.more.SettingsSwitchData
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.zrxBlueFrench
import com.selbevo.uitheme.R
import java.util.Locale
import kotlin.time.Duration.Companion.seconds
import org.koin.compose.viewmodel.koinViewModel

/**
 * onNavigate receives a destination, an optional route to pop up to, and a launchSingleTop flag
 * that this screen always passes as true. onNavigateBack is shared by the header's back control
 * and the system back handler at the end.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    viewModel: SettingsViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, popUpTo: String?, launchSingleTop: Boolean) -> Unit,
    onNavigateBack: () -> Unit,
) {

    // Navigation runs in an effect keyed on the destination, so recompositions do not call
    // onNavigate again while the route is still set; Navigated is sent right after to clear it.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Copied into a local so the effect key and the null check inside the effect read the same
    // value.
    val navigateDestination = state.destinationRouteToNavigateTo
    LaunchedEffect(navigateDestination) {
        if (navigateDestination != null) {
            // The pop-up route is read from state when the effect starts; it is not a key, so
            // changing it alone does not trigger navigation again.
            onNavigate(navigateDestination, state.destinationRouteToPopUpTo, true)
            viewModel.store.send(SettingsAction.Navigated)
        }
    }

    // Kilometres is selected whenever distanceUnit.isMetric() is true and miles otherwise, so
    // exactly one of the two rows shows as selected. The callbacks are remembered with state as a
    // key, so each copy starts from the current interfaceSettings; a lambda kept from older state
    // would send old values and undo later changes.
    val distanceUnitOptions = listOf(
        SettingsRadioData(
            title = stringResource(R.string.global_unit_kilometres),
            description = null,
            isSelected = state.interfaceSettings.distanceUnit.isMetric(),
            onClick = remember(viewModel, state) {
                {
                    // Sends the whole interfaceSettings with only distanceUnit replaced; tapping
                    // the row that is already selected sends the same value again.
                    viewModel.store.send(
                        SettingsAction.SetInterfaceSettings(
                            state.interfaceSettings
                                .copy(
                                    distanceUnit = DistanceUnit.KILOMETERS
                                )
                        )
                    )
                }
            },
        ),
        SettingsRadioData(
            title = stringResource(R.string.global_unit_miles),
            description = null,
            isSelected = !state.interfaceSettings.distanceUnit.isMetric(),
            onClick = remember(viewModel, state) {
                {
                    viewModel.store.send(
                        SettingsAction.SetInterfaceSettings(
                            state.interfaceSettings
                                .copy(
                                    distanceUnit = DistanceUnit.MILES
                                )
                        )
                    )
                }
            },
        ),
    )

    // The callback reads no state, so it is remembered with viewModel as its only key.
    val audioOptions = listOf(
        SettingsSubmenuData(
            title = stringResource(R.string.zrx_account_settings_audio_vibration),
            icon = Icons.Outlined.Notifications,
            iconColor = Color.zrxBlueFrench,
            onClick = remember(viewModel) {
                {
                    // Nothing navigates here; the action goes to the store, and navigation is done
                    // only by the effect at the top of the screen.
                    viewModel.store.send(SettingsAction.NavigateTo(ZrxMainDestination.AudioSettingsScreen))
                }
            },
        )
    )

    // Holds the slider value while dragging; it is saved once the drag finishes
    var gameVolume by remember { mutableStateOf<Float?>(null) }
    // The stored multiplier is a Double, but the slider works with Float. The caption multiplies
    // by 100 and truncates, so 0.756 is shown as 75.
    val savedGameVolume = state.gameSettings.clipVolumeMultiplier.toFloat()
    // The slider shows the draft while one exists and the saved value otherwise. onValueChange
    // only updates the draft, so no action is sent while dragging.
    val gameVolumeOptions = listOf(
        SettingsSliderData(
            title = stringResource(R.string.settings_gameVolume_title),
            caption = stringResource(
                R.string.settings_volume_caption,
                ((gameVolume ?: savedGameVolume) * 100).toInt().toString(),
            ),
            startIcon = Icons.Default.VolumeDown,
            endIcon = Icons.Default.VolumeUp,
            value = gameVolume ?: savedGameVolume,
            onValueChange = remember { { gameVolume = it } },
            onValueChangeFinished = remember(viewModel, state, savedGameVolume) {
                {
                    // On release the draft, or the saved value if there is none, is widened back
                    // to Double inside a copy of gameSettings. Widening keeps the Float rounding,
                    // so 0.3f is stored as 0.30000001192092896. savedGameVolume is a key so the
                    // lambda falls back to the current saved value.
                    viewModel.store.send(
                        SettingsAction.SetGameSettings(
                            gameSettings = state.gameSettings.copy(
                                clipVolumeMultiplier = (gameVolume ?: savedGameVolume).toDouble()
                            )
                        )
                    )
                }
            },
        )
    )

    // The music slider has its own draft, so dragging one slider never moves the other.
    var musicVolume by remember { mutableStateOf<Float?>(null) }
    val savedMusicVolume = state.musicSettings.musicVolumeMultiplier.toFloat()
    val musicVolumeOptions = listOf(
        SettingsSliderData(
            title = stringResource(R.string.zrx_account_settings_music_volume_description),
            caption = stringResource(
                R.string.settings_volume_caption,
                ((musicVolume ?: savedMusicVolume) * 100).toInt().toString(),
            ),
            startIcon = Icons.Default.VolumeDown,
            endIcon = Icons.Default.VolumeUp,
            value = musicVolume ?: savedMusicVolume,
            onValueChange = remember { { musicVolume = it } },
            onValueChangeFinished = remember(viewModel, state, savedMusicVolume) {
                {
                    // Same release step as the game volume, but it writes musicVolumeMultiplier
                    // inside musicSettings.
                    viewModel.store.send(
                        SettingsAction.SetMusicSettings(
                            musicSettings = state.musicSettings.copy(
                                musicVolumeMultiplier = (musicVolume ?: savedMusicVolume).toDouble()
                            )
                        )
                    )
                }
            },
        )
    )

    // All four switches write Boolean fields of the same gameSettings object. Each lambda is
    // remembered again when state changes, so flipping one switch copies the latest values of the
    // other three and does not overwrite them.
    val playbackOptions = listOf(
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_settings_play_episodes_back_title),
            description = stringResource(R.string.zrx_account_settings_play_episodes_back_desc),
            checked = state.gameSettings.shouldContinueToNextMission,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Replaces only shouldContinueToNextMission; the new checked value arrives as
                    // it.
                    viewModel.store.send(
                        SettingsAction.SetGameSettings(
                            gameSettings = state.gameSettings.copy(
                                shouldContinueToNextMission = it
                            )
                        )
                    )
                }
            },
        ),
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_settings_play_radio_mode_title),
            checked = state.gameSettings.playRadioMode,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Replaces only playRadioMode; the other gameSettings fields are copied from
                    // the current state.
                    viewModel.store.send(
                        SettingsAction.SetGameSettings(
                            gameSettings = state.gameSettings.copy(
                                playRadioMode = it
                            )
                        )
                    )
                }
            },
        ),
        SettingsSwitchData(
            title = stringResource(R.string.duration_previouslyOn),
            checked = state.gameSettings.shouldPlayPreviouslyOnClip,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Replaces only shouldPlayPreviouslyOnClip.
                    viewModel.store.send(
                        SettingsAction.SetGameSettings(
                            gameSettings = state.gameSettings.copy(
                                shouldPlayPreviouslyOnClip = it
                            )
                        )
                    )
                }
            },
        ),
        SettingsSwitchData(
            title = stringResource(R.string.duration_nextOn),
            checked = state.gameSettings.shouldPlayNextOnClip,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Replaces only shouldPlayNextOnClip.
                    viewModel.store.send(
                        SettingsAction.SetGameSettings(
                            gameSettings = state.gameSettings.copy(
                                shouldPlayNextOnClip = it
                            )
                        )
                    )
                }
            },
        ),
    )

    // The two download switches are independent here: the code does not tie one switch to the
    // other.
    val downloadOptions = listOf(
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_settings_download_next_ep),
            checked = state.contentDownloadSettings.allowEpisodeAutoDownloading,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Download switches write into contentDownloadSettings.
                    viewModel.store.send(
                        SettingsAction.SetContentDownloadSettings(
                            contentDownloadSettings = state.contentDownloadSettings.copy(
                                allowEpisodeAutoDownloading = it
                            )
                        )
                    )
                }
            },
        ),
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_settings_download_allow_cellular),
            checked = state.contentDownloadSettings.allowCellAutoDownloading,
            onCheckedChange = remember(viewModel, state) {
                {
                    // Replaces only allowCellAutoDownloading and keeps allowEpisodeAutoDownloading
                    // as it is in the current state.
                    viewModel.store.send(
                        SettingsAction.SetContentDownloadSettings(
                            contentDownloadSettings = state.contentDownloadSettings.copy(
                                allowCellAutoDownloading = it
                            )
                        )
                    )
                }
            },
        ),
    )

    // Draft seconds for the countdown slider while dragging, following the same pattern as the
    // volume drafts.
    var countdownSeconds by remember { mutableStateOf<Float?>(null) }
    // inWholeSeconds truncates, so a stored 2.5 s duration shows as 2.
    val savedCountdownSeconds = state.countdownSettings.duration.inWholeSeconds.toFloat()
    // The list is typed as SettingsOptionData because it mixes a switch with a slider. The switch
    // lambda is not remembered, so a new one is made on each recomposition and reads the state of
    // that pass.
    val countdownOptions = listOf<SettingsOptionData>(
        SettingsSwitchData(
            title = stringResource(R.string.zrx_account_settings_workout_countdown),
            checked = state.countdownSettings.isEnabled,
            onCheckedChange = {
                viewModel.store.send(
                    SettingsAction.SetCountdownSettings(
                        countdownSettings = state.countdownSettings.copy(
                            isEnabled = it
                        )
                    )
                )
            },
        ),
        SettingsSliderData(
            enabled = state.countdownSettings.isEnabled,
            caption = stringResource(
                R.string.zrx_account_settings_workout_seconds,
                (countdownSeconds ?: savedCountdownSeconds).toInt(),
            ),
            startIcon = ImageVector.vectorResource(R.drawable.icon_watch),
            endIcon = ImageVector.vectorResource(R.drawable.icon_watch_plus),
            value = countdownSeconds ?: savedCountdownSeconds,
            onValueChange = remember { { countdownSeconds = it } },
            valueRange = 1f..60f,
            onValueChangeFinished = remember(viewModel, state, savedCountdownSeconds) {
                {
                    // The slider range is 1..60, so a dragged value becomes between 1 and 60 whole
                    // seconds. toInt truncates, so 12.7 becomes 12 s, and the caption above
                    // truncates the same way and shows 12. The slider is only enabled while the
                    // countdown switch is on.
                    viewModel.store.send(
                        SettingsAction.SetCountdownSettings(
                            countdownSettings = state.countdownSettings.copy(
                                duration = (countdownSeconds ?: savedCountdownSeconds).toInt().seconds
                            )
                        )
                    )
                }
            },
        ),
    )

    // Opens the Health Connect screen through the same NavigateTo action and effect path as the
    // audio submenu.
    val connectionOptions = listOf(
        SettingsSubmenuData(
            title = stringResource(R.string.zrx_account_settings_connections_health_connect_title),
            icon = ImageVector.vectorResource(R.drawable.ic_health_connect_logo),
            iconColor = Color.zrxBlueFrench,
            onClick = remember(viewModel) {
                { viewModel.store.send(SettingsAction.NavigateTo(ZrxMainDestination.HealthConnectScreen)) }
            },
        )
    )

    // One radio row per supported language code, in the order LocaleManager gives them. isSelected
    // compares the code with Locale.getDefault().language and not with state, so the marked row
    // changes only when the default locale changes.
    val languageOptions = LocaleManager.supportedLanguages.map { languageCode ->
        SettingsRadioData(
            // Language name in the current locale, with its first letter in title case
            title = Locale.forLanguageTag(languageCode).displayLanguage.replaceFirstChar {
                // Only a lowercase first character is changed, using the default locale's
                // title-case rules, so "français" becomes "Français" and "English" stays as it is.
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            },
            description = null,
            isSelected = languageCode == Locale.getDefault().language,
            onClick = remember(viewModel, languageCode) {
                {
                    // Sends only the language code. The remember key includes languageCode, so
                    // each row keeps its own callback.
                    viewModel.store.send(
                        SettingsAction.LanguageSelected(
                            languageCode
                        )
                    )
                }
            },
        )
    }

    // The header receives the back callback, a height and the title. Its content lambda supplies
    // the modifier that the column must use. The bottom padding equals
    // deviceBottomNavigationHeight(), so the last group can scroll above an area of that height.
    CustomStaticHeader(
        onNavigateBack,
        HeaderHeights.CUSTOM,
        stringResource(R.string.global_settings),
    ) { contentModifier ->
        Column(
            modifier = contentModifier
                .padding(bottom = deviceBottomNavigationHeight())
                .verticalScroll(rememberScrollState())
        ) {
            // Groups appear top to bottom in this order. Groups without a title, such as audio,
            // show only their rows.
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.settings_distanceUnits_header),
                settingsOptions = distanceUnitOptions,
            )
            ZrxTheme.SettingsGroup(
                settingsOptions = audioOptions,
            )
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.zrx_account_settings_app_volume_title),
                settingsOptions = gameVolumeOptions,
            )
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.zrx_account_settings_music_volume_title),
                settingsOptions = musicVolumeOptions,
            )
            // extraInfo adds a note to the playback group, and it is the only group given one.
            ZrxTheme.SettingsGroup(
                settingsOptions = playbackOptions,
                extraInfo = stringResource(R.string.zrx_account_settings_play_episodes_extra_info),
            )
            ZrxTheme.SettingsGroup(
                settingsOptions = downloadOptions,
            )
            ZrxTheme.SettingsGroup(
                settingsOptions = countdownOptions,
            )
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.zrx_account_settings_connections_header),
                settingsOptions = connectionOptions,
            )
            ZrxTheme.SettingsGroup(
                title = stringResource(R.string.settings_language_header),
                settingsOptions = languageOptions,
            )
        }
    }

    // The dialog is shown whenever this state field is non-null. Its value is not used in the
    // dialog text, and no action sent from the dialog carries a language code.
    val showLanguageChangeDialogForLanguage = state.languageDialogIsVisibleForLanguage
    // Confirm language change dialog
    if (showLanguageChangeDialogForLanguage != null) {
        ZrxTheme.AlertDialog(
            title = R.string.settings_language_header,
            description = R.string.languge_switch_prompt,
            onDismissRequest = remember(viewModel) {
                {
                    // Dismissing from outside the dialog and pressing cancel send the same action,
                    // so the view model sees both as one case.
                    viewModel.store.send(SettingsAction.LanguageDialogDismissed)
                }
            },
            confirmButtonText = R.string.radio_updateAlertConfirmAction,
            onConfirmButtonClick = remember(viewModel) {
                {
                    // Confirming sends only LanguageDialogConfirmed, with no code attached.
                    viewModel.store.send(SettingsAction.LanguageDialogConfirmed)
                }
            },
            dismissButtonText = R.string.global_cancel,
            onDismissButtonClick = remember(viewModel) {
                {
                    // Same action as onDismissRequest.
                    viewModel.store.send(SettingsAction.LanguageDialogDismissed)
                }
            },
        )
    }

    // System back goes through the same callback as the header's back control. onNavigateBack is
    // called directly, not through the store.
    BackHandler {
        onNavigateBack()
    }
}
