package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * This is the countdown screen compose function. This takes in the necessary instructions and
 * functions so it knows how it should draw itself and render itself.
 */
@Composable
fun Countdown(
	modifier: Modifier,
	value: Int,
	onSkipTapped: () -> Unit,
	onQuitTapped: () -> Unit,
	paddingTop: Dp,
	paddingBottom: Dp
) {
	// This box is the entire view
	Box(
		modifier = modifier
			.fillMaxSize()
			.background(Color.ZrxDarkCharcoal)
			.padding(
				top = paddingTop,
				bottom = paddingBottom
			)
	) {
		// This box is the actual circle shape. The countdown text will always be centered in this
		// circle shape
		Box(
			modifier = Modifier
				.size(100.dp)
				.clip(CircleShape)
				.background(Color.ZrxNearBlack)
				.align(Alignment.Center)
		) {
			// countdown text box
			Text(
				text = "$value",
				modifier = Modifier.align(Alignment.Center),
				color = Color.White,
				fontSize = 32.sp,
				textAlign = TextAlign.Center
			)
		}
		// quit button, only tappable while more than one second is left
		Text(
			text = "Quit",
			modifier = Modifier
				.align(Alignment.BottomStart)
				.padding(start = 42.dp, bottom = 24.dp)
				.clickable(enabled = value > 1, onClick = { onQuitTapped() }),
			fontSize = 24.sp
		)
		// skip button
		Text(
			text = "Skip",
			modifier = Modifier
				.align(Alignment.BottomEnd)
				.padding(end = 42.dp, bottom = 24.dp)
				.clickable(onClick = { onSkipTapped() }),
			fontSize = 24.sp
		)
	}
}

/**
 * Preview with value 10, no-op callbacks and zero padding, so the circle sits in the exact center
 * and Quit renders enabled.
 */
@Preview("countdown screen")
@Composable
fun ContdownPreview() {
	// Quit and Skip set no color, so they use the text color provided by the surrounding Material
	// composition, which ZrxTheme.Theme wraps here.
	ZrxTheme.Theme {
		// Any value of 1 or less would show Quit disabled; Skip stays tappable at every value.
		Countdown(
			modifier = Modifier,
			value = 10,
			onSkipTapped = { },
			onQuitTapped = { },
			paddingBottom = 0.dp, paddingTop = 0.dp
		)
	}
}
