/*
 * Draws the trophy cabinet screen in Compose and runs its tap-through tutorial. TrophiesCabinet
 * keeps a nullable tutorialIndex state holding the current step, or null when no tutorial runs.
 * The chat bubble text, the tooltips on the currency row and trophy cells, and a full-screen tap
 * overlay all read that state, and each tap on the overlay advances it. Trophy items are padded to
 * whole rows of three, given a shelf piece by column, and drawn in a grid that fades out toward
 * the bottom. processTutorialItemIndex gives steps 3, 4 and 5 to trophy items, and TutorialTooltip
 * shows its popup only while the index equals its own step.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dalralix.models.utils.repeat
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.ZrxComposePreview
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxDetail
import com.dalralix.uitheme.zrxRedBright
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.dalralix.uitheme.tooltips.FixedTooltipPopup
import com.selbevo.uitheme.R

import kotlinx.coroutines.launch

/**
 * Sample items for the preview only; the list of five is expanded with the project's repeat
 * helper.
 */
val mockedTrophyCabinetItems =
    listOf(
        TrophyCabinetItem("24", "keys", true, false, false, { _, _, _ -> }, {}),
        TrophyCabinetItem("5", "helmet", false, true, false, { _, _, _ -> }, {}),
        TrophyCabinetItem("300", "eye", false, false, false, { _, _, _ -> }, {}),
        TrophyCabinetItem("24", "locked", false, false, true, { _, _, _ -> }, {}),
        TrophyCabinetItem("5", "eye", false, false, false, { _, _, _ -> }, {}),
    ).repeat(10)

/**
 * Tutorial steps in order, where a step's position is the value tutorialIndex takes. Each step has
 * chat text and an optional popup text. Only positions 2 to 5 carry popup text, matching the
 * currency tooltip (2) and the item steps 3, 4 and 5 from processTutorialItemIndex.
 */
val trohiesTutorial = listOf(
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_1, null),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_2, null),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_3,
        R.string._todo_tutorial_popupText_3),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_4,
        R.string._todo_tutorial_popupText_4),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_5,
        R.string._todo_tutorial_popupText_5),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_6,
        R.string._todo_tutorial_popupText_6),
    TrophyCabinetTutorial(R.string._todo_tutorial_chatGirl_7, null),
)

/**
 * Maps the 1-based column values built in TrophiesCabinet to a shelf piece. For example, 1 gives
 * left, 2 gives middle and 3 gives right. Any other value, including 0, falls back to the left
 * piece.
 */
internal fun getShelfResource(backgroundIndex: Int) = when (backgroundIndex) {
    1 -> R.drawable.trophy_cabinet_shelf_left
    2 -> R.drawable.trophy_cabinet_shelf_middle
    3 -> R.drawable.trophy_cabinet_shelf_right
    else -> R.drawable.trophy_cabinet_shelf_left
}

/**
 * Preview with the tutorial on, so the screen opens at step 0 with the tap overlay active.
 */
@ZrxComposePreview
@Composable
private fun TrophyPreview() {
    ZrxTheme.Theme {
        ZrxTheme.TrophiesCabinet(
            modifier = Modifier,
            trophyCurrencies = null,
            trophyItems = mockedTrophyCabinetItems,
            chatBubbleText = "",
            chatBubbleEmote = ChatBubbleEmote.Happy,
            backOnClick = {},
            helpOnClick = {},
            tradeOnClick = {},
            showTutorial = true,
            tutorialFinished = {},
            addCurrenciesClick = {},
        )
    }
}

/**
 * The modifier is applied to the currency tooltip and to the tutorial overlay, not to the cabinet
 * images or the grid.
 */
@Composable
fun ZrxTheme.TrophiesCabinet(
    modifier: Modifier,
    trophyCurrencies: List<TrophyCurrency>?,
    trophyItems: List<TrophyCabinetItem>,
    chatBubbleText: String,
    chatBubbleEmote: ChatBubbleEmote,
    backOnClick: () -> Unit,
    helpOnClick: () -> Unit,
    tradeOnClick: () -> Unit,
    showTutorial: Boolean,
    tutorialFinished: () -> Unit,
    addCurrenciesClick: () -> Unit,
) {
    // Scope for the tutorial check launched from the overlay's click handler, which runs outside
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // remember has no key, so a later change of showTutorial neither starts nor stops a tutorial
    // that is already running.
    val tutorialIndex = remember { mutableStateOf<Int?>(if (showTutorial) 0 else null) }
    val chatGirlText = remember { mutableStateOf(chatBubbleText) }

    // Runs on every composition, so while a tutorial step is in range its chat text overrides
    // chatGirlText. Otherwise the current chatBubbleText is shown.
    chatGirlText.value = tutorialIndex.value?.let { tutorialIndexValue ->
        if (tutorialIndexValue < trohiesTutorial.size) {
            // Index 7, reached by tapping past the last step, fails the size check, so the bubble
            // falls back to chatBubbleText.
            stringResource(trohiesTutorial[tutorialIndexValue].chatGirlText)
        } else null
    } ?: chatBubbleText

    // Red 35dp bar holding the currency row, wrapped in the tooltip for step 2. Because fullWidth
    // is true, the tooltip text takes half the width. Its name argument is empty.
    Box(modifier = Modifier
        .padding(16.dp, 45.dp, 16.dp, 16.dp)
        .height(35.dp)
        .background(
            color = Color.zrxRedBright)) {

        TutorialTooltip(modifier, "", tutorialIndex, 2, true) { trophyCurrencyModifier ->

            ZrxTheme.TrophyCurrency(
                trophyCurrencyModifier, trophyCurrencies)

        }
    }

//region cabinet
            Image(
                painter = painterResource(R.drawable.trophy_cabinet_back),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(0.dp, 94.dp, 0.dp, 0.dp)
            )

            // The side and inside frames share the 95dp top offset. Each later image in this
            // region is emitted after the previous one, so in a stacking parent it draws on top.
            Image(
                painter = painterResource(R.drawable.trophy_cabinet_sides),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 95.dp, 0.dp, 0.dp)
            )

            Image(
                painter = painterResource(R.drawable.trophy_cabinet_insides),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp, 95.dp, 11.dp, 0.dp)
            )

            Image(
                painter = painterResource(R.drawable.trophy_cabinet_shadow_top),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(22.dp, 89.dp, 16.dp, 0.dp)
            )

            // FillBounds stretches the top piece to exactly 110dp by full width, ignoring its
            // aspect ratio.
            Image(
                painter = painterResource(R.drawable.trophy_cabinet_over_top),
                contentDescription = null,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier
                    .height(110.dp)
                    .fillMaxWidth()
            )
//endregion

    // Pad the grid with empty slots so the last shelf row is complete
    var emptySpace = trophyItems.size % 3
    // For example, 7 items give 7 % 3 = 1, so 2 blanks are added, making 9 cells. For 6 items the
    // remainder 0 is kept, so nothing is added.
    if (emptySpace != 0) emptySpace = 3 - emptySpace

    // Blank cells are false for all three flags, so processTutorialItemIndex never assigns them a
    // tutorial step.
    val trophyItemsWithEmptySpace = trophyItems + List(emptySpace) {
        TrophyCabinetItem("0", "", false, false, false, { _, _, _ -> }, {})
    }

    // These flags are built anew, all false, on every composition of TrophiesCabinet, and are
    // shared by every cell of the grid built here.
    val tutorialLockedTooltipAddedRef = TutorialLockedTooltipAddedRef(false)
    val tutorialAvailableTooltipAddedRef = TutorialAvailableTooltipAddedRef(false)
    val tutorialPurchasedTooltipAddedRef = TutorialPurchasedTooltipAddedRef(false)

    // The column gives the shelf value, so cell 4 gives 4 % 3 + 1 = 2, which is the middle piece
    // in getShelfResource.
    val backgroundIndexes = List(trophyItemsWithEmptySpace.size) { ((it % 3) + 1) }
    Box(modifier = Modifier){

        // The bottom content padding leaves 170dp plus the navigation bar height below the last
        // row. The top padding starts the grid 85dp below the status bar.
        LazyVerticalGrid(columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(40.dp),
            horizontalArrangement = Arrangement.Center,
            contentPadding = PaddingValues(start = 2.dp,
                top = 20.dp,
                end = 1.dp,
                bottom = 170.dp + deviceBottomNavigationHeight(),
                ),
            modifier = Modifier
                .padding(0.dp, (85.dp + deviceStatusBarHeight()), 0.dp, 0.dp)
                 .graphicsLayer { alpha = 0.99f
                }
                .drawWithContent {
                    // Main content drawing
                    val colors = listOf(Color.Transparent, Color.Black)
                    // The grid is drawn first, then the gradient rect with DstOut erases it in
                    // proportion to the rect's alpha. The 0.99 alpha layer above forces offscreen
                    // drawing, so only the grid's own pixels are erased and not whatever is behind
                    // it. For a grid 1400px tall, the fade runs from 1000px to fully gone at
                    // 1400px.
                    drawContent()
                    // Define the gradient brush
                    drawRect(
                        brush = Brush.verticalGradient(
                            colors = colors,
                            startY = size.height / 1.4f,  // Start fading at about 70% of the grid height
                            endY = size.height  // end at the bottom of the grid
                        ),
                        blendMode = BlendMode.DstOut  // This ensures it only affects the alpha channel
                    )
                }
                .fillMaxHeight()){

            // Each cell draws its shelf piece and trophy, with the tutorial tooltip that claims it
            val itemView = TrophyCabinetItemView(trophyItemsWithEmptySpace, backgroundIndexes, tutorialIndex,
                tutorialLockedTooltipAddedRef, tutorialAvailableTooltipAddedRef, tutorialPurchasedTooltipAddedRef)
            // The item value itself is ignored; the view looks cells up by index in the padded
            // list and in backgroundIndexes.
            itemsIndexed(trophyItemsWithEmptySpace) { index, _ -> itemView(this, index) }
        }

        // Chat bubble and buttons sit at the bottom end, over the faded part of the grid.
        Column(modifier = Modifier
            .align(Alignment.BottomEnd)) {

            // Shows the tutorial step's text while a step is in range, otherwise chatBubbleText.
            ZrxTheme.ChatBubbleWithGirl(
            chatBubbleText = chatGirlText.value,
            emote = chatBubbleEmote,
        )

        ZrxTheme.TrophiesButtons(
            Modifier.align(Alignment.CenterHorizontally),
            backOnClick = backOnClick,
            helpOnClick = helpOnClick,
            tradeOnClick = tradeOnClick)
        }

    }

    // The overlay is emitted last, so in a stacking parent it covers the screen and takes every
    // tap while any step is set. With a null index the overlay is absent and the screen is usable.
    tutorialIndex.value?.also { tutorialIndexValue ->
        Box(modifier = modifier
            .fillMaxSize()
            .clickable {
                // Advances from the value captured at this composition, so step 6 becomes 7.
                tutorialIndex.value = tutorialIndexValue + 1
                coroutineScope.launch {
                    // The advanced state and the finish callback are passed to
                    // trophiesTutorialCheck.
                    trophiesTutorialCheck(tutorialIndex, tutorialFinished)
                }
            })
    }
}

// Picks the tutorial step whose tooltip is anchored to this item; each kind of item is used only once.
internal fun processTutorialItemIndex(
    item: TrophyCabinetItem,
    tutorialLockedTooltipAddedRef: TutorialLockedTooltipAddedRef,
    tutorialAvailableTooltipAddedRef: TutorialAvailableTooltipAddedRef,
    tutorialPurchasedTooltipAddedRef: TutorialPurchasedTooltipAddedRef,
): Int? {
    // The checks run in priority order: locked, then available, then purchased. An item that is
    // locked and available gets step 4 only after the locked step has been taken. Setting a flag
    // makes every later item of that kind return null.
    return if (item.locked && !tutorialLockedTooltipAddedRef.value) {
        tutorialLockedTooltipAddedRef.value = true
        3
    } else if (item.available && !tutorialAvailableTooltipAddedRef.value) {
        tutorialAvailableTooltipAddedRef.value = true
        4
    } else if (item.purchased && !tutorialPurchasedTooltipAddedRef.value) {
        tutorialPurchasedTooltipAddedRef.value = true
        5
    } else null
}

/**
 * The tooltip's visibility follows tutorialIndex alone, since the popup's dismiss request is
 * ignored. A null indexActivation never shows it.
 */
@Composable
internal fun TutorialTooltip(
    modifier: Modifier = Modifier,
    name: String,
    tutorialIndex: MutableState<Int?>,
    indexActivation: Int?,
    fullWidth: Boolean,
    requesterView: @Composable ((Modifier) -> Unit),
) {

    FixedTooltipPopup(
        modifier,
        requesterView,
        {
            // Reads the current step at popup draw time. A step with no popup text renders
            // nothing, and name fills the format argument of the popup string.
            tutorialIndex.value?.let { tutorialIndexValue ->
                trohiesTutorial[tutorialIndexValue].popupText?.let { popupText ->
                    TooltipText(
                        modifier = if (fullWidth) Modifier.fillMaxWidth(0.5f) else Modifier,
                        text = stringResource(popupText, name))
                }
            }
        },
        isShowTooltip = if (indexActivation != null) tutorialIndex.value == indexActivation else false,
        onDismissRequest = {})
}

/**
 * Centred black popup text in the Carter One font, which overrides the family of the detail style.
 * It has 12dp padding left and right and 8dp padding top and bottom.
 */
@Composable
private fun TooltipText(
    modifier: Modifier = Modifier,
    text: String,
) {
    Text(
        text = text,
        style = MaterialTheme.typography.zrxDetail,
        textAlign = TextAlign.Center,
        fontFamily = FontFamily(
            Font(R.font.carter_one_regular)
        ),
        color = Color.zrxBlack,
        modifier = modifier
            .padding(horizontal = 12.dp)
            .padding(vertical = 8.dp)
    )
}
