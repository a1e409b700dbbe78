/*
 * Builds a vertically scrolling virtual races detail screen from composables on ZrxTheme: a
 * banner, an extras carousel, a row of action buttons, an optional sales panel, one carousel per
 * part and a final epilogues carousel. The flag isMembershipUnlocked shapes most of the layout: it
 * resizes the leaderboard button, hides the unlock or VIP button, the sales panel and the
 * clarification button, and decides whether the part and epilogue carousels get a dark overlay.
 * isMarvelBrand picks which blue button appears and turns the VIP sales panel off. Every click
 * goes to a caller-supplied callback, and membershipButtonOnClick serves every unlock and VIP
 * button. VRImageView separately stacks an image slot above a title, divider and description.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * Shows the locked Marvel case: one part with an empty carousel, so the plural subtitle gets a
 * count of 1, the Marvel unlock button sits beside the leaderboard button, no VIP sales panel
 * appears, and the part and epilogue carousels are dimmed.
 */
@Preview
@Composable
private fun VirtualRacesDetailPreview() {
    ZrxTheme.Theme { ZrxTheme.VirtualRacesView(
        isMembershipUnlocked = false,
        isMarvelBrand = true,
        bannerHeroDataItem = BannerHeroDataItem(
            id = "virtualRaces",
            title = "Virtual Races",
            subtitle = "Select from ambush, escape or battle",
            content = "< Short description >",
            imageView = { modifier, _ -> Box(modifier) },
            logo = null, characterIcons = null, onClick = null,
        ),
        extrasData = emptyList(),
        extrasLongDescription = "< LONG DESCRIPTION >",
        partsList = listOf(CarouselItemView(
            title = "Virtual Reality Trailers",
            longDescription = "< LONG DESCRIPTION >",
            carouselData = emptyList(),
            onCarouselItemClick = {},
            subtitle = null, isLoading = false, errorMessage = null, viewMoreText = null, onViewMoreClick = {},
        )),
        epiloguesData = emptyList(),
        membershipButtonOnClick = {},
        onEpiloguesItemClick = {},
        onExtrasItemClick = {},
        leaderboardOnClick = {},
        whatIsVROnClick = {}
    ) }
}

/**
 * The caller supplies all data and callbacks, and the function keeps no state of its own. The
 * banner subtitle is not the raw bannerHeroDataItem.subtitle: pluralStringResource picks the
 * plural form by partsList.size and formats it with that subtitle and the same count. With two
 * parts, for example, the form for 2 receives the subtitle and 2. An empty partsList gives a count
 * of 0 and no part carousels.
 */
@Composable
fun ZrxTheme.VirtualRacesView(
    modifier: Modifier = Modifier,
    isMembershipUnlocked: Boolean,
    isMarvelBrand: Boolean,
    bannerHeroDataItem: BannerHeroDataItem,
    extrasData: List<CarouselDataItem>,
    extrasLongDescription: String?,
    onExtrasItemClick: (id: String) -> Unit,
    leaderboardOnClick: () -> Unit,
    membershipButtonOnClick: () -> Unit,
    whatIsVROnClick: () -> Unit,
    partsList: List<CarouselItemView>,
    epiloguesData: List<CarouselDataItem>,
    onEpiloguesItemClick: (id: String) -> Unit,
) {
    // verticalScroll comes before padding, so the bottom padding belongs to the scrolled content.
    // This lets the last carousel scroll clear of the bottom navigation height plus 20dp.
    Column(
        modifier = modifier
            .verticalScroll(state = rememberScrollState())
            .padding(bottom = (deviceBottomNavigationHeight() + 20.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Banner
        ZrxTheme.BannerHeroItem(
            topPadding = deviceStatusBarHeight(),
            id = bannerHeroDataItem.id,
            title = bannerHeroDataItem.title,
            subtitle = pluralStringResource(
                R.plurals.vr_detail_view_title,
                partsList.size,
                bannerHeroDataItem.subtitle,
                partsList.size
            ),
            content = bannerHeroDataItem.content,
            imageView = bannerHeroDataItem.imageView,
            logo = bannerHeroDataItem.logo,
            characterIcons = bannerHeroDataItem.characterIcons,
            onClick = bannerHeroDataItem.onClick,
        )
        // Extras
        Carousel(
            modifier = Modifier.padding(top = 10.dp),
            carouselItemView = CarouselItemView(
                carouselData = extrasData,
                onCarouselItemClick = onExtrasItemClick,
                longDescription = extrasLongDescription,
                title = null, subtitle = null, isLoading = false, errorMessage = null, viewMoreText = null, onViewMoreClick = {},
            )
        )
        // Membership status
        val buttonModifier = if (isMembershipUnlocked) {
            // When unlocked, the leaderboard button is alone in the row and is held to half the
            // available width rather than stretching across it.
            Modifier.fillMaxWidth(.5f)
        } else {
            // When locked, this weight and 5dp end padding pair with the same weight and 5dp start
            // padding on the membership button. The two buttons split the row evenly with a 10dp
            // gap between them.
            Modifier
                .weight(.5f)
                .padding(end = 5.dp)
        }
        // Centered within the column with 20dp padding on every side, so the half-width unlocked
        // button also sits in the middle.
        Row(
            modifier = Modifier
                .padding(20.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Leaderboard button
            ZrxTheme.ButtonGray(
                modifier = buttonModifier,
                onClick = leaderboardOnClick,
                icon = rememberVectorPainter(Icons.Default.EmojiEvents),
                text = stringResource(R.string.vr_leaderboardAction)
            )
            // Only the locked state adds a second button, and both variants call
            // membershipButtonOnClick.
            if (!isMembershipUnlocked) {
                // Membership / Marvel move button
                if (isMarvelBrand) {
                    // Marvel-branded content shows an unlock button with no icon.
                    UnlockMarvelMoveButton(
                        modifier = Modifier
                            .weight(.5f)
                            .padding(start = 5.dp),
                        unlockMarvelMoveClick = membershipButtonOnClick
                    )
                } else {
                    // Other brands get the VIP button with an icon.
                    EnterWithVIPButton(
                        modifier = Modifier
                            .weight(.5f)
                            .padding(start = 5.dp),
                        onEnterWithVipClick = membershipButtonOnClick
                    )
                }
            }
        }
        // Membership gate
        if (!isMembershipUnlocked) {
            // The long VIP sales panel appears only for locked, non-Marvel content. Locked Marvel
            // content goes straight to the clarification button.
            if (!isMarvelBrand) {
                // The gradient runs top to bottom between the first two entries of
                // zrxGradientBlue, so that list needs at least two entries. The 10dp spacedBy sets
                // the gap between the lines of text.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.zrxGradientBlue[0],
                                1f to Color.zrxGradientBlue[1]
                            )
                        )
                        .padding(vertical = 20.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Heading for the benefit bullets, with an extra 5dp below it on top of the
                    // 10dp spacing.
                    Text(
                        text = stringResource(R.string.vr_vip_benefits),
                        modifier = Modifier.padding(bottom = 5.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    // The four subtitle lines below share the bullet style and no extra padding,
                    // so only the 10dp spacing separates them.
                    Text(
                        text = stringResource(R.string.vr_subtitle1),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    Text(
                        text = stringResource(R.string.vr_subtitle2),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    Text(
                        text = stringResource(R.string.vr_subtitle3),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    Text(
                        text = stringResource(R.string.vr_subtitle4),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxVipSalesBullets
                    )
                    // The caption and the reviews line are inset 25dp at each side so the longer
                    // text wraps narrower than the bullets.
                    Text(
                        text = stringResource(R.string.vr_caption),
                        modifier = Modifier.padding(start = 25.dp, top = 10.dp, end = 25.dp),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                    // The same inset and style as the caption, but set in italic.
                    Text(
                        text = stringResource(R.string.vr_reviews),
                        modifier = Modifier.padding(start = 25.dp, top = 5.dp, end = 25.dp),
                        fontStyle = FontStyle.Italic,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.zrxMainContent
                    )
                    // The outer 20dp padding sits outside the card. Clip and border use the same
                    // 10dp rounded shape so the one-dot border follows the clipped corners. The
                    // 30dp and 15dp padding then applies inside the border.
                    Column(
                        modifier = Modifier
                            .padding(20.dp)
                            .clip(RoundedCornerShape(size = 10.dp))
                            .border(
                                1.dp,
                                Color.zrxWhite.copy(alpha = 0.3f),
                                RoundedCornerShape(size = 10.dp)
                            )
                            .padding(
                                horizontal = 30.dp,
                                vertical = 15.dp
                            ),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Enter with VIP Button
                        EnterWithVIPButton(onEnterWithVipClick = membershipButtonOnClick)
                        // Captions under the card's VIP button, each spaced by its own top padding
                        // because this column has no spacedBy.
                        Text(
                            text = stringResource(R.string.vr_benefitsCaption),
                            modifier = Modifier.padding(top = 15.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.zrxMainContent
                        )
                        Text(
                            text = stringResource(R.string.global_rofflenetAccess),
                            modifier = Modifier.padding(top = 8.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.zrxMainContent
                        )
                        Text(
                            text = stringResource(R.string.global_VIPBenefits_virtualRaces),
                            modifier = Modifier.padding(top = 8.dp),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.zrxMainContent
                        )
                    }
                }
            }
            // Clarification button
            ButtonGray(
                modifier = Modifier
                    .padding(
                        top = 20.dp,
                        bottom = 15.dp
                    )
                    .align(Alignment.CenterHorizontally),
                onClick = whatIsVROnClick,
                text = stringResource(R.string.vr_clarificationAction)
            )
        }
        // Parts
        for (part in partsList) {
            // The Box stacks the optional overlay on top of the carousel in the same bounds.
            Box(contentAlignment = Alignment.TopStart) {
                // Each part is copied into a new CarouselItemView that keeps its title, data,
                // click handler and long description. Subtitle, loading, error and view-more
                // settings are reset to fixed values, so any the part carried are not shown.
                Carousel(
                    modifier = Modifier.padding(bottom = 20.dp),
                    carouselItemView = CarouselItemView(
                        title = part.title,
                        carouselData = part.carouselData,
                        onCarouselItemClick = part.onCarouselItemClick,
                        longDescription = part.longDescription,
                        subtitle = null, isLoading = false, errorMessage = null, viewMoreText = null, onViewMoreClick = {},
                    )
                )
                // matchParentSize gives the overlay the Box's size, including the carousel's 20dp
                // bottom padding. The overlay only draws a half-transparent black layer and has no
                // click handling of its own.
                if (!isMembershipUnlocked) {
                    Box(
                        Modifier
                            .matchParentSize()
                            .background(Color.zrxBlack.copy(alpha = 0.5f))
                    )
                }
            }
        }
        // Epilogues
        Box(contentAlignment = Alignment.TopStart) {
            // Epilogues show no title and no long description, unlike the parts.
            Carousel(
                carouselItemView = CarouselItemView(
                    carouselData = epiloguesData,
                    onCarouselItemClick = onEpiloguesItemClick,
                    title = null, subtitle = null, isLoading = false, errorMessage = null, longDescription = null, viewMoreText = null, onViewMoreClick = {},
                )
            )
            // The same dimming rule as for the parts, tied to isMembershipUnlocked.
            if (!isMembershipUnlocked) {
                Box(
                    Modifier
                        .matchParentSize()
                        .background(Color.zrxBlack.copy(alpha = 0.5f))
                )
            }
        }
    }
}

// Enter with vip button
@Composable
private fun EnterWithVIPButton(modifier: Modifier = Modifier, onEnterWithVipClick: () -> Unit) {
    // Used both in the button row and inside the sales card; only the row passes a weighted
    // modifier.
    ZrxTheme.ButtonBlue(
        modifier = modifier,
        onClick = onEnterWithVipClick,
        icon = rememberVectorPainter(Icons.Default.AutoAwesome),
        text = stringResource(R.string.nodes_vr_enter_vip_button)
    )
}

// Marvel move button
@Composable
private fun UnlockMarvelMoveButton(modifier: Modifier = Modifier, unlockMarvelMoveClick: () -> Unit) {
    // Shares the blue button style but has no icon.
    ZrxTheme.ButtonBlue(
        modifier = modifier,
        onClick = unlockMarvelMoveClick,
        text = stringResource(R.string.unlock_marvel_move)
    )
}

/**
 * The image slot is an empty full-width Box that ignores the content scale it is given.
 */
@Preview
@Composable
private fun VRImageViewPreview() {
    ZrxTheme.Theme {
        ZrxTheme.VRImageView(
            imageView = { modifier, contentScale ->
                Box(
                    modifier = modifier
                        .fillMaxWidth(),
                )
            },
            title = "< TITLE >",
            description = "< DESCRIPTION >"
        )
    }
}
/**
 * The caller's imageView decides what is drawn, and this function supplies only its layout
 * modifier and content scale.
 */
@Composable
fun ZrxTheme.VRImageView(
    modifier: Modifier = Modifier,
    imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    title: String,
    description: String,
) {
    // Padding comes before verticalScroll, so the 20dp margin stays fixed around the scrolling
    // area instead of scrolling with the content.
    Column (
        modifier = modifier
            .padding(20.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The slot must apply the passed modifier and ContentScale.FillWidth itself, otherwise the
        // full width and 20dp padding have no effect.
        imageView(
            Modifier
                .fillMaxWidth()
                .padding(20.dp),
            ContentScale.FillWidth
        )
        Text(
            text = title,
            style = MaterialTheme.typography.zrxActivityListTitle
        )
        // Separates the title from the description with 10dp above and below.
        Divider(modifier = Modifier.padding(vertical = 10.dp))
        Text(
            text = description,
            style = MaterialTheme.typography.zrxMainContent
        )
    }
}
