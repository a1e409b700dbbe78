/*
 * Draws a settings card from a list of SettingsOptionData entries: SettingsGroup skips entries
 * whose isVisible is false, picks a row composable by each entry's runtime type and puts dividers
 * between the visible rows. Every row sets a near-black background and 20dp start and end padding.
 * No state is kept here. Checked flags and slider values are read from the data, and user input
 * goes back only through the callbacks the data carries. The caller must therefore update its data
 * and recompose for a switch, radio or slider to move. The mock list and preview draw one group
 * with one entry of each kind, plus extra submenu and info rows.
 */
package com.dalralix.uitheme.more

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeDown
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.MonitorWeight
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.Divider
import com.dalralix.uitheme.RadioButton
import com.dalralix.uitheme.Slider
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxBlueFrench
import com.dalralix.uitheme.ZrxGraySilver
import com.dalralix.uitheme.ZrxGraySubtitle
import com.dalralix.uitheme.ZrxMainContent
import com.dalralix.uitheme.ZrxDetail
import com.dalralix.uitheme.ZrxEpisodeSpoilerText
import com.dalralix.uitheme.ZrxNearBlack
import com.dalralix.uitheme.ZrxSupplyOrange
import com.dalralix.uitheme.ZrxTheme

//region MOCKS
val settingsOptionsDataMock: List<SettingsOptionData> = listOf(
    SettingsRadioData(
        title = "Title",
        subtitle = "Subtitle",
        checked = false,
        onCheckedChange = {},
    ),
    SettingsSwitchData(
        title = "Title",
        checked = true,
        onCheckedChange = {},
    ),
    SettingsSliderData(
        title = "Title",
        subText = "Volume: 100%",
        prependIcon = Icons.Default.VolumeDown,
        appendIcon = Icons.Default.VolumeUp,
        value = 0.5f,
        onValueChange = {},
    ),
    SettingsSubmenuData(
        title = "Weight",
        icon = Icons.Outlined.MonitorWeight,
        iconColor = Color.ZrxSupplyOrange,
        onClick = {}
    ),
    SettingsSubmenuData(
        title = "Health app syncing",
        icon = Icons.Outlined.MonitorHeart,
        iconColor = Color.ZrxSupplyOrange,
        onClick = {}
    ),
    SettingsSubmenuData(
        title = "Audio and vibration notifications",
        icon = Icons.Outlined.Notifications,
        iconColor = Color.ZrxBlueFrench,
        onClick = {}
    ),
    SimpleInfoData(
        title = "Title",
        info = "Info"
    ),
    SimpleInfoData(
        title = "Title",
        info = "Info"
    ),
    SimpleInfoData(
        title = "Title",
        info = "Info"
    ),
)

/**
 * Renders the mock list inside the theme so that every row kind can be seen together; the
 * callbacks are empty, so taps change nothing.
 */
@Preview
@Composable
@Suppress("unused")
private fun SettingsPreview() = ZrxTheme.Theme {
    Row {
        ZrxTheme.SettingsGroup(
            title = "Settings option",
            settingsOptions = settingsOptionsDataMock,
        )
    }

}
//endregion

@Composable
fun ZrxTheme.SettingsGroup(
    modifier: Modifier = Modifier,
    title: String? = null,
    settingsOptions: List<SettingsOptionData>,
    extraInfo: String? = null
) {
    // The outer black box adds 20dp on each side. The title and extra info add another 20dp, so
    // their text sits 40dp from the box edge while rows sit 20dp from it.
    Box(
        modifier = modifier
            .background(Color.Black)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
    ) {
        Column {
            // A null title draws nothing. An empty string still draws a padded, blank Text.
            title?.let {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    text = it,
                    style = MaterialTheme.typography.ZrxEpisodeSpoilerText,
                )
            }

            // Clipping this column rounds the outer corners of the first and last row backgrounds,
            // so the rows read as one card.
            Column(
                modifier = Modifier.clip(RoundedCornerShape(10.dp))
            ) {
                // The index counts every entry in the full list, hidden ones included. This is
                // what allows the comparison with indexOfLast below.
                settingsOptions.forEachIndexed { index, data ->
                    if (data.isVisible) {

                        // This when is used as a statement. A visible subtype with no branch draws
                        // no row but can still get a divider under it.
                        when (data) {
                            is SettingsRadioData -> ZrxTheme.SettingsRadioRow(setting = data)
                            is SettingsSwitchData -> ZrxTheme.SettingsSwitchRow(setting = data)
                            is SettingsSliderData -> ZrxTheme.SettingsSliderRow(setting = data)
                            is SettingsSubmenuData -> ZrxTheme.SettingsSubmenuRow(setting = data)
                            is SimpleInfoData -> ZrxTheme.SimpleInfoRow(setting = data)
                        }


                        // The check compares against the last visible entry, so hidden entries do
                        // not count. A divider follows every visible row unless that row is the
                        // last visible one.
                        if (index < settingsOptions.indexOfLast { it.isVisible }) {
                            // Example: for visibility [true, false, true], indexOfLast gives 2, so
                            // the entry at 0 gets a divider and the entry at 2 does not.
                            // indexOfLast is rescanned for each visible entry. Rows after a
                            // submenu are inset 65dp, other rows 15dp, and the inset area carries
                            // the near-black row colour.
                            Divider(
                                modifier = Modifier
                                    .background(Color.ZrxNearBlack)
                                    .padding(
                                        start = if (data is SettingsSubmenuData) 65.dp else 15.dp,
                                        end = 15.dp
                                    )

                            )
                        }

                    }
                }
            }

            // isNullOrBlank skips null, empty and whitespace-only text. It also smart-casts
            // extraInfo to String for the Text below.
            if (!extraInfo.isNullOrBlank()) {
                Text(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 10.dp),
                    text = extraInfo,
                    style = MaterialTheme.typography.ZrxEpisodeSpoilerText
                )
            }
        }
    }

}

/**
 * The whole row and the Switch itself both report changes through the same onCheckedChange. A row
 * tap sends the negation of the current checked flag, so the caller's flag decides what is sent.
 * Unlike the radio row, the subtitle keeps the style's default colour.
 */
@SuppressLint("RestrictedApi")
@Composable
fun ZrxTheme.SettingsSwitchRow(
    modifier: Modifier = Modifier,
    setting: SettingsSwitchData
) {
    // clickable comes before background and padding, so the touch area and ripple cover the padded
    // area too.
    Row(
        modifier = modifier
            .clickable { setting.onCheckedChange.invoke(!setting.checked) }
            .background(Color.ZrxNearBlack)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.CenterVertically),
        ) {
            Text(
                text = setting.title,
                style = MaterialTheme.typography.ZrxMainContent,
            )

            if (setting.subtitle != null) {
                Text(
                    text = setting.subtitle,
                    style = MaterialTheme.typography.ZrxDetail,
                )
            }
        }

        // A Row without weights measures its children in order. This column therefore fills
        // whatever width the text column leaves, which pushes the switch to the right edge. A very
        // wide title leaves it little room.
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End,
        ) {
            Switch(
                checked = setting.checked,
                onCheckedChange = setting.onCheckedChange,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}

/**
 * Same layout and click handling as the switch row. Because a tap sends !checked, tapping a
 * checked radio row asks for false; whether it actually unchecks is up to the caller.
 */
@Composable
fun ZrxTheme.SettingsRadioRow(
    modifier: Modifier = Modifier,
    setting: SettingsRadioData
) {
    Row(
        modifier = modifier
            .clickable { setting.onCheckedChange.invoke(!setting.checked) }
            .background(Color.ZrxNearBlack)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.CenterVertically),
        ) {
            Text(
                text = setting.title,
                style = MaterialTheme.typography.ZrxMainContent,
            )

            if (setting.subtitle != null) {
                Text(
                    text = setting.subtitle,
                    color = Color.ZrxGraySubtitle,
                    style = MaterialTheme.typography.ZrxDetail,
                )
            }
        }

        // Unlike the switch row, this column is also centred vertically against the title block.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically),
            horizontalAlignment = Alignment.End
        ) {
            RadioButton(
                checked = setting.checked,
                onCheckedChange = setting.onCheckedChange
            )
        }
    }
}

/**
 * Not clickable. It stacks an optional title, a line holding the icons and slider, and an optional
 * subText. The bottom padding is 0, so the only bottom space comes from subText.
 */
@Composable
fun ZrxTheme.SettingsSliderRow(
    modifier: Modifier = Modifier,
    setting: SettingsSliderData
) {
    Row(
        modifier = modifier
            .background(Color.ZrxNearBlack)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 0.dp)
    ) {
        Column {

            // There are no braces here, so only the following Text depends on this check.
            if (setting.title != null)
            Text(
                text = setting.title,
                color = Color.ZrxGraySubtitle,
                style = MaterialTheme.typography.ZrxDetail,
            )

            Row {
                // Weights decide the widths. With both icons present the total weight is 1.2, so
                // each icon gets about 0.1/1.2 ≈ 8% of the line and the slider about 83%. With no
                // icons, the slider takes the whole line.
                if (setting.prependIcon != null) {
                    Icon(
                        imageVector = setting.prependIcon,
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.CenterVertically)
                            .weight(0.1f),
                        tint = Color.ZrxGraySubtitle
                    )
                }

                // The value, range and steps come straight from the data. A drag is only reported
                // through onValueChange, so the slider stays where it is until the caller feeds a
                // new value back.
                Slider(
                    value = setting.value,
                    onValueChange = setting.onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 5.dp),
                    valueRange = setting.valueRange,
                    steps = setting.steps,
                    onValueChangeFinished = setting.onValueChangeFinished,

                )

                if (setting.appendIcon != null) {
                    Icon(
                        imageVector = setting.appendIcon,
                        contentDescription = "",
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .align(Alignment.CenterVertically)
                            .weight(0.1f),
                        tint = Color.ZrxGraySubtitle
                    )
                }
            }

            // Besides showing text, subText is the only thing that gives the row its 10dp bottom
            // spacing.
            if (setting.subText != null) {
                Text(
                    modifier = Modifier
                        .padding(bottom = 10.dp),
                    text = setting.subText,
                    color = Color.ZrxGraySubtitle,
                    style = MaterialTheme.typography.ZrxDetail,
                )
            }
        }

    }
}

/**
 * A tap anywhere on the row calls onClick. The trailing chevron is always drawn, whether or not
 * there is an icon.
 */
@Composable
fun ZrxTheme.SettingsSubmenuRow(
    modifier: Modifier = Modifier,
    setting: SettingsSubmenuData
) {
    Row(
        modifier = modifier
            .clickable { setting.onClick.invoke() }
            .background(Color.ZrxNearBlack)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The badge needs both icon and iconColor. If either is null, no badge is drawn and the
        // title starts right after the row padding. The !! below relies on this check.
        if (setting.icon != null && setting.iconColor != null) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(setting.iconColor!!)
                    .padding(5.dp),
            ) {
                Icon(
                    imageVector = setting.icon!!,
                    contentDescription = "",
                    modifier = Modifier
                        .width(32.dp)
                        .height(32.dp),
                )
            }
        }

        // weight(1f) takes all the space between the badge and the chevron, so the chevron stays
        // at the right edge whatever the title length.
        Text(
            text = setting.title,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            style = MaterialTheme.typography.ZrxMainContent,
        )

        Icon(
            imageVector = Icons.Outlined.ChevronRight,
            contentDescription = "",
            tint = Color.ZrxGraySilver
        )
    }
}

/**
 * A read-only row with no click handling. Both texts have weight 1f, so each gets half the inner
 * width. SpaceBetween has no visible effect because the weights leave no spare space. The info
 * text is right-aligned within its half.
 */
@Composable
fun ZrxTheme.SimpleInfoRow(
    modifier: Modifier = Modifier,
    setting: SimpleInfoData
) {
    Row(
        modifier = modifier
            .background(Color.ZrxNearBlack)
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = setting.title,
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            style = MaterialTheme.typography.ZrxMainContent,
        )

        Text(
            text = setting.info,
            modifier = Modifier
                .padding(end = 10.dp)
                .weight(1f),
            color = Color.ZrxGraySubtitle,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.ZrxDetail
        )
    }
}
