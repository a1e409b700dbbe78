/*
 * Builds a themed radio-button list in Compose, where each option is a rounded, selectable row
 * whose look and click handling come from a RadioOptionsData item. RadioButtonMultipleOptions
 * stacks the items, and RadioButtonOption draws the icon toggle with PrimaryRow beside it and
 * SecondaryRow beneath. On a tap, the item's own onSelected runs first and then its id goes to the
 * caller. No selection state is kept here: the checked look is read from item.selected, so moving
 * the selection needs the caller to supply items with updated flags. The mocked list feeds the
 * previews.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Every option row gets this same tag, so tests find all options as one group.
 */
const val TAG_RADIO_OPTION = "TAG_RADIO_OPTION"

/**
 * PrimaryRow uses this for centred simple items, passing an empty description when the subtitle is
 * null.
 */
@Composable
fun TwoRowAlignment(title: String, description: String) {
    Column {
        Text(title, style = MaterialTheme.typography.zrxMainContent)
        Text(description, style = MaterialTheme.typography.zrxSubtitle)
    }
}

/**
 * A tap reports the negation of checked, so a checked button reports false. Both colours default
 * to the same red, so only the drawn dot shows the state.
 */
@Composable
fun ZrxTheme.RadioButton(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checkedColor: Color = Color.zrxButtonRed,
    uncheckedColor: Color = Color.zrxButtonRed,
) {
    // checked is a key because the lambda captures it. Keyed on the callback alone, it would keep
    // negating the first value it saw.
    val onClick = remember(checked, onCheckedChange) { { onCheckedChange(!checked) } }
    RadioButton(
        selected = checked,
        onClick = onClick,
        colors =
            RadioButtonDefaults.colors(
                selectedColor = checkedColor,
                unselectedColor = uncheckedColor,
            ),
    )
}

/**
 * Shows the themed button in its checked state with a no-op callback.
 */
@Preview
@Composable
fun RadioButtonSetting() {
    ZrxTheme.Theme {
        ZrxTheme.RadioButton(
            checked = true,
            onCheckedChange = { },
        )
    }
}

/**
 * The 24dp size is what SecondaryRow's 36dp inset counts on. The icon has no contentDescription;
 * the row around it in RadioButtonOption declares Role.RadioButton.
 */
@Composable
fun ZrxTheme.RadioButtonCheck(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checkedColor: Color,
    uncheckedColor: Color,
) {
    // Keeps one lambda instance while onCheckedChange is unchanged, and forwards the new value as
    // is.
    val onChange = remember(onCheckedChange) { { value: Boolean -> onCheckedChange(value) } }
    IconToggleButton(
        modifier = Modifier.size(24.dp),
        checked = checked,
        onCheckedChange = onChange,
    ) {
        Icon(
            painter =
                painterResource(
                    if (checked) R.drawable.radio_button_checked else R.drawable.radio_button_unchecked,
                ),
            contentDescription = null,
            tint = if (checked) checkedColor else uncheckedColor,
        )
    }
}

@Composable
fun PrimaryRow(item: RadioOptionsData) {
    // Simple items show the title in white, or the title and subtitle stack when alignCenter is
    // set. Dynamic items draw their own primaryRow content, and any other subtype draws nothing.
    when (item) {
        is RadioOptionsDataSimple -> {
            if (item.alignCenter) TwoRowAlignment(item.title, item.subtitle ?: "") else
                Text(
                    item.title,
                    color = Color.White,
                    style = MaterialTheme.typography.zrxMainContent,
                )
        }

        is RadioOptionsDataDynamic -> item.primaryRow()

        else -> {}
    }
}

@Composable
fun SecondaryRow(item: RadioOptionsData) {
    when (item) {
        is RadioOptionsDataSimple -> {
            // The subtitle is drawn here only when the item is not centred, since centred items
            // already show it in PrimaryRow. The 36dp start is the 24dp icon plus the 12dp row
            // spacing, so the text lines up under the title rather than under the icon.
            item.subtitle?.let { subtitle ->
                if (item.alignCenter.not()) Text(
                    subtitle,
                    modifier = Modifier.padding(start = 36.dp),
                    style = MaterialTheme.typography.zrxSubtitle,
                )
            }
        }

        is RadioOptionsDataDynamic -> {
            // Uses the same 36dp inset as the simple case, so dynamic secondary content also
            // starts under the title column.
            Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(start = 36.dp)) { item.secondaryRow() }
        }

        else -> {}
    }
}

/**
 * The row is driven only by the item's fields. modifier goes first in the chain, and onSelected
 * receives the item's id.
 */
@Composable
fun ZrxTheme.RadioButtonOption(
    modifier: Modifier = Modifier,
    onSelected: (String) -> Unit,
    item: RadioOptionsData,
) {
    item.let {
        val selected = it.selected
        // A tap on an already selected row does nothing, so onSelected fires only for a change of
        // selection.
        val onClick = remember(onSelected, item) { { if (!it.selected) onSelected(it.id) } }
        // clip comes before selectable and background, so the ripple and the near-black highlight
        // both get 10dp rounded corners. padding comes last, so the highlight covers the padded
        // area and only the content is inset.
        val clickable = modifier
            .testTag(TAG_RADIO_OPTION)
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .background(if (it.selected) Color.zrxNearBlack else Color.Transparent)
            .padding(start = 10.dp, top = 12.dp, end = 10.dp, bottom = 12.dp)

        // The outer modifier parameter starts the local modifier chain, so caller changes come
        // first.
        Column(modifier = clickable) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Only a request to become checked is reported. Tapping the checked icon asks for
                // false and is ignored, matching the row tap rule.
                val onCheckedChange =
                    remember(onSelected, item) { { checked: Boolean -> if (checked) onSelected(it.id) } }
                RadioButtonCheck(
                    checked = selected,
                    onCheckedChange = onCheckedChange,
                    checkedColor = it.checkedColor,
                    uncheckedColor = it.uncheckedColor,
                )
                PrimaryRow(item)
            }

            // Sits below the icon row and adds its own 36dp inset, drawing nothing for a simple
            // item without a subtitle.
            SecondaryRow(item)
        }
    }
}

/**
 * The outer modifier applies only to the padded Column, and each option gets a fresh Modifier.
 */
@Composable
fun ZrxTheme.RadioButtonMultipleOptions(
    modifier: Modifier = Modifier,
    items: List<RadioOptionsData>,
    onItemSelected: (String) -> Unit,
) {
    Column(
        modifier = modifier.padding(4.dp),
    ) {
        // Each callback is remembered per item. It ignores the String that RadioButtonOption
        // passes and uses item.id instead, after running item.onSelected.
        items.forEach { item ->
            val onClick = remember(item, onItemSelected) {
                { _: String ->
                    item.onSelected()
                    onItemSelected(item.id)
                }
            }
            // onClick is passed by position as the onSelected parameter.
            RadioButtonOption(modifier = Modifier, onClick, item = item)
        }
    }
}

/**
 * Shows the whole mocked list inside the theme wrapper.
 */
@Preview
@Composable
fun RadioButtonsWithThemePreview() {
    ZrxTheme.Theme {
        ZrxTheme.RadioButtonMultipleOptions(
            modifier = Modifier,
            items = mockedRadioOptionsData,
            onItemSelected = { },
        )
    }
}

@Preview
@Composable
fun RadioButtonsPreview() {
    // Shows the same list without ZrxTheme.Theme around it.
    ZrxTheme.RadioButtonMultipleOptions(
        modifier = Modifier,
        items = mockedRadioOptionsData,
        onItemSelected = { },
    )
}

@Preview
@Composable
fun RadioButtonOptionSimplePreview() {
    // Index 2 is an unselected simple item with a left-aligned subtitle.
    ZrxTheme.RadioButtonOption(
        modifier = Modifier,
        onSelected = { },
        item = mockedRadioOptionsData[2],
    )
}

@Preview
@Composable
fun RadioButtonOptionSimpleSelectedPreview() {
    // Index 0 is a selected simple item with no subtitle.
    ZrxTheme.RadioButtonOption(
        modifier = Modifier,
        onSelected = { },
        item = mockedRadioOptionsData[0],
    )
}

@Preview
@Composable
fun RadioButtonOptionPreview() {
    // Index 1 is an unselected dynamic item with a price row.
    ZrxTheme.RadioButtonOption(
        modifier = Modifier,
        onSelected = { },
        item = mockedRadioOptionsData[1],
    )
}

@Preview
@Composable
fun RadioButtonOptionSelectedPreview() {
    // Index 3 is a selected dynamic item.
    ZrxTheme.RadioButtonOption(
        modifier = Modifier,
        onSelected = { },
        item = mockedRadioOptionsData[3],
    )
}

/**
 * Five samples mixing simple and dynamic, selected and unselected items. The last one is the only
 * item with alignCenter set to true, so it exercises the TwoRowAlignment path.
 */
val mockedRadioOptionsData: List<RadioOptionsData> =
    listOf(
        RadioOptionsDataSimple(
            id = "1",
            selected = true,
            alignCenter = false,
            title = "Take the high route",
            checkedColor = Color.zrxBlueFrench,
            uncheckedColor = Color.zrxBlueFrench,
            onSelected = {},
        ),
        RadioOptionsDataDynamic(
            id = "2",
            selected = false,
            primaryRow = {
                Column {
                    Text("Designer knockoff", style = MaterialTheme.typography.zrxSubtitle)
                    Row {
                        // Every text in this Row uses alignByBaseline, so the small "Off", the
                        // medium "$" and the large "5" sit on one baseline despite their different
                        // sizes.
                        Text(
                            "Off",
                            style = MaterialTheme.typography.zrxSectionTitleSmall,
                            modifier = Modifier.alignByBaseline(),
                        )

                        Spacer(Modifier.width(2.dp))

                        Text(
                            "$",
                            style = MaterialTheme.typography.zrxMainContent,
                            modifier = Modifier.alignByBaseline(),
                        )

                        Text(
                            "5",
                            style = MaterialTheme.typography.zrxDisplayLarge,
                            modifier = Modifier.alignByBaseline(),
                        )

                        Text(
                            "/mo for 3 months",
                            style = MaterialTheme.typography.zrxSectionTitleSmall,
                            modifier = Modifier.alignByBaseline(),
                        )
                    }
                }
            },
            secondaryRow = {
                Text(
                    "After the 3 months, you will pay $25/mo for the next three months, then $30/mo after that.",
                    style = MaterialTheme.typography.zrxBodyTextSmall,
                )
            },
            checkedColor = Color.zrxRedFlamingo,
            uncheckedColor = Color.zrxRedFlamingo,
            onSelected = {},
        ),
        RadioOptionsDataSimple(
            id = "3",
            selected = false,
            alignCenter = false,
            title = "$89.99 / year",
            subtitle = "Your membership comes from a different app or website. To upgrade to VIP, please do so from the source of your membership.",
            checkedColor = Color.zrxSupplyYellow,
            uncheckedColor = Color.zrxSupplyYellow,
            onSelected = {},
        ),
        RadioOptionsDataDynamic(
            id = "2",
            selected = true,
            primaryRow = {
                Column {
                    Text("Designer knockoff", style = MaterialTheme.typography.zrxMainContent)
                    Text("Lorem ipsum", style = MaterialTheme.typography.zrxSubtitle)
                }
            },
            secondaryRow = {
                Text("Lorem ipsum lorem ipsum ipsum ipsum lorem ipsum", style = MaterialTheme.typography.zrxBodyText)
            },
            checkedColor = Color.zrxGreenBright,
            uncheckedColor = Color.zrxGreenBright,
            onSelected = {},
        ),
        RadioOptionsDataSimple(
            id = "2",
            selected = false,
            title = "$89.99 / year",
            subtitle = "Your membership comes from a different app or website. To upgrade to VIP, please do so from the source of your membership.",
            checkedColor = Color.Magenta,
            uncheckedColor = Color.Magenta,
            alignCenter = true,
            onSelected = {},
        ),
    )
