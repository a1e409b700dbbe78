package com.dalralix.uitheme

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/** What the Logs list shows while the player has no runs (the text, padding and style of its compiled lambda). */
@Composable
internal fun EmptyWorkoutListView() {
    Text(
        text = stringResource(R.string.todo_runLogs_noRuns),
        modifier = Modifier.padding(start = 12.dp, top = 48.dp, end = 12.dp, bottom = 16.dp),
        style = MaterialTheme.typography.zrxSubtitle,
    )
}
