/*
 * Renders a collapsible card: a full-width image with a darkening overlay that carries an optional
 * title, a subtitle and a chevron toggle, then optional credits and extra content, then a body
 * that animates in and out. The open or closed state is one remembered Boolean per ExpandableView
 * call. It starts from startExpanded, both the image tap and the icon button flip it, and
 * AnimatedVisibility reads it to show or hide the body. ExpandableListView calls each item's
 * content in list order, and ExpandableContent wraps content in a flat bordered Card. The previews
 * and the mocked list feed these composables sample data.
 */
package com.dalralix.uitheme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ExpandLess
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.selbevo.uitheme.R

/**
 * Shows the header collapsed: startExpanded is false and the body lambda is empty, so only the
 * image, the title row, the subtitle and the two buttons appear.
 */
@Preview(showBackground = true)
@Composable
private fun ExpandableHeaderPreview() {
    ZrxTheme.Theme {
        ZrxTheme.ExpandableView(
            modifier = Modifier.fillMaxWidth(),
            title = "Big Sample Car Game",
            subtitle = "Choose candies and place your bets!",
            imageView = { modifier, contentScale ->
                Image(
                    painter = painterResource(id = R.drawable.mercedes),
                    contentDescription = null,
                    modifier = modifier,
                    contentScale = contentScale
                )
            },
            expandIconContent = null,
            credits = null,
            extraContent = {
                Row(
                    modifier = it,
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons take weight(1f), so they split equally the row width left after
                    // the 10 dp spacer.
                    ZrxOutlinedButton(
                        modifier = Modifier.weight(1f),
                        text = "Candy machine",
                        onClick = { },
                        roundCorner = CornerSize(15.dp)
                    )

                    Spacer(modifier = Modifier.width(10.dp))
                    // The red fill is clipped to the same 15 dp radius passed as roundCorner, so
                    // the background matches the button's corners.
                    ZrxOutlinedButton(
                        text = "Betslip",
                        onClick = { },
                        roundCorner = CornerSize(15.dp),
                        modifier = Modifier
                            .clip(RoundedCornerShape(15.dp))
                            .background(Color.ZrxNeonRed)
                            .padding(10.dp)
                            .weight(1f)
                    )
                }
            },
            startExpanded = false
        ) {

        }
    }
}

/**
 * Draws each item's content straight into the caller's layout with no container of its own, so how
 * items stack depends on the caller, and an empty list draws nothing. Each item gets a bare
 * Modifier, so its size comes entirely from the item's own code.
 */
@Composable
internal fun ZrxTheme.ExpandableListView(
    expandableList: List<ExpandableItem>
) {
    expandableList.forEach { item ->
        item.content(Modifier)
    }
}

@Composable
internal fun ZrxTheme.ExpandableContent(
    expandedView: @Composable () -> Unit
) {
    // The padding sits outside the Card, which leaves 8 dp on each side and 4 dp above and below
    // between neighbouring cards rather than inside them.
    val modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    // With elevation 0 there is no shadow, so the 1 dp border alone separates the card from what
    // is behind it.
    Card(
        shape = RoundedCornerShape(CornerSize(5.dp)),
        border = BorderStroke(1.dp, Color.ZrxDarkCharcoal),
        modifier = modifier,
        backgroundColor = Color.ZrxBlack,
        contentColor = Color.ZrxWhite,
        elevation = 0.dp
    ) {
        expandedView()
    }
}

/**
 * A null title, subtitle or credits skips that Text, and a null expandIconContent or extraContent
 * skips that slot. imageView receives a Modifier that carries fillMaxWidth and the toggle click,
 * so the image only toggles the card if the lambda applies that Modifier. expandableContent
 * receives 5 dp side padding the same way.
 */
@Composable
fun ZrxTheme.ExpandableView(
    modifier: Modifier = Modifier,
    title: String?,
    subtitle: String?,
    imageView: @Composable (Modifier, ContentScale) -> Unit,
    expandIconContent: (@Composable () -> Unit)?,
    credits: String?,
    extraContent: (@Composable (Modifier) -> Unit)?,
    startExpanded: Boolean,
    expandableContent: @Composable (Modifier) -> Unit,
) {
    // remember has no keys, so startExpanded is read only on first composition and later changes
    // to the argument do not reset the state. Plain remember is also not kept across configuration
    // changes.
    val expanded = remember {
        mutableStateOf(startExpanded)
    }
    // The outer column gets its own transparent-to-black gradient, so the credits and extra
    // content below the image sit on a darkening background.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(brush = Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black))
            .padding(bottom = 5.dp)
    ) {
        // The Box stacks its children: the image is drawn first, then the overlay column is
        // aligned to its bottom and drawn on top of it.
        Box(
            modifier = Modifier,
        ) {
            // Tapping the image toggles expansion just like the icon button.
            imageView(
                Modifier
                    .fillMaxWidth()
                    .clickable { expanded.value = !expanded.value },
                ContentScale.FillWidth,
            )
            // This gradient darkens only the lower part of the image, because the overlay is just
            // as tall as its rows. That keeps the white title and subtitle readable.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(Brush.verticalGradient(0f to Color.Transparent, 1f to Color.Black))
                    .padding(start = 10.dp, end = 10.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // When title is null, the right-hand column still fills the row, so the
                    // chevron stays at the end.
                    if (title != null) {

                        Text(
                            text = title,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = MaterialTheme.typography.zrxCardTabText
                        )
                    }

                    // fillMaxWidth here takes whatever width the title leaves, and End alignment
                    // pushes the icons to the right edge.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.End
                    ) {
                        Row(
                            modifier = Modifier.align(Alignment.End),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Any extra icon content is placed left of the chevron, in the same
                            // row.
                            expandIconContent?.invoke()

                            IconButton(
                                onClick = { expanded.value = !expanded.value },
                                modifier = Modifier.padding(start = 4.dp)
                            ) {
                                // The icon and its description follow expanded: ExpandLess and the
                                // show-less string while open, ExpandMore and the show-more string
                                // while closed.
                                Icon(
                                    imageVector = if (expanded.value) Icons.Rounded.ExpandLess else Icons.Rounded.ExpandMore,
                                    contentDescription = if (expanded.value) stringResource(
                                        id = R.string.show_less
                                    ) else {
                                        stringResource(id = R.string.show_more)
                                    },
                                    modifier = Modifier.size(24.dp),
                                    tint = Color.ZrxWhite
                                )
                            }
                        }
                    }
                }

                // The subtitle goes below the title row, still inside the overlay on the image.
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        color = Color.ZrxWhite,
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                }
            }
        }

        // This column sits below the image, outside the overlay, and gives 10 dp padding on all
        // sides.
        Column(
            modifier = Modifier.padding(10.dp),
        ) {
            if (credits != null) {
                // Credits are aligned to the start of the 10 dp padded column.
                Text(
                    text = credits,
                    modifier = Modifier.align(Alignment.Start),
                    color = Color.ZrxGraySubtitle,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.zrxHeroMainContent
                )
            }

            // extraContent gets 10 dp above and below. Credits, when present, sit above it in the
            // same padded column.
            extraContent?.invoke(Modifier.padding(top = 10.dp, bottom = 10.dp))
        }

        // These are remembered so the same transition objects are reused on recomposition. Each
        // half runs for 300 ms, and the size and alpha change at the same time.
        val enterAnimation = remember {
            // Alignment.Top makes the body grow downward from its top edge, and shrinkVertically
            // below collapses it back toward that edge.
            expandVertically(animationSpec = tween(durationMillis = 300), Alignment.Top)
                .plus(fadeIn(animationSpec = tween(durationMillis = 300)))
        }
        val exitAnimation = remember {
            shrinkVertically(animationSpec = tween(durationMillis = 300), Alignment.Top)
                .plus(fadeOut(animationSpec = tween(durationMillis = 300)))
        }

        // When expanded turns false, the body animates out and is then removed from composition,
        // so any state inside it is not kept while the card is closed.
        AnimatedVisibility(expanded.value, enter = enterAnimation, exit = exitAnimation) {
            // The 5 dp start and end padding only takes effect if the body applies the Modifier it
            // receives.
            expandableContent(
                Modifier.padding(
                    start = 5.dp,
                    end = 5.dp
                )
            )
        }
    }
}

/**
 * Stacks two sample items through ExpandableListView inside the theme.
 */
@Preview
@Composable
private fun ContentListPreview() {
    // The first item is a fixed 200 dp green block. The second has no fixed height and uses
    // fillMaxHeight, so its height comes from the constraints the preview gives it.
    val contentList = listOf(
        ExpandableItem(
            content = { modifier ->
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .fillMaxWidth()
                        .background(Color.ZrxToxicGreen)
                        .height(200.dp)
                )
            }
        ),
        ExpandableItem(
            content = { modifier ->
                Box(
                    modifier = modifier
                        .padding(6.dp)
                        .fillMaxHeight()
                        .background(Color.ZrxWhite),
                )
            }
        )
    )

    ZrxTheme.Theme {
        ZrxTheme.ExpandableListView(contentList)
    }
}

/**
 * Two sample items, each a full-width 200 dp block, green then white. The 6 dp padding comes
 * before the background, so it acts as an outer margin around the coloured area.
 */
internal val mockedExpandableList =
    listOf(
        ExpandableItem(
            content = { modifier ->
                Box(
                    modifier = Modifier
                        .padding(6.dp)
                        .fillMaxWidth()
                        .background(Color.ZrxToxicGreen)
                        .height(200.dp)
                )
            }
        ),
        ExpandableItem(
            content = { modifier ->
                Box(
                    modifier = modifier
                        .padding(6.dp)
                        .fillMaxWidth()
                        .background(Color.ZrxWhite)
                        .height(200.dp)
                )
            }
        )
    )
