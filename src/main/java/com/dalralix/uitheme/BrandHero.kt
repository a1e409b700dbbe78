/*
 * Builds a scrolling brand-choice screen: a gradient column with a title, one card per
 * BrandHeroDataItem, and a row of buttons, plus three sample items that feed a preview. BrandHero
 * reads each item's name, banner, logo, description and click handler and passes them to
 * BrandHeroItem. BrandHeroItem draws the card and reports a tap by calling the handler with the
 * brand name. Banner and logo are slots: each item's lambda receives the Modifier and ContentScale
 * chosen by the card, so the card sets size and scaling while the item supplies the image.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

/**
 * Sample data for the preview: three brands, each with a banner and a logo from drawable resources
 * and a description string resource id. contentDescription is null, so accessibility services
 * treat these images as decorative. The click handlers ignore the brand name and do nothing.
 */
internal val brandHeroDataMock = listOf(
    BrandHeroDataItem(
        brandName = "ABELTOWN",
        logo = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.at_brandingsplash_athletictolivebig_600x400),
                contentDescription = null
            )
        },
        banner = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.at_brandingsplash_athletictolivebig_banner),
                contentDescription = null
            )
        },
        description = R.string.brand_selection_zr_description,
        onClick = { brandName -> }
    ),
    BrandHeroDataItem(
        brandName = "MARVEL",
        logo = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.marvel_brandingsplash_marvelrun_735x275),
                contentDescription = null
            )
        },
        banner = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.marvel_brandingsplash_marvelrun_thorbg),
                contentDescription = null
            )
        },
        description = R.string.brand_selection_marvel_description,
        onClick = { brandName -> }
    ),
    BrandHeroDataItem(
        brandName = "NEW_ADVENTURES",
        logo = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.na_brandingsplash_newadventurespartnership_900x600),
                contentDescription = null
            )
        },
        banner = { modifier, contentScale ->
            Image(
                modifier = modifier,
                contentScale = contentScale,
                painter = painterResource(id = R.drawable.na_brandingsplash_newadventurespartnership_badging_white),
                contentDescription = null
            )
        },
        description = R.string.brand_selection_na_description,
        onClick = { brandName -> }
    )
)

/**
 * Draws one brand card: a banner with a fading lower edge, the logo, then centered description
 * text, inside a rounded black card that calls onClick with brandName when tapped. description is
 * a string resource id, which stringResource resolves at composition.
 */
@Composable
private fun ZrxTheme.BrandHeroItem(
    modifier: Modifier = Modifier,
    brandName: String,
    banner: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    logo: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    description: Int,
    onClick: (brandName: String) -> Unit,
) {
    // Modifier order matters here. Padding comes first, so the 20dp side margins and 15dp top gap
    // sit outside the border and do not react to taps. clip precedes border and background so that
    // the black fill and the tap ripple stay inside the 10dp rounded corners.
    Column(
        modifier = modifier
            .padding(
                start = 20.dp,
                top = 15.dp,
                end = 20.dp
            )
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, Color.ZrxGrayDivider, RoundedCornerShape(10.dp))
            .background(Color.ZrxBlack)
            .clickable { onClick(brandName) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // wrapContentSize lets this Box take the banner's size, so the overlay below can align to
        // the banner's bottom edge.
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Crop fills the full-width, 194dp-high area and trims whatever overflows, so the
            // banner never leaves empty bands whatever its aspect ratio.
            banner(modifier.height(194.dp).fillMaxWidth(), ContentScale.Crop)
            // Fade the bottom edge of the banner into the card background
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.ZrxBlack.copy(alpha = 0f),
                                Color.ZrxBlack.copy(alpha = 1f)
                            )
                        )
                    )
                    .align(Alignment.BottomCenter)
            )
        }
        // Gap between the banner and the logo.
        Spacer(modifier = Modifier.height(10.dp))
        // The logo area is 90dp high. The horizontal padding comes after fillMaxWidth, so the
        // image gets the card width minus 80dp. ContentScale.Inside only shrinks an image that is
        // too large and never enlarges a small one.
        logo(
            modifier
                .height(90.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 40.dp),
            ContentScale.Inside
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Centered text whose bottom padding provides the card's lower margin, since the Column
        // itself has no bottom padding.
        Text(
            text = stringResource(id = description),
            modifier = modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    start = 20.dp,
                    end = 20.dp,
                    bottom = 20.dp
                ),
            style = MaterialTheme.typography.zrxSubtitle,
            color = Color.ZrxWhite,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Screen entry point. The caller supplies the items, the button handlers, and extra top and bottom
 * padding, which are added to the fixed margins.
 */
@Composable
fun ZrxTheme.BrandHero(
    modifier: Modifier = Modifier,
    brandHeroDataItems: List<BrandHeroDataItem>,
    showSignInButton: Boolean,
    skipButtonClicked: () -> Unit,
    signInButtonClicked: () -> Unit,
    topPadding: Dp,
    bottomPadding: Dp
) {
    // The background is applied before verticalScroll, so the red gradient fills the visible area
    // and stays in place while the content scrolls over it. The gradient reads indices 0 and 1 of
    // ZrxGradientRed.
    Column(
        modifier = modifier
            .background(
                brush = Brush.verticalGradient(
                    colorStops = arrayOf(
                        0.0f to Color.ZrxGradientRed[0],
                        1.0f to Color.ZrxGradientRed[1]
                    )
                )
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title's top gap is 30dp plus topPadding. For example, a topPadding of 24dp puts 54dp
        // above the title.
        Text(
            text = stringResource(id = R.string.brand_selection_choose_run),
            modifier = Modifier
                .padding(
                    top = 30.dp + topPadding,
                )
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.zrxVipSalesBullets
        )
        // Cards are composed in list order, all at once rather than lazily. The surrounding
        // verticalScroll handles lists taller than the screen, and an empty list shows only the
        // title and buttons.
        brandHeroDataItems.forEach {
            ZrxTheme.BrandHeroItem(
                brandName = it.brandName,
                banner = it.banner,
                logo = it.logo,
                description = it.description,
                onClick = it.onClick
            )
        }

        // The Row is centered under the cards. Its bottom gap is 30dp plus bottomPadding,
        // mirroring the title's top gap.
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(
                    top = 25.dp,
                    bottom = 30.dp + bottomPadding,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Skip is always shown.
            ZrxTheme.ButtonGray(
                text = stringResource(R.string.global_skip),
                onClick = { skipButtonClicked() }
            )
            // Sign-in is added only when showSignInButton is true. Its 20dp start padding
            // separates it from Skip, and without it the Row holds only Skip, centered alone.
            if (showSignInButton)
                ZrxTheme.ButtonGray(
                    text = stringResource(R.string.sign_in),
                    modifier = Modifier.padding(start = 20.dp),
                    onClick = { signInButtonClicked() },
                    icon = painterResource(id = R.drawable.icon_walking_man)
                )
        }
    }
}

/**
 * Preview that renders the screen with the sample brands, sign-in shown, no-op handlers and zero
 * extra padding.
 */
@Composable
@Preview(backgroundColor = 0xFF00FF)
private fun BrandHeroPreview() {
    ZrxTheme.Theme {
        ZrxTheme.BrandHero(
            brandHeroDataItems = brandHeroDataMock,
            signInButtonClicked = { },
            showSignInButton = true,
            skipButtonClicked = { },
            topPadding = 0.dp,
            bottomPadding = 0.dp
        )
    }
}
