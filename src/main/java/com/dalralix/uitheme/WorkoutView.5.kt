package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Lays out a workout's title and time, with a share icon at the end of the row.
@Composable
fun WorkoutTitle(modifier: Modifier, title: String, time: String, onClickShareWorkout: () -> Unit) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ){
        // Weight 1f gives the text column all the width left after the 32 dp icon, so a long title
        // or time wraps inside the column and the share icon stays at the end of the row.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )
            Text(
                text = time,
                style = MaterialTheme.typography.zrxSubtitle,
                modifier = Modifier.padding(top = 3.dp)
            )
        }
        // The click lambda is remembered and keyed on onClickShareWorkout, so clickable gets the
        // same instance across recompositions until a different callback is passed in.
        Icon(
            imageVector = Icons.Outlined.Share,
            contentDescription = "",
            modifier = Modifier
                .width(32.dp)
                .height(32.dp)
                .clickable(onClick = remember(onClickShareWorkout) { { onClickShareWorkout() } }),
            tint = Color.zrxWhite
        )
    }
}
