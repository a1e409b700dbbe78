/*
 * Draws a trophy detail screen with a full-size background image and a column over it. The column
 * holds a centered title, a shelf with the caller's trophy image standing on it, a description,
 * and a chat bubble and back button pinned to the bottom. The caller passes the trophy image as a
 * composable lambda that receives a modifier, a content scale and an alignment. This lets the
 * screen decide size and placement while the caller chooses what is drawn. The preview at the end
 * fills every parameter with fixed sample text and a locked-item drawable.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxEpisodeTitle
import com.dalralix.uitheme.zrxHeroMainContent
import com.selbevo.uitheme.R

/**
 * The background Image and the Column are emitted as siblings, so how they stack depends on the
 * caller's layout. The caller's modifier reaches only the Column, never the background.
 */
@Composable
fun ZrxTheme.TrophyDetail(
    modifier: Modifier = Modifier,
    title: String,
    image: @Composable (
        modifier: Modifier,
        contentScale: ContentScale,
        alignment: Alignment
    ) -> Unit,
    description: String,
    chatBubbleText: String,
    chatBubbleEmote: ChatBubbleEmote,
    backOnClick: () -> Unit
) {
    // FillWidth scales the background to the screen width, so on tall screens it may not cover the
    // full height.
    Image(
        modifier = Modifier
            .fillMaxSize(),
        painter = painterResource(R.drawable.trophy_detail_background),
        contentDescription = null,
        contentScale = ContentScale.FillWidth
    )
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            style = MaterialTheme.typography.zrxEpisodeTitle,
            fontFamily = FontFamily(Font(R.font.carter_one_regular)),
            textAlign = TextAlign.Center
        )
        // In the Column this takes 60% of the height still left after the title, so the shelf area
        // shrinks on short screens.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(.6f)
        ) {
            //Shelf and Trophy (Center Middle)
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                painter = painterResource(R.drawable.trophy_detail_shelf),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
            )
            // Shelf and trophy both align BottomCenter; the 50dp bottom padding raises the trophy
            // so it seems to rest on the shelf, and its width is fixed at 250dp.
            image(
                Modifier
                    .width(250.dp)
                    .padding(bottom = 50.dp)
                    .align(Alignment.BottomCenter),
                ContentScale.FillWidth,
                Alignment.Center
            )
        }
        Text(
            text = description,
            modifier = Modifier.padding(10.dp),
            style = MaterialTheme.typography.zrxHeroMainContent,
            fontFamily = FontFamily(Font(R.font.carter_one_regular))
        )
        // This inner column fills the remaining height, and Bottom arrangement pushes the bubble
        // and buttons down to its lower edge.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            ZrxTheme.ChatBubbleWithGirl(chatBubbleText = chatBubbleText, emote = chatBubbleEmote)
            // Centering here overrides the column's Start alignment for the buttons only, leaving
            // the chat bubble at the start edge.
            ZrxTheme.TrophiesButtons(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                backOnClick = backOnClick
            )
        }
    }
}


@Composable
private fun TrophyDetailPreview() {
    Theme(ZrxTheme) {
        // The image lambda passes its three arguments to Image by position after the painter and a
        // null description.
        ZrxTheme.TrophyDetail(
            title = "First Sigh",
            description = "This is where you can find all the trophies you've unlocked throughout the journey to master this interface ",
            chatBubbleText = "Looks like you have been unlocked a new trophy. Click this one to see the details, and click this chat bubble to read the next bubble",
            chatBubbleEmote = ChatBubbleEmote.Happy,
            modifier = Modifier.padding(30.dp),
            backOnClick = {},
            image = { modifier: Modifier, contentScale: ContentScale, alignment: Alignment ->
                Image(painterResource(R.drawable.trophy_cabinet_locked_item), null, modifier, alignment, contentScale)
            },
        )
    }
}
