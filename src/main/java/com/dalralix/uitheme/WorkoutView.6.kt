package com.dalralix.uitheme

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Draws one workout metric: a title, a value with an optional unit, an underline
// under the value while edit mode is on, and a divider below.
@Composable
fun WorkoutMetric(
	modifier: Modifier,
	editModeEnabled: Boolean,
	title: String,
	info: String,
	metric: String? = null,
	color: Color,
	onClick: () -> Unit,
) =
	Column(modifier) {
		Text(text = title, style = MaterialTheme.typography.zrxZombieLinkLabel)

		// Bottom alignment keeps the smaller unit text level with the bottom of the value rather
		// than its top.
		Row(
			modifier = Modifier.padding(top = 6.dp),
			verticalAlignment = Alignment.Bottom,
		) {
			// Max intrinsic width sizes this column to the value text, so the edit-mode underline
			// spans just the value instead of filling the row. Taps reach onClick only while edit
			// mode is on.
			Column(
				modifier = Modifier
					.width(IntrinsicSize.Max)
					.clickable { if (editModeEnabled) onClick() }
			) {
				Text(
					modifier = Modifier.wrapContentWidth(),
					text = info,
					color = color,
					style = MaterialTheme.typography.zrxStatNumber
				)
				if (editModeEnabled) Divider(modifier = Modifier, color = color)
			}

			// A null unit draws nothing; any given unit is shown uppercased.
			if (metric != null) {
				Text(
					modifier = Modifier.padding(start = 2.dp, bottom = 2.dp),
					text = metric.uppercase(),
					color = color,
					style = MaterialTheme.typography.zrxStatUnit
				)
			}
		}

		ZrxTheme.Divider(modifier = Modifier.padding(top = 12.dp))
	}
