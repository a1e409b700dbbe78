package com.dalralix.uitheme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ToggleSection(
    icon: @Composable (Dp) -> Unit,
    modifier: Modifier,
    title: String,
    description: String? = null,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    Column(modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            icon(34.dp)
            // The weight gives the text column all width left after the icon and switch, so a long
            // title or description wraps instead of pushing the switch out of the row.
            Column(
                modifier =
                    Modifier.padding(start = 16.dp).weight(1f)
            ) {
                Text(
                    title,
                    style = MaterialTheme.typography.zrxSmallTitle
                )
                // With a null description, neither the subtitle nor its 4.dp top gap is drawn.
                description?.let {
                    Text(
                        text = description,
                        modifier = Modifier.padding(top = 4.dp),
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                }
            }
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChanged,
                colors = SwitchDefaults.colors(uncheckedThumbColor = MaterialTheme.colors.onSurface)
            )
        }
        // Every section ends with a divider 16.dp below the row.
        ZrxTheme.Divider(
            modifier =
                Modifier.padding(top = 16.dp)
        )
    }
}

@Composable
fun TrainingSection(
    modifier: Modifier,
    title: String,
    description: String? = null,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    ToggleSection(
        icon = trainingIcon,
        modifier = modifier.testTag("TAG_WORKOUT_TRAINING_PLAN"),
        title = title,
        description = description,
        checked = checked,
        onCheckedChanged = onCheckedChanged
    )
}

@Composable
fun LeaderboardSection(
    modifier: Modifier,
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit
) {
    // No description is passed, so this section shows a title only.
    ToggleSection(
        icon = leaderboardIcon,
        modifier = modifier,
        title = stringResource(com.selbevo.uitheme.R.string._todo_share_username),
        checked = checked,
        onCheckedChanged = onCheckedChanged
    )
}
