/*
 * Builds the settings section of an episode detail screen in Compose: a coloured header with icon,
 * title and an optional on/off switch, followed by a list of setting rows. ProcessSettingOptions
 * walks the list, picks a row composable by the runtime type of each entry, and puts dividers
 * between neighbouring rows. The rows keep no setting values of their own; they draw what their
 * data object holds and report user input through the callbacks in that object, so the caller must
 * supply fresh data for a change to show. The only local state is the picker row's dialog flag. A
 * tabbed header variant swaps the rows for CustomTabs.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.AlertModalDialog
import com.dalralix.uitheme.CustomDataTab
import com.dalralix.uitheme.CustomTabs
import com.dalralix.uitheme.Divider
import com.dalralix.uitheme.R
import com.dalralix.uitheme.RadioButton
import com.dalralix.uitheme.Slider
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.pickers.MultiplePicker
import com.dalralix.uitheme.pickers.MultiplePickerData
import com.dalralix.uitheme.zrxButtonRed
import com.dalralix.uitheme.zrxDetail
import com.dalralix.uitheme.zrxEpisodeSpoilerText
import com.dalralix.uitheme.zrxEpisodeTitle
import com.dalralix.uitheme.zrxGraySilver
import com.dalralix.uitheme.zrxGraySubtitle
import com.dalralix.uitheme.zrxMainContent
import com.dalralix.uitheme.zrxNearBlack
import com.dalralix.uitheme.zrxOrange
import com.dalralix.uitheme.zrxSubtitle
import com.dalralix.uitheme.zrxWhite

/**
 * Sample list used only by the previews below. It has two radio rows, one switch, one slider, four
 * separators (one built purely from defaults) and one two-column picker, so each row kind except
 * the info row gets rendered.
 */
val episodeSettingsOptionsDataMock: List<EpisodeSettingsOptionData> = listOf(
    EpisodeSettingsRadioData(title = "Title", subtitle = "A really big and long subtitle to make sure it goes above the limites", checked = false, onCheckedChange = {}),
    EpisodeSettingsRadioData(title = "Title", subtitle = "A really big anda small", checked = false, onCheckedChange = {}),
    EpisodeSettingsSwitchData(title = "Title", checked = true, onCheckedChange = {}),
    EpisodeSettingsSliderData(title = "Title", value = 0.5f, onValueChange = {}),
    EpisodeSettingsEmptySeparatorData(title = "35 min estimated workout duration", titleType = EpisodeEmptySeparatorTitleType.Info),
    EpisodeSettingsEmptySeparatorData(title = "This is shorter than the story audio in this episode", titleType = EpisodeEmptySeparatorTitleType.Warning),
    EpisodeSettingsEmptySeparatorData(),
    EpisodeSettingsEmptySeparatorData(title = "Chase", titleType = EpisodeEmptySeparatorTitleType.Title),
    EpisodeSettingsPickerData(
        title = "Title",
        pickers = listOf(
            MultiplePickerData(
                pickerValues = listOf("a", "b", "c", "d"),
                pickerDivider = ":",
                pickerValue = "a",
                onPickerValueChange = {}
            ),
            MultiplePickerData(
                pickerValues = listOf("E", "F", "G", "H"),
                pickerDivider = " meters",
                pickerValue = "E",
                onPickerValueChange = {}
            )
        )
    )
)

/**
 * Draws the rows when enabled is true or null; only an explicit false swaps them for the disabled
 * message.
 */
@Composable
fun ZrxTheme.ProcessSettingOptions(
    modifier: Modifier = Modifier,
    enabled: Boolean?,
    disabledText: Int?,
    settingsOptions: List<EpisodeSettingsOptionData>
) {
    // When disabled and disabledText is null, nothing is drawn at all, not even an empty
    // placeholder.
    if (enabled == false) {
        disabledText?.let {
            Text(
                text = stringResource(id = it),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp, 20.dp, 20.dp, 40.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxSubtitle
            )
        }
    } else {
        Column {
            // A divider follows a row only if that row is not last and neither it nor the next row
            // is a separator. In the mock list (0 radio, 1 radio, 2 switch, 3 slider, 4–7
            // separators, 8 picker), dividers appear after rows 0, 1 and 2 only: row 3 is followed
            // by a separator and row 8 is last.
            settingsOptions.forEachIndexed { index, data ->
                when (data) {
                    is EpisodeSettingsPickerData<*> -> SettingsPickerRow(data = data)
                    is EpisodeSettingsSwitchData -> SettingsSwitchRow(data = data)
                    is EpisodeSettingsRadioData -> SettingsRadioRow(data = data)
                    is EpisodeSettingsInfoData -> SettingsInfoRow(data = data)
                    is EpisodeSettingsSliderData -> SettingsSliderRow(data = data)
                    is EpisodeSettingsEmptySeparatorData -> SettingsEmptyRow(data = data)
                }
                // No divider next to a separator row
                if (index < settingsOptions.size - 1 &&
                    settingsOptions[index + 1] !is EpisodeSettingsEmptySeparatorData &&
                    data !is EpisodeSettingsEmptySeparatorData
                ) {
                    // The caller's modifier is applied to every divider here, not to the
                    // surrounding Column.
                    Divider(
                        modifier = modifier
                            .background(Color.zrxNearBlack)
                            .padding(15.dp, 0.dp, 15.dp, 0.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun ZrxTheme.SettingsEmptyRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsEmptySeparatorData
) {
    // The separator's background comes from its title type: Title and Empty bands are black, and
    // the rest are near-black like the setting rows. Because this `when` is an expression, adding
    // a new title type will not compile until it gets a colour here.
    val background = when (data.titleType) {
        EpisodeEmptySeparatorTitleType.Title, EpisodeEmptySeparatorTitleType.Empty -> Color.Black
        EpisodeEmptySeparatorTitleType.Info, EpisodeEmptySeparatorTitleType.Warning,
        EpisodeEmptySeparatorTitleType.EmptyMessage -> Color.zrxNearBlack
    }

    // This box is always drawn, so even an Empty or blank separator keeps its 10dp vertical
    // padding and shows up as a coloured band.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(background)
            .padding(20.dp, 10.dp, 20.dp, 10.dp),

    ) {
        // A blank or whitespace-only title skips all text, whatever the title type.
        if (!data.title.isBlank()) {
            when (data.titleType) {
                EpisodeEmptySeparatorTitleType.Title -> {
                    // The title is upper-cased with Kotlin's locale-independent uppercase(), so
                    // the mock "Chase" shows as "CHASE".
                    Text(
                        text = data.title.uppercase(),
                        style = MaterialTheme.typography.zrxEpisodeSpoilerText
                    )
                }
                EpisodeEmptySeparatorTitleType.Info -> {
                    Text(
                        text = data.title,
                        style = MaterialTheme.typography.zrxDetail,
                        color = Color.zrxGraySubtitle,
                    )
                }
                // EmptyMessage uses the same padding and style as the disabled message in
                // ProcessSettingOptions, and the box's own padding is added on top.
                EpisodeEmptySeparatorTitleType.EmptyMessage -> {
                    Text(
                        text = data.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(20.dp, 20.dp, 20.dp, 40.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                }
                EpisodeEmptySeparatorTitleType.Warning -> {
                    Text(
                        text = data.title,
                        style = MaterialTheme.typography.zrxDetail,
                        color = Color.zrxOrange,
                    )
                }
                // Empty draws nothing here, but the band itself still appears.
                EpisodeEmptySeparatorTitleType.Empty -> {}
            }
        }
    }
}

@Composable
fun <T> ZrxTheme.SettingsPickerRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsPickerData<T>
) {
    // The dialog flag is remembered per call site and not keyed to data, so it stays open across
    // recompositions with new picker data. A click on the row sets it, and dismissing the dialog
    // clears it.
    val modalState = remember {
        mutableStateOf(false)
    }

    Row(
        modifier = modifier
            .clickable(onClick = { modalState.value = true })
            .background(Color.zrxNearBlack)
            .padding(20.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            Text(text = data.title, style = MaterialTheme.typography.zrxMainContent)
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // The summary joins each picker's current value and its divider with no separator in
            // between. With the mock pickers the result is "a:E meters".
            Text(
                modifier = Modifier
                    .align(Alignment.End),
                text = data.pickers.joinToString(separator = "") { "${it.pickerValue}${it.pickerDivider}" },
                style = MaterialTheme.typography.zrxMainContent
            )
        }
        if (modalState.value) {
            // The dialog draws inside this row's scope but in its own window. Picker changes go
            // only through each picker's onPickerValueChange, so this summary changes only after
            // the caller passes in data with new pickerValue entries.
            AlertModalDialog(
                onDismiss = { modalState.value = false },
                content = { MultiplePicker(modifier = modifier, pickers = data.pickers) }
            )
        }
    }
}

@Composable
fun ZrxTheme.SettingsSliderRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsSliderData
) {
    // Bottom padding is zero, so the slider sits directly on the next divider or row.
    Row(
        modifier = modifier
            .background(Color.zrxNearBlack)
            .padding(20.dp, 10.dp, 20.dp, 0.dp),
        verticalAlignment = Alignment.Top
    ) {
        Column {
            Text(
                text = data.title,
                style = MaterialTheme.typography.zrxMainContent
            )
            // Range, step count and end-of-drag callback all come from the data object, so the
            // slider has no local state.
            Slider(
                value = data.value,
                onValueChange = data.onValueChange,
                valueRange = data.valueRange,
                steps = data.steps,
                onValueChangeFinished = data.onValueChangeFinished
            )
        }
    }
}

@Composable
fun ZrxTheme.SettingsSwitchRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsSwitchData
) {
    // Keyed on data, so the lambda is rebuilt when a new data object arrives and always inverts
    // the current checked value. Without the key, a row click would keep sending the first value
    // it captured.
    val onClick = remember(data) {
        { data.onCheckedChange(!data.checked) }
    }
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .background(Color.zrxNearBlack)
            .padding(20.dp, 10.dp, 20.dp, 10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Overrides the row's top alignment so the text stays centred next to the taller switch.
        Column(modifier = Modifier.align(Alignment.CenterVertically)) {
            Text(
                text = data.title,
                style = MaterialTheme.typography.zrxMainContent
            )
            data.subtitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.zrxSubtitle
                )
            }
        }
        // Filling the width left over after the text column pushes the switch to the end edge.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End
        ) {
            // The switch and a click on the row both end up in data.onCheckedChange; the switch
            // passes its own toggled value.
            Switch(
                checked = data.checked,
                onCheckedChange = data.onCheckedChange
            )
        }
    }
}

@Composable
fun ZrxTheme.SettingsRadioRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsRadioData
) {
    // Same data-keyed toggle as in the switch row: a click on the row sends the negated checked
    // value.
    val onClick = remember(data) {
        { data.onCheckedChange(!data.checked) }
    }
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .background(Color.zrxNearBlack)
            .padding(20.dp, 10.dp, 20.dp, 10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The 0.9 and 0.1 weights give the radio a fixed share of the width, so a long subtitle
        // such as the first mock entry wraps instead of pushing the radio off the row.
        Column(
            modifier = Modifier
                .weight(0.9f)
                .align(Alignment.CenterVertically)
        ) {
            Text(
                text = data.title,
                style = MaterialTheme.typography.zrxMainContent
            )
            data.subtitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.zrxSubtitle
                )
            }
        }
        Column(
            modifier = Modifier
                .weight(0.1f)
                .align(Alignment.CenterVertically),
            horizontalAlignment = Alignment.End
        ) {
            RadioButton(
                checked = data.checked,
                onCheckedChange = data.onCheckedChange
            )
        }
    }
}

@Composable
fun ZrxTheme.SettingsInfoRow(
    modifier: Modifier = Modifier,
    data: EpisodeSettingsInfoData
) {
    // Keyed on data so a new object's onClick replaces the old one. The row has no checked state
    // and only forwards the click.
    val onClick = remember(data) {
        { data.onClick() }
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(Color.zrxNearBlack)
            .padding(20.dp, 12.dp, 20.dp, 12.dp)
    ) {
        Text(
            text = data.title,
            style = MaterialTheme.typography.zrxMainContent
        )
        data.subtitle?.let { subtitle ->
            Text(
                text = subtitle,
                style = MaterialTheme.typography.zrxSubtitle
            )
        }
    }
}

@Composable
fun ZrxTheme.EpisodeDetailSettingsOptionsHeader(
    modifier: Modifier = Modifier,
    enabled: Boolean?,
    title: Int,
    icon: Int,
    disabledText: Int?,
    settings: List<EpisodeSettingsOptionData>,
    onCheckedChange: (Boolean) -> Unit
) {
    Column {
        // A header click toggles the section only when enabled is non-null. With null there is no
        // switch and a click on the header does nothing.
        val onHeaderClick = remember(enabled, onCheckedChange) {
            {
                if (enabled != null) {
                    onCheckedChange(!enabled)
                }
            }
        }
        // The header is grey only for an explicit false. Both true and null get the red
        // background.
        Row(
            modifier = Modifier
                .clickable(onClick = onHeaderClick)
                .fillMaxWidth()
                .background(if (enabled == false) Color.zrxGraySilver else Color.zrxButtonRed)
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = stringResource(id = title),
                modifier = Modifier
                    .width(30.dp)
                    .height(30.dp),
                tint = Color.zrxWhite
            )
            Text(
                text = stringResource(id = title),
                style = MaterialTheme.typography.zrxEpisodeTitle,
                modifier = Modifier.padding(10.dp, 0.dp, 0.dp, 0.dp)
            )
            // The switch is shown only when the section has an on/off state. It and the header
            // click both go to onCheckedChange, so the caller must pass back the new enabled
            // value.
            if (enabled != null) {
                Column(modifier = Modifier.fillMaxWidth()) {
                    Switch(
                        checked = enabled,
                        onCheckedChange = onCheckedChange,
                        modifier = Modifier.align(Alignment.End)
                    )
                }
            }
        }

        Row {
            // The enabled state is passed straight through, so false shows the disabled message
            // (or nothing) and true or null shows the rows.
            ProcessSettingOptions(
                enabled = enabled,
                disabledText = disabledText,
                settingsOptions = settings
            )
        }
    }
}

/**
 * Uses the same header styling but with no switch and no click handling; the header is always red
 * and tabs take the place of setting rows.
 */
@Composable
fun ZrxTheme.EpisodeDetailSettingsOptionsHeaderTabbed(
    modifier: Modifier = Modifier,
    title: Int,
    icon: Int,
    initialPage: Int,
    tabs: List<CustomDataTab>,
    onPageClick: (Int) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.zrxButtonRed)
                .padding(20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = icon),
                contentDescription = stringResource(id = title),
                modifier = Modifier
                    .width(30.dp)
                    .height(30.dp),
                tint = Color.zrxWhite
            )
            Text(
                text = stringResource(id = title),
                style = MaterialTheme.typography.zrxEpisodeTitle,
                modifier = Modifier.padding(10.dp, 0.dp, 0.dp, 0.dp)
            )
        }

        Row {
            // The starting tab comes from initialPage, and tab clicks are forwarded unchanged to
            // onPageClick.
            ZrxTheme.CustomTabs(
                modifier = Modifier
                    .background(Color.zrxNearBlack)
                    .padding(10.dp),
                initialPage = initialPage,
                tabItems = tabs,
                onPageClick = onPageClick
            )
        }
    }
}

/**
 * Shows the disabled and enabled states together. The disabled one has a grey header and no body,
 * because disabledText is null.
 */
@Preview
@Composable
private fun OptionsHeaderPreview() {
    ZrxTheme.Theme {
        Column {
            ZrxTheme.EpisodeDetailSettingsOptionsHeader(
                enabled = false,
                disabledText = null,
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                onCheckedChange = {},
                settings = episodeSettingsOptionsDataMock
            )
            ZrxTheme.EpisodeDetailSettingsOptionsHeader(
                enabled = true,
                disabledText = null,
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                onCheckedChange = {},
                settings = episodeSettingsOptionsDataMock
            )
        }
    }
}

/**
 * With enabled null, neither header has a switch and both show the rows. The second one's
 * disabledText is never shown, because only false triggers it.
 */
@Preview
@Composable
private fun OptionsHeaderPreviewNoSwitch() {
    ZrxTheme.Theme {
        Column {
            ZrxTheme.EpisodeDetailSettingsOptionsHeader(
                enabled = null,
                disabledText = null,
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                onCheckedChange = {},
                settings = episodeSettingsOptionsDataMock
            )
            ZrxTheme.EpisodeDetailSettingsOptionsHeader(
                enabled = null,
                disabledText = R.string.app_name,
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                onCheckedChange = {},
                settings = episodeSettingsOptionsDataMock
            )
        }
    }
}

/**
 * The second header has eight tabs, including a long label, and starts on page 1 to exercise
 * overflow.
 */
@Preview
@Composable
private fun OptionsHeaderPreviewTabs() {
    ZrxTheme.Theme {
        Column {
            ZrxTheme.EpisodeDetailSettingsOptionsHeaderTabbed(
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                initialPage = 0,
                onPageClick = {},
                tabs = listOf(
                    CustomDataTab("0") {},
                    CustomDataTab("1") {},
                    CustomDataTab("C") {}
                )
            )

            ZrxTheme.EpisodeDetailSettingsOptionsHeaderTabbed(
                title = R.string.app_name,
                icon = R.drawable.ic_launcher_background,
                initialPage = 1,
                onPageClick = {},
                tabs = listOf(
                    CustomDataTab("0") {},
                    CustomDataTab("1") {},
                    CustomDataTab("C") {},
                    CustomDataTab("D") {},
                    CustomDataTab("E") {},
                    CustomDataTab("F") {},
                    CustomDataTab("G") {},
                    CustomDataTab("yayayayayayayaya") {}
                )
            )
        }
    }
}

/**
 * With enabled false and no disabledText, this preview renders nothing.
 */
@Preview
@Composable
private fun OptionsPreviewDisabled() {
    ZrxTheme.Theme {
        ZrxTheme.ProcessSettingOptions(
            enabled = false,
            disabledText = null,
            settingsOptions = episodeSettingsOptionsDataMock
        )
    }
}

/**
 * Renders the full mock list with its three dividers.
 */
@Preview
@Composable
private fun OptionsPreviewEnabled() {
    ZrxTheme.Theme {
        ZrxTheme.ProcessSettingOptions(
            enabled = true,
            disabledText = null,
            settingsOptions = episodeSettingsOptionsDataMock
        )
    }
}
