/*
 * Renders a trophy shop screen in Jetpack Compose, with sample data and a preview. TrophiesShop
 * puts a currency bar and a full-size background image straight into the caller's layout. It then
 * adds a Box that stacks three children: a scrolling list of shop rows, a header image, and a
 * bottom-aligned chat bubble with buttons. Each later child draws over the earlier ones. Every row
 * reads one TrophyShopItem: its icon lambda draws the picture at a size chosen here, locked items
 * get their title and description from string resources, and a tap forwards the item id only when
 * the item is purchasable.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.models.utils.generateAndCommaString
import com.dalralix.models.utils.repeat
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxCarouselBannerNoShadow
import com.dalralix.uitheme.zrxHeroMainContent
import com.dalralix.uitheme.zrxMainContent
import com.selbevo.uitheme.R

/**
 * Sample rows that cover one currency, several currencies, no currency (null), and a locked item
 * that is still purchasable. The positional arguments fill the id, icon, title, description and
 * currencyInformation that the shop row reads, followed by purchasable and locked. The trailing
 * lambda is the click handler, and here every handler is empty. Each icon lambda draws with
 * whatever modifier, content scale and alignment the row passes in.
 */
val mockedTrophyShopItems = listOf(
        TrophyShopItem("24", { modifier, contentScale, alignment ->
            Image(
                    alignment = alignment,
                    contentScale = contentScale,
                    painter = painterResource(id = R.drawable.todo_trophy_icon_1),
                    modifier = modifier,
                    contentDescription = null
            )
        }, "Loki's Helm", "A helm from one of the villains of the Nine Worlds, some big text written in here so that it grows a bit more and some and stuff and a bit mor than what it should be and be several lines", mapOf("10" to "crystals"), true, false) {

        },
        TrophyShopItem("24", { modifier, contentScale, alignment ->
            Image(
                    alignment = alignment,
                    contentScale = contentScale,
                    painter = painterResource(id = R.drawable.todo_trophy_icon_2),
                    modifier = modifier,
                    contentDescription = null
            )
        }, "Loki's Helm", "A helm from one of the villains of the Nine Worlds, some big text written in here so that it grows a bit more and some and stuff and a bit mor than what it should be and be several lines", mapOf("10" to "crystals", "20" to "flowers", "5" to "stuff"), true, false) {

        },
        TrophyShopItem("5", { modifier, contentScale, alignment ->
            Image(
                    alignment = alignment,
                    contentScale = contentScale,
                    painter = painterResource(id = R.drawable.todo_trophy_icon_7),
                    modifier = modifier,
                    contentDescription = null
            )
        }, "X-Jet Keys", "Just make sure the Prof. doesn't catch you on a ride", mapOf("crystals" to "10", "flowers" to "20"), true, false) {

        },
        TrophyShopItem("300", { modifier, contentScale, alignment ->
            Image(
                    alignment = alignment,
                    contentScale = contentScale,
                    painter = painterResource(id = R.drawable.trophiescabinet_background_1te),
                    modifier = modifier,
                    contentDescription = null
            )
        }, "Hidden", "Complete Asgard 5K Training Week 5", null, purchasable = true, locked = false) {

        },
        TrophyShopItem("24", { modifier, contentScale, alignment ->
            Image(
                    alignment = alignment,
                    contentScale = contentScale,
                    painter = painterResource(id = R.drawable.todo_trophy_icon_10),
                    modifier = modifier,
                    contentDescription = null
            )
        }, "Hidden", "Complete Daredevil: Terminal Degree Episode 10", null, purchasable = true, locked = false) {

        },
        TrophyShopItem("24",
                { modifier, contentScale, alignment ->
                    Image(
                            alignment = alignment,
                            contentScale = contentScale,
                            painter = painterResource(id = R.drawable.todo_trophy_icon_10),
                            modifier = modifier,
                            contentDescription = null
                    )
                }, "Hidden", "Complete Daredevil: Terminal Degree Episode 10", null, purchasable = true, locked = true) {

        },

        ).repeat(10)

/**
 * Shows the shop with the sample rows so its layout can be checked in the IDE.
 */
@Preview
@Composable
private fun TrophiesShopPreview() {
    ZrxTheme.Theme {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier
                .fillMaxSize()) {

            // Passes an empty currency list, so the currency bar has nothing to list. trimIndent
            // strips the shared indentation and the blank first and last lines from the chat text.
            ZrxTheme.TrophiesShop(modifier = Modifier.padding(), chatBubbleText = """
                                        ~ Trophy Shop ~
                                        You can trade your coins for some amazing items.
                                    """.trimIndent(), chatBubbleEmote = ChatBubbleEmote.Happy, trophyCurrencies = emptyList(), trophyShopItems = mockedTrophyShopItems, backOnClick = {})


        }

    }
}


/**
 * Builds the shop screen from the currencies, the items, the chat bubble text and emote, and a
 * back handler. The first two children are emitted into whatever layout calls this function, so
 * where they land depends on that parent; the rest sit inside the Box.
 */
@Composable
@Suppress("FunctionName")
fun ZrxTheme.TrophiesShop(modifier: Modifier, trophyCurrencies: List<TrophyCurrency>, trophyShopItems: List<TrophyShopItem>, chatBubbleText: String, chatBubbleEmote: ChatBubbleEmote, backOnClick: () -> Unit) {
    // The padding wraps the 40dp height, so the bar's content runs from 52dp to 92dp below its top
    // edge, with 16dp of padding beneath it.
    ZrxTheme.TrophyCurrency(Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 52.dp, bottom = 16.dp)
            .height(40.dp), trophyCurrencies)

    // Starts 94dp down, just below the currency bar's content. FillWidth scales the picture to the
    // full width and keeps its aspect ratio, so its height follows the image's proportions.
    Image(
            painterResource(R.drawable.trophy_cabinet_back),
            null,
            modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 94.dp),
            contentScale = ContentScale.FillWidth
    )


    // Children are drawn in order, so the header image and the bottom column cover the list where
    // they overlap.
    Box {
        // The list starts below the status bar plus 80dp. The bottom content padding of 180dp plus
        // the navigation bar height lets the last rows scroll up out of the faded area and the
        // bottom overlay.
        LazyColumn(
                modifier = Modifier
                        .fillMaxSize()
                        .padding(top = deviceStatusBarHeight() + 80.dp)
                        .graphicsLayer { alpha = 0.99f }
                        .drawWithContent {
                            // Fades the lower part of the list. The alpha 0.99f layer makes the
                            // list draw into its own offscreen buffer, so the erase affects only
                            // the list's pixels and not the background image behind it. The
                            // gradient runs from size.height / 1.4 to the bottom: for a 1400px
                            // list, the fade starts at 1000px.
                            val colors = listOf(Color.Transparent, Color.Black)
                            // The content must be drawn first, because DstOut can only remove
                            // pixels that are already there.
                            drawContent()
                            // DstOut keeps the list where the gradient is transparent and erases
                            // it fully where the gradient reaches black.
                            drawRect(
                                    brush = Brush.verticalGradient(colors, startY = size.height / 1.4f, endY = size.height),
                                    blendMode = BlendMode.DstOut
                            )
                        },
                contentPadding = PaddingValues(top = 10.dp, bottom = 180.dp + deviceBottomNavigationHeight())
        ) {
            // This counter is set from each row's index, so a row always gets the same
            // background whatever order rows are composed in.
            var backgroundIdFoundCounter = 0
            // No key is given, so rows are identified by their position in the list.
            itemsIndexed(trophyShopItems) { index, localTrophyShopItem ->
                // Cycles through the four shelf backgrounds
                backgroundIdFoundCounter = index % 4 + 1
                // For example, index 6 gives 6 % 4 + 1 = 3 and picks background_3, while index 7
                // gives 4 and falls to the else branch.
                val drawableId = when (backgroundIdFoundCounter) {
                    1 -> R.drawable.trophy_cabinet_shop_background_1
                    2 -> R.drawable.trophy_cabinet_shop_background_2
                    3 -> R.drawable.trophy_cabinet_shop_background_3
                    else -> {
                        // The counter comes from the index, so rows run 1,
                        // 2, 3, 4, 1, 2 and so on.
                        backgroundIdFoundCounter = 0
                        R.drawable.trophy_cabinet_shop_background_4
                    }
                }
                // The padding comes before paint, so the shelf image is inset 10dp on the start,
                // top and end. The clickable, added after paint, covers that same painted area.
                Row(
                        modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, top = 10.dp, end = 10.dp)
                                .paint(
                                        painterResource(id = drawableId),
                                        contentScale = ContentScale.FillBounds
                                )
                                .clickable {
                                    // Only the purchasable flag gates the tap. A locked item that
                                    // is purchasable still sends its id.
                                    if (localTrophyShopItem.purchasable) {
                                        localTrophyShopItem.onClick(localTrophyShopItem.id)
                                    }
                                },
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically) {
                    // Fixes the icon slot at 80dp tall, including 10dp of padding on each side.
                    // FillHeight scales the image to that height.
                    localTrophyShopItem.icon(Modifier
                            .height(80.dp)
                            .padding(10.dp), ContentScale.FillHeight, Alignment.Center
                    )
                    // Stacks the title, the description and the optional trade line to the right
                    // of the icon.
                    Column(
                            modifier = Modifier.padding(10.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                                color = Color.zrxBlack,
                                text =

                                if (localTrophyShopItem.locked) {
                                    // Locked items show a fixed hidden title in place of their own
                                    // title.
                                    stringResource(R.string._todo_trophyCabinet_hidden)
                                } else {
                                    localTrophyShopItem.title
                                }, fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.zrxHeroMainContent
                        )
                        // The description is shown for every item, locked or not, with 5dp above
                        // and below it.
                        Text(
                                color = Color.zrxBlack,
                                text =
                                if (localTrophyShopItem.locked) {
                                    // The real description is still passed as a format argument,
                                    // so what a locked row shows depends on that string resource.
                                    stringResource(R.string._todo_trophyShop_hidden_description, localTrophyShopItem.description)
                                } else {
                                    localTrophyShopItem.description
                                }, modifier = Modifier.padding(top = 5.dp, bottom = 5.dp), fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.zrxMainContent
                        )
                        // The trade line appears only when the item is purchasable and has
                        // currency information. A null map shows nothing.
                        if (localTrophyShopItem.purchasable) {
                            localTrophyShopItem.currencyInformation?.let {
                                // The currency map is joined by generateAndCommaString, using a
                                // comma and the localized "and" separator, and the result fills
                                // the trade description resource.
                                Text(
                                        color = Color.zrxBlack,
                                        text = stringResource(R.string._todo_trophyShop_trade_description, it.generateAndCommaString(",", stringResource(R.string.andSeparator))), fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.zrxCarouselBannerNoShadow
                                )
                            }
                        }
                    }
                }
            }
        }


//      ---------------------  Header section ------------------------------------


        Image(
                painterResource(R.drawable.trophy_cabinet_over_top_no_shadow),
                null,
                modifier = Modifier
                        .height((110F).dp)
                        .fillMaxWidth(),
                contentScale = ContentScale.FillBounds
        )


        // Pinned to the bottom end of the Box, so it floats over the list's faded bottom area.
        Column(modifier = Modifier.align(Alignment.BottomEnd)) {
            ZrxTheme.ChatBubbleWithGirl(chatBubbleText = chatBubbleText, emote = chatBubbleEmote)
            // The back handler goes only to these buttons. The modifier parameter of TrophiesShop
            // is not passed on to anything.
            ZrxTheme.TrophiesButtons(Modifier.align(Alignment.CenterHorizontally), backOnClick)
        }
    }
}
