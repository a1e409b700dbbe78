/*
 * Builds banner-style hero cards for a Compose UI: BannerHero lays a list of BannerHeroDataItem
 * values out in a padded, spaced LazyColumn and unpacks each one into BannerHeroItem.
 * BannerHeroItem stacks an image, optional corner icons and a bottom gradient strip holding an
 * optional logo, title and subtitle, then emits optional content text after the card. Divider and
 * TitleSection are small themed helpers, and a preview renders the mock list plus one standalone
 * card. All of them are extensions on ZrxTheme, so they can only be called where a ZrxTheme
 * receiver is in scope.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.paddingFromBaseline
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Lazily renders one card per list entry; an empty list produces only the padded, empty column.
 * The modifier goes to the list itself, not to the cards.
 */
@Composable
fun ZrxTheme.BannerHero(
    modifier: Modifier = Modifier,
    bannerHeroDataItems: List<BannerHeroDataItem>
) {

    // Cards sit 20dp from the side edges and 10dp from the top and bottom, with 15dp between
    // consecutive cards.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        items(bannerHeroDataItems) { item ->
            item.run {
                // Every field of the item is forwarded by name, but topPadding and the card
                // modifier are not, so each card gets a 0dp icon offset and a plain Modifier.
                BannerHeroItem(
                    id = id,
                    title = title,
                    subtitle = subtitle,
                    content = content,
                    imageView = imageView,
                    logo = logo,
                    characterIcons = characterIcons,
                    onClick = onClick,
                )
            }
        }
    }
}

/**
 * Draws one card and, when content is non-null, a centered text block after it. The caller's
 * modifier is chained into the image, the bottom strip, the logo, both texts and the content text
 * rather than into the root Box, so whatever it carries is applied to each of those.
 */
@Composable
fun ZrxTheme.BannerHeroItem(
    modifier: Modifier = Modifier,
    topPadding: Dp = 0.dp,
    id: String,
    title: String,
    subtitle: String,
    content: String?,
    imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    logo: (@Composable (modifier: Modifier, contentScale: ContentScale) -> Unit)?,
    characterIcons: List<@Composable (modifier: Modifier, contentScale: ContentScale) -> Unit>?,
    onClick: ((String) -> Unit)?,
) {

    // The whole card area is the click target, and a tap reports this card's id.
    Box(
        modifier = Modifier.clickable {
            // With a null onClick the tap is still taken by the card, but nothing is called.
            onClick?.invoke(id)
        }
    ) {

        // Drawn first, so the icon row and bottom strip that follow are painted over it.
        imageView(modifier.fillMaxWidth(), ContentScale.FillWidth)

        // Null and empty lists both skip the row; the == true check turns a null result into false
        // and lets the compiler treat characterIcons as non-null inside the block.
        if ((characterIcons?.isNotEmpty() == true)) {
            // Pinned to the top-right corner and pushed down by topPadding, with icons placed left
            // to right in list order.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = topPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                characterIcons.forEach {
                    // Each icon slot is 50dp square, but the 10dp top and end padding is applied
                    // inside that size, so the icon itself gets 40dp by 40dp and keeps a 10dp gap
                    // to its right-hand neighbour and to the slot's top edge.
                    it.invoke(
                        Modifier
                            .width(50.dp)
                            .height(50.dp)
                            .padding(top = 10.dp, end = 10.dp),
                        ContentScale.Fit
                    )
                }
            }
        }

        // The strip sits at the bottom and fades from transparent at its top to black at its
        // bottom, darkening the image behind the logo and text; its height follows its contents
        // plus the 5dp bottom padding.
        Column(
            modifier = modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    Brush.verticalGradient(
                        colorStops = arrayOf(
                            0.0f to Color.Transparent,
                            1.0f to Color.Black
                        )
                    )
                )
                .padding(bottom = 5.dp)
        ) {

            // A missing logo adds nothing. When present it gets a 40dp slot whose 10dp bottom
            // padding leaves 30dp for the logo, which is scaled to fill that height and centered.
            logo?.invoke(
                modifier
                    .height(40.dp)
                    .padding(bottom = 10.dp)
                    .align(Alignment.CenterHorizontally),
                ContentScale.FillHeight
            )

            // Both texts are centered as boxes in the strip, but only the title also centers its
            // own lines, so a wrapped title stays centered line by line while a wrapped subtitle
            // is start-aligned within its width.
            Text(
                modifier = modifier
                    .align(Alignment.CenterHorizontally),
                text = title,
                style = MaterialTheme.typography.zrxEpisodeTitle,
                textAlign = TextAlign.Center
            )

            Text(
                modifier = modifier
                    .align(Alignment.CenterHorizontally),
                text = subtitle,
                style = MaterialTheme.typography.zrxSubtitle
            )

        }
    }

    // The content text is laid out after the banner box, not inside it
    content?.let {
        // The wrapping Column gives the text a column scope, which the align call on it needs.
        Column {
            // Spans the full width, so the 20dp side padding sets the margins of the wrapped lines
            // and TextAlign.Center centers each line between them.
            Text(
                modifier = modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 20.dp, top = 10.dp, end = 20.dp),
                text = it,
                style = MaterialTheme.typography.zrxHeroMainContent,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Wraps the Material divider, fixing a 1dp line in the theme's dark charcoal colour and passing
 * only the modifier through.
 */
@Composable
fun ZrxTheme.Divider(
    modifier: Modifier = Modifier,
) {
    Divider(
        modifier = modifier,
        color = Color.zrxDarkCharcoal,
        thickness = 1.dp
    )
}

// region Dummy data

val mockedBannerHeroData = listOf(
    BannerHeroDataItem(
        id = "1",
        title = "Paul Revere",
        subtitle = "Season 1 Mission 5\u30fb3 runs",
        content = "Time to settle into your new role as Runner 5. Accompany the Head of Runners on a tour of your new home, Abel Township.",
        imageView = { modifier: Modifier, contentScale: ContentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.dummy_dead_rising),
                contentDescription = null,
                contentScale = contentScale
            )
        },
        logo = { modifier: Modifier, contentScale: ContentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.uga_z_logo_dummy),
                contentDescription = null,
                contentScale = contentScale
            )
        },
        characterIcons = listOf(
            { modifier: Modifier, contentScale: ContentScale ->
                Image(
                    modifier = modifier
                        .clip(shape = RoundedCornerShape(15.dp)),
                    painter = painterResource(R.drawable.char_customisation_crosshair_icon),
                    contentDescription = null,
                    contentScale = contentScale
                )
            },
            { modifier: Modifier, contentScale: ContentScale ->
                Image(
                    modifier = modifier,
                    painter = painterResource(R.drawable.zombie_icon),
                    contentDescription = null,
                    contentScale = contentScale
                )
            }
        ),
        onClick = null
    ),
    BannerHeroDataItem(
        id = "2",
        title = "Escape from Runaway Fairground",
        subtitle = "VR9 (Halloween 2019)",
        content = "Choose your own fate",
        imageView = { modifier: Modifier, contentScale: ContentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(R.drawable.uga_coming_soon_thumbnail_test),
                contentDescription = null,
                contentScale = contentScale
            )
        },
        logo = null,
        characterIcons = null,
        onClick = null
    )
)

// endregion

@Preview
@Composable
private fun BannerHeroPreview() {
    Theme(ZrxTheme) {
        Column {

            // Renders both mock entries: the first has a logo and two icons, the second has
            // neither, so the null branches are exercised.
            BannerHero(
                bannerHeroDataItems = mockedBannerHeroData
            )

            // The empty image and logo lambdas draw nothing, so this card shows only the two
            // corner icons and the text over the gradient. The trailing empty block is the onClick
            // argument and ignores the id it receives.
            BannerHeroItem(
                modifier = Modifier.fillMaxWidth(),
                id = "123",
                title = "Title",
                subtitle = "Subtitle",
                content = "Content",
                imageView = { _,_ ->

                },
                logo = { _,_ ->

                },
                characterIcons = listOf<@Composable (modifier: Modifier, contentScale: ContentScale) -> Unit>(
                    { modifier: Modifier, contentScale: ContentScale ->
                        Image(
                            modifier = modifier,
                            painter = painterResource(R.drawable.char_customisation_crosshair_icon),
                            contentDescription = null,
                            contentScale = contentScale
                        )
                    },
                    { modifier: Modifier, contentScale: ContentScale ->
                        Image(
                            modifier = modifier,
                            painter = painterResource(R.drawable.uga_coming_soon_thumbnail_test),
                            contentDescription = null,
                            contentScale = contentScale
                        )
                    }
                )
            ) {

            }

        }
    }

}

/**
 * Puts a heading above caller-supplied content inside a column inset 16dp on each side.
 */
@Composable
fun ZrxTheme.TitleSection(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)
){
    Column(
        modifier = modifier.padding(horizontal = 16.dp)
    ) {
        // Baseline padding places the title's first baseline 40dp below the column top and leaves
        // 8dp under its last baseline before the content starts.
        Text(
            text = title,
            modifier = Modifier
                .paddingFromBaseline(top = 40.dp, bottom = 8.dp),
            style = MaterialTheme.typography.zrxEpisodeTitle,
        )
        // Content is emitted directly in the column, so its children stack below the title.
        content()
    }
}
