/*
 * Renders two kinds of cards in Compose: image cards with text laid over a gradient, and purchase
 * cards with optional description, monthly and savings lines. Both kinds pass through the private
 * Card wrapper. It draws a rounded border in the item's color and, when a title is set, an
 * uppercase tab at the top-left. CardImagesScreen and CardPurchases stack lists of cards in a
 * column with 20dp gaps. The mock lists feed the previews, and test tags mark the optional texts
 * so UI tests can tell which of them were drawn.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Card applies TAG_CARD_PURCHASE_TITLE to every title tab, so image cards carry this tag as well
 * as purchase cards.
 */
const val TAG_CARD_PURCHASE_TITLE = "TAG_CARD_PURCHASE_TITLE"
const val TAG_CARD_PURCHASE_DESCRIPTION = "TAG_CARD_PURCHASE_DESCRIPTION"
const val TAG_CARD_PURCHASE_SAVINGS = "TAG_CARD_PURCHASE_SAVINGS"
const val TAG_CARD_PURCHASE_MONTHLY = "TAG_CARD_PURCHASE_MONTHLY"

/**
 * A null title drops the tab, and a null description, monthlyText or savingsText drops that line;
 * when monthlyText and savingsText are both null, the row holding them is left out too.
 */
data class CardPurchaseItemData(
    val id: String,
    val title:String?,
    val color: Color,
    val periodText: String,
    val value: String,
    val description: String?,
    val monthlyText: String?,
    val savingsText: String?,
    val onClick: ((key: String) -> Unit)? = null
)

/**
 * imageView is called by CardImageItem with a full-width 220dp modifier and ContentScale.Crop, so
 * the lambda should pass both on to its image; a null onClick makes the card not clickable.
 */
data class CardImageItemData(
    val id: String,
    val title:String?,
    val color: Color,
    val imageView: @Composable (modifier: Modifier, ContentScale) -> Unit,
    val text: String,
    val description: String,
    val onClick: ((key: String) -> Unit)? = null,
    val weight: Float? = null
)

val mockCardImageItems = listOf(
    CardImageItemData("1",
        title = "achieve more",
        color = Color.ZrxTableOrange,
        text = "X-Men: Day of the Sentinels",
        description = "Defend mutants from a mysterious new threat",
        onClick = {},
        imageView = { modifier, scale ->
            Image(painterResource(id = R.drawable.mock_person_image), null, modifier = modifier, contentScale = scale)
        }
    ),
    CardImageItemData("2",
        title = "great for beginners",
        color = Color.ZrxTableBlue,
        text = "Thor & Loki’s 5K Training",
        description = "8 week program",
        onClick = {},
        imageView = { modifier, scale ->
            Image(painterResource(id = R.drawable.mock_mountain_image), null, modifier = modifier, contentScale = scale)
        }
    ),
    CardImageItemData("3",
        title = "achieve more",
        color = Color.ZrxTableOrange,

        text = "Hulkville",
        description = "Control and grow your new gamma powers",
        onClick = {},
        imageView = { modifier, scale ->
            Image(painterResource(id = R.drawable.mock_model_image), null, modifier = modifier, contentScale = scale)
        }
    )
)

/**
 * The items cover the null cases in turn: item 2 has no description, item 3 no monthly text, item
 * 4 no savings text, and item 5 has every optional field null, including the title.
 */
val mockCardPurchaseItems = listOf(
    CardPurchaseItemData(
        id = "1",
        title = "Best Value",
        color = Color.ZrxTableBlue,

        periodText = "Monthly",
        value = "$56.99",
        description = "13+ Virtual Races with 2+ new races per year, plus access to our private forum",
        monthlyText = "$4.99 per month",
        savingsText = "Save 40%",
    ),
    CardPurchaseItemData(
        id = "2",
        title = "7 day free trial",
        color = Color.ZrxTableOrange,
        periodText = "Monthly",
        value = "$56.99",
        description = null,
        monthlyText = "$4.99 per month",
        savingsText = "Save 40%",
    ),
    CardPurchaseItemData(
        id = "3",
        title = "most popular",
        color = Color.ZrxTableGreen,
        periodText = "Monthly",
        value = "$56.99",
        description = "13+ Virtual Races with 2+ new races per year, plus access to our private forum",
        monthlyText = null,
        savingsText = "Save 40%",
    ),
    CardPurchaseItemData(
        id = "4",
        title = "full experience",
        color = Color.ZrxSupplyYellow,
        periodText = "Monthly",
        value = "$56.99",
        description = "13+ Virtual Races with 2+ new races per year, plus access to our private forum",
        monthlyText = "$4.99 per month",
        savingsText = null,
    ),
    CardPurchaseItemData(
        id = "5",
        title = null,
        color = Color.ZrxSupplyYellow,
        periodText = "Monthly",
        value = "$56.99",
        description = null,
        monthlyText = null,
        savingsText = null,
    )
)

@Composable
private fun ZrxTheme.Card(
    modifier: Modifier,
    borderColor: Color,
    title: String? = null,
    content: @Composable () -> Unit) {

    // Children are drawn in order, so the title tab, added after the content, is painted on top of
    // it.
    Box(modifier = modifier) {
        // The 25dp top padding is reserved even when there is no title, so cards with and without
        // a tab line up. Clip comes before border so the content's corners are cut to the same
        // 10dp radius the border follows.
        Box(
            modifier = Modifier
                .padding(top = 25.dp)
                .clip(RoundedCornerShape(10.dp))
                .border(1.dp, borderColor, RoundedCornerShape(10.dp))
                .align(Alignment.BottomStart),
        ) {
            content()
        }

        // Only the top corners of the tab are rounded, so its square bottom meets the border line
        // below it.
        if(title != null) {
            Box(
                modifier = Modifier.padding(start = 10.dp)
                    .clip(RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp))
                    .background(borderColor)
                    .align(Alignment.TopStart),
            ) {
                // The title is uppercased with the default locale, so "most popular" shows as
                // "MOST POPULAR"; casing can differ under locales with special rules.
                Text(
                    modifier = Modifier
                        .padding(5.dp)
                        .testTag(TAG_CARD_PURCHASE_TITLE),
                    text = title.uppercase(Locale.getDefault()),
                    style = MaterialTheme.typography.zrxCardTitleText
                )
            }
        }
    }
}

@Composable
private fun ZrxTheme.CardImageItem(
    modifier: Modifier,
    data: CardImageItemData
) {

    Card(
        modifier = modifier,
        title = data.title,
        borderColor = data.color) {

        // This Box sits inside the clipped area of Card, so its click indication stays within the
        // rounded corners. The clicked card reports its own id to onClick.
        Box(
            modifier = Modifier
                .clickable(enabled = data.onClick != null, onClick = {
                    data.onClick?.invoke(data.id)
                })
        ) {
            // The image sets the box's height at 220dp; the Column below is aligned to the bottom
            // and overlays the lower part of the image rather than following it.
            data.imageView.invoke(Modifier.fillMaxWidth().height(220.dp), ContentScale.Crop)
            // The gradient runs from ZrxGradientBlack[0] at the top of the text block to [1] at
            // its bottom, so that list must hold at least two colors.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .fillMaxWidth()
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to Color.ZrxGradientBlack[0],
                            1.0f to Color.ZrxGradientBlack[1]
                        )),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    modifier = Modifier.padding(start = 12.dp, bottom = 8.dp),
                    text = data.text,
                    style = MaterialTheme.typography.zrxCardTabText
                )

                Text(
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp),
                    text = data.description,
                    color = Color.ZrxWhite,
                    style = MaterialTheme.typography.zrxSubtitle
                )
            }
        }
    }
}

/**
 * The whole screen scrolls vertically. The title's top gap is 20dp plus topPadding, so a
 * topPadding of 56dp gives 76dp.
 */
@Composable
fun ZrxTheme.CardImagesScreen(modifier: Modifier, title: String, cardsList: List<CardImageItemData>, topPadding: Dp, bottomPadding: Dp) {

    Column(modifier = modifier
        .padding(horizontal = 20.dp)
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {

        // The Text is not given full width, so TextAlign.Center only centers lines within the
        // text's own width.
        Text(
            text=title,
            modifier = Modifier.padding(top = 20.dp + topPadding, bottom = 20.dp),
            style = MaterialTheme.typography.zrxEpisodeTitle,
            textAlign = TextAlign.Center
        )

        // Every card gets a plain Modifier, so only the column's 20dp gaps separate them.
        cardsList.forEach {
            CardImageItem(modifier = Modifier, data = it)
        }

        // spacedBy also puts 20dp before this Spacer, so the last card has 20dp plus bottomPadding
        // below it, and still 20dp when bottomPadding is zero.
        Spacer(modifier = Modifier.padding(bottom = bottomPadding))
    }
}

/**
 * Preview that renders the mock image cards under the theme on the automotive 1024p device
 * profile.
 */
@Preview(device = Devices.AUTOMOTIVE_1024p)
@Composable
private fun CardImagePreview() {
    ZrxTheme.Theme {
        ZrxTheme.CardImagesScreen(
            modifier = Modifier,
            title = "Badges",
            cardsList = mockCardImageItems,
            topPadding = 0.dp,
            bottomPadding = 0.dp)
    }
}

/**
 * Purchase card: period label, price, then optional description and a monthly/savings row, all on
 * a near-black background inside the shared Card border.
 */
@Composable
fun ZrxTheme.CardPurchaseItem(
    modifier: Modifier,
    cardPurchaseItemData: CardPurchaseItemData) {

    Card(
        modifier = modifier,
        title = cardPurchaseItemData.title,
        borderColor = cardPurchaseItemData.color) {

        Box(
            modifier = Modifier
                .background(Color.ZrxNearBlack)
        ) {

            // spacedBy places 12dp only between children that are emitted, so skipped optional
            // lines leave no extra gaps.
            Column(
                modifier = Modifier
                    .padding(start = 15.dp, end = 15.dp, top = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = cardPurchaseItemData.periodText,
                    style = MaterialTheme.typography.zrxButtonLabel
                )

                Text(
                    text = cardPurchaseItemData.value,
                    style = MaterialTheme.typography.zrxCardPurchaseTextValue
                )

                cardPurchaseItemData.description?.let {
                    Text(
                        text = it,
                        modifier = Modifier
                            .testTag(TAG_CARD_PURCHASE_DESCRIPTION),
                        style = MaterialTheme.typography.zrxMainContent
                    )
                }

                // An empty Row would still be a child and get a 12dp gap above it, so the row is
                // only added when at least one of its texts exists.
                if( cardPurchaseItemData.monthlyText != null || cardPurchaseItemData.savingsText != null) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {

                        // The 6dp end padding separates the monthly text from the savings text
                        // when both are shown.
                        cardPurchaseItemData.monthlyText?.let {
                            Text(
                                modifier = Modifier
                                    .padding(end = 6.dp)
                                    .testTag(TAG_CARD_PURCHASE_MONTHLY),
                                text = it,
                                style = MaterialTheme.typography.zrxSubtitle
                            )
                        }

                        // The savings text is uppercased with the default locale, so "Save 40%"
                        // shows as "SAVE 40%".
                        cardPurchaseItemData.savingsText?.let {
                            Text(
                                text = it.uppercase(Locale.getDefault()),
                                modifier = Modifier
                                    .testTag(TAG_CARD_PURCHASE_SAVINGS),
                                style = MaterialTheme.typography.zrxCardPurchaseTextSavings,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * The caller's modifier comes first and the 20dp padding is added after it, inside any size the
 * caller sets. Unlike CardImagesScreen, this column does not scroll.
 */
@Composable
fun ZrxTheme.CardPurchases(modifier: Modifier, cardsList: List<CardPurchaseItemData>) {

    Column(
        modifier = modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        cardsList.forEach {
            CardPurchaseItem(modifier = Modifier, cardPurchaseItemData = it)
        }
    }
}

/**
 * Preview that renders the mock purchase cards, covering every combination of null optional fields
 * in those items.
 */
@Preview(device = Devices.AUTOMOTIVE_1024p)
@Composable
private fun CardTextPreview() {
    ZrxTheme.Theme {
        ZrxTheme.CardPurchases(modifier = Modifier, cardsList = mockCardPurchaseItems)
    }
}
