/*
 * Draws a trophy chat scene: a full-width background image pinned to the bottom end, overlaid by a
 * row holding an optional speech bubble and a character image chosen by the emote.
 * ChatBubbleWithGirl decides whether the bubble appears and lays it out, ChatBubble frames it with
 * a border, a shadow and SpeechEdgeShape, and AnimatedText fills it by growing the shown string
 * over time. The only state is the revealed string inside AnimatedText.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxTrophyResource
import com.selbevo.uitheme.R
import kotlinx.coroutines.delay

@PreviewLightDark
@Composable
private fun ChatPreview() {
    // PreviewLightDark renders this once in light mode and once in dark mode.
    ZrxTheme.ChatBubbleWithGirl(chatBubbleText = "This is a text that should be shown inside the Speech Bubble", emote = ChatBubbleEmote.Anger)
}

@Composable
fun ZrxTheme.ChatBubbleWithGirl(
    modifier: Modifier = Modifier,
    chatBubbleText: String,
    emote: ChatBubbleEmote
) {
    // Box stacks its children in order, so the background is drawn first and the row paints over
    // it.
    Box {
        Image(
            painter = painterResource(id = R.drawable.trophy_chat_girl_background),
            contentDescription = "",
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd),
            contentScale = ContentScale.FillWidth,
        )
        Row(
            modifier = modifier
                .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Blank or whitespace-only text drops the bubble entirely, leaving only the character
            // image in the row.
            if (chatBubbleText.isNotBlank()) {
                // weight(1f) gives the bubble whatever width remains after the unweighted
                // character image is measured.
                ChatBubble(
                    text = chatBubbleText,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(start = 40.dp)
                )
            }
            // characterImage is used as a drawable resource id; bottom alignment keeps the
            // character on the row's lower edge while the bubble is centred vertically.
            Image(
                painter = painterResource(id = emote.characterImage),
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .align(Alignment.Bottom)
            )
        }
    }
}

@Composable
fun ChatBubble(
    modifier: Modifier = Modifier,
    text: String
) {
    // IntrinsicSize.Max sizes the row to its content's maximum intrinsic height instead of
    // stretching to the available space.
    Row(
        modifier = modifier.height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // border comes before graphicsLayer in the chain, so its stroke sits outside the clipped
        // layer and is drawn over the white fill.
        Column(
            modifier = Modifier
                .heightIn(min = 50.dp)
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = Color.zrxBlack,
                    shape = SpeechEdgeShape(),
                )
                .graphicsLayer {
                    // Converts 4 dp to pixels using the layer's density, so the shadow depth
                    // scales with the screen.
                    shadowElevation = 4.dp.toPx()
                    shape = SpeechEdgeShape()
                    clip = true
                }
                .background(color = Color.White, shape = SpeechEdgeShape()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AnimatedText(text)
        }
    }
}

// Reveals the text one character at a time, every 50 ms.
@Composable
private fun AnimatedText(text: String) {
    // remember keeps the partial string across recompositions; without it each recomposition would
    // reset the text to empty.
    val animatedText = remember { mutableStateOf("") }

    // Keyed on text, so new text cancels the running loop and restarts the reveal from the first
    // character.
    LaunchedEffect(text) {
        val result = StringBuilder()
        // For "Hi", "H" appears at once and "Hi" after 50 ms; n characters are fully shown after
        // (n-1)*50 ms.
        for (i in text.indices) {
            result.append(text[i])
            animatedText.value = result.toString()
            delay(50)
        }
    }

    Text(
        text = animatedText.value,
        modifier = Modifier.padding(10.dp),
        style = MaterialTheme.typography.zrxTrophyResource,
    )
}
