/*
 * Renders a screen from a list of section models. ScreenView walks viewState.screenSections in
 * order and picks a composable for each by its runtime type, then passes along the shared
 * onClickItem callback and, for most sections, the horizontal margin. Each section draws images
 * that come as lambdas taking a Modifier and a ContentScale, often with a VerticalGradient and
 * text stacked over them inside a Box. Clicks only send an id string back through onClickItem. The
 * preview functions and top-level sample lists near the end build models from drawable resources
 * for design-time previews.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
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
import androidx.compose.ui.unit.dp

import com.selbevo.uitheme.R

import java.util.Locale

/**
 * Sections stack top to bottom in list order, spaced by elementVerticalSpacing. The header,
 * promotional banner and both carousels get a bare Modifier so they span the full width, while
 * brand buttons, news, tileset and horizontal sections are inset by horizontalMargin.
 */
@Composable
fun ZrxTheme.ScreenView(
    viewState: ScreenViewState,
    modifier: Modifier = Modifier
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(viewState.elementVerticalSpacing)) {
        viewState.screenSections.forEach {
            // The when is a statement, so a section whose type matches no branch draws nothing and
            // adds no spacing slot of its own.
            when (it) {
                is HeaderSection -> HeaderSection(Modifier, it)
                is PromotionalBannerSection -> PromotionalBannerSection(it.id, Modifier, it.text, viewState.onClickItem)
                is BrandButtonsSection -> BrandButtonsSection(Modifier.padding(horizontal = viewState.horizontalMargin), it.brandButtons, viewState.onClickItem)
                is NewsSection -> NewsItemSection(Modifier.padding(horizontal = viewState.horizontalMargin), it, viewState.onClickItem)
                is TilesetSection -> TilesetSection(Modifier.padding(horizontal = viewState.horizontalMargin), it, viewState.onClickItem)
                is HorizontalSection -> HorizontalSection(Modifier.padding(horizontal = viewState.horizontalMargin), it, viewState.onClickItem)
                is CarouselSection -> CarouselSection(Modifier, it, viewState.onClickItem)
                is ExtraInfoCarouselSection -> ExtraInfoCarouselSection(Modifier, it, viewState.onClickItem)
            }
        }
        //Download Completed Dialog
        if (viewState.updateDialogIsVisible) {
            // The dialog is the last child of the same Column, so it appears below every section
            // and gets an extra 16dp of bottom padding.
            DownloadCompletedDialog(
                Modifier
                    .padding(horizontal = viewState.horizontalMargin)
                    .padding(bottom = 16.dp),
                viewState.onInstallUpdate,
                viewState.onDismissUpdateDialog
            )
        }
    }
}

@Composable
fun TilesetSection(modifier: Modifier, tilesetSection: TilesetSection, onClickItem: (String) -> Unit) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(16.dp)){
        // chunked(2) groups tiles into rows of two. For example, three tiles give rows [t1, t2]
        // and [t3]. An empty list gives no rows.
        tilesetSection.tiles.chunked(2).forEach { tiles ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                tiles.forEach { tile ->
                    ScreenTile(tile.id, Modifier.weight(1f), tile.description, tile.image, onClickItem)
                }
                // A lone tile in the last row shares the row with an equal-weight Spacer, so it
                // stays half-width like the tiles above it instead of stretching across.
                if (tiles.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun ScreenTile(id: String?, modifier: Modifier, description: String?, image: @Composable (Modifier, ContentScale) -> Unit, onClickItem: (String) -> Unit) {
    // Tiles are 90dp tall, and their children are clipped to 6dp corners. When id is null the tile
    // still takes clicks but does nothing.
    Box(modifier.height(90.dp).clip(RoundedCornerShape(6.dp)).clickable { id?.let { onClickItem(it) } }) {
        // Box children draw in declaration order, so the cropped image sits at the bottom, the
        // 62dp gradient sits over its lower part and the text goes on top.
        image(Modifier.fillMaxSize(), ContentScale.Crop)
        VerticalGradient(Modifier
            .fillMaxWidth()
            .height(62.dp).align(Alignment.BottomCenter))
        // A null description leaves only the image and gradient. Otherwise the text is uppercased
        // with the device's default locale and centred near the bottom edge.
        description?.let{
            Text(
                description.uppercase(Locale.getDefault()),
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .padding(horizontal = 8.dp)
                    .align(Alignment.BottomCenter),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxCarouselBanner
            )
        }
    }
}

@Composable
fun HeaderSection(modifier: Modifier, headerSection: HeaderSection) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box {
            // The banner's height follows its width at a ratio of 1.666. A 360dp-wide screen gives
            // about 216dp, and FillBounds stretches the image to exactly that box.
            headerSection.banner(Modifier.fillMaxWidth().aspectRatio(1.666f), ContentScale.FillBounds)
            // This 26dp gradient fades from transparent to zrxBlack along the banner's bottom
            // edge.
            VerticalGradient(
                Modifier
                    .fillMaxWidth()
                    .height(26.dp)
                    .align(Alignment.BottomCenter), listOf(Color.Transparent, Color.zrxBlack))
        }
        // Height is applied before the paddings, so the slot is 90dp tall overall and the logo
        // gets 80dp of height and the width minus 80dp.
        headerSection.brandLogo(Modifier.height(90.dp).padding(horizontal = 40.dp).padding(top = 10.dp), ContentScale.Fit)
        Text(headerSection.description, Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 10.dp), textAlign = TextAlign.Center, style = MaterialTheme.typography.zrxHeroMainContent)
    }
}

@Composable
fun BrandButtonsSection(modifier: Modifier, buttons: List<BrandButtonItem>, onClickItem: (String) -> Unit) {
    // Each button has weight 1, so they share the width left after the 16dp gaps. Three buttons in
    // 360dp get (360 - 32) / 3, about 109dp each.
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        buttons.forEach {
            Box(
                Modifier.weight(1f).height(87.dp).clip(RoundedCornerShape(4.dp))
                    .background(Brush.verticalGradient(Color.zrxGradientBrandButton))
                    .border(1.dp, Color(0x20FFFFFF), RoundedCornerShape(4.dp)).clickable { onClickItem(it.id) },
                contentAlignment = Alignment.Center) {
                    it.image(Modifier.padding(10.dp), ContentScale.Fit)
            }
        }
    }
}

@Composable
fun NewsItemSection(modifier: Modifier, newsItem: NewsSection, onClickItem: (String) -> Unit) {
    Column(
        modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(Color.zrxNearBlack).clickable { onClickItem(newsItem.id) }
    ) {
        newsItem.image(Modifier.fillMaxWidth(), ContentScale.Crop)
        Text(newsItem.title, Modifier.padding(start = 16.dp, top = 16.dp), style = MaterialTheme.typography.zrxMainContent)
        Text(newsItem.description, Modifier
            .padding(start = 16.dp, top = 8.dp, bottom = 16.dp), style = MaterialTheme.typography.zrxSubtitle)
    }
}

@Composable
fun PromotionalBannerSection(
    id: String,
    modifier: Modifier,
    text: String,
    onClickItem: (String) -> Unit
) {
    Row(
        modifier.height(38.dp).fillMaxWidth().background(Color.zrxSupplyOrange).clickable { onClickItem(id) },
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, Modifier.padding(start = 16.dp), style = MaterialTheme.typography.zrxButtonLabel)
        // The null content description marks the arrow as decorative for accessibility services.
        Icon(Icons.Default.ArrowForwardIos, null, Modifier.padding(end = 8.dp), tint = Color.White)
    }
}


@Composable
fun ExtraInfoCarouselSection(modifier: Modifier, carouselSection: ExtraInfoCarouselSection, onClickItem: (String) -> Unit) {
    // The page count is read through a lambda, so it follows the current size of carouselItems.
    val pagerState = rememberPagerState(pageCount = {carouselSection.carouselItems.size})
    Column(modifier) {
        val contentPadding = PaddingValues(start = 16.dp, end = 16.dp)
        // Every page slot takes its fixed width from the first item's
        // borderedCarouselItemType.size. An empty list falls back to 0dp and has no pages.
        HorizontalPager(pagerState, contentPadding = contentPadding, pageSize = PageSize.Fixed(carouselSection.carouselItems.getOrNull(0)?.carouselItem?.borderedCarouselItemType?.size?:0.dp),
            pageSpacing = 16.dp) {
            // it is the page index, which lies in 0 until pageCount, so this lookup stays in range
            // for the current list.
            val item: BorderedCarouselWithInfoDataItem = carouselSection.carouselItems[it]
            val viewWidth = item.carouselItem.borderedCarouselItemType.size
            val viewHeight = 120.dp
            //Here we have background, icons, logo and base item values
            Box(Modifier.clip(RoundedCornerShape(10.dp)).clickable { onClickItem(item.carouselItem.id) }.border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(10.dp))) {
                // The image fills the item's own width and a fixed height of 120dp, cropped to
                // fit.
                item.carouselItem.imageView(Modifier.size(viewWidth, viewHeight), ContentScale.Crop)
                // This square box is as wide as the card is tall, 120dp, with 8dp padding inside.
                // It holds the scrolling images along its bottom, and the optional 36dp logo sits
                // at its top start by default.
                Box(Modifier
                    .size(viewHeight)
                    .padding(8.dp)) {
                    Row(Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp)
                        .horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Bottom) {
                        item.backgroundImageList.forEach {
                            it(Modifier.size(60.dp), ContentScale.Fit)
                        }
                    }
                    item.carouselItem.logo?.let{
                        it(Modifier.size(36.dp), ContentScale.Fit)
                    }
                }
                VerticalGradient(Modifier
                    .fillMaxWidth()
                    .height(60.dp)
                    .align(Alignment.BottomCenter))
                // Drawn last, the supplies and materials values sit over the gradient at the
                // bottom of the card.
                BaseItemsView(Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = 8.dp)
                    .padding(horizontal = 8.dp), item.supplies, item.materials)
            }
        }
        // The title sits under the pager, outside any card, and its 16dp side padding matches the
        // pager's content padding.
        Text(carouselSection.title, Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp), style = MaterialTheme.typography.zrxSubtitle)
    }
}

@Composable
fun BaseItemsView(modifier: Modifier, supplies: Int?, materials: Int?) {
    // A null count is skipped. The 8dp spacer is always added, so two null counts still leave an
    // 8dp-wide empty row. If both values don't fit on one line, FlowRow wraps the second one to a
    // new line.
    FlowRow(modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalArrangement = Arrangement.Center) {
        supplies?.let {
            BuildingValue(BuildingValueType.SUPPLIES, it.toString()).toIconInfoView(
                1f,
                Color.zrxWhite,
                Color.zrxWhite,
                MaterialTheme.typography.zrxDetail,
                18.dp
            )
        }
        Spacer(Modifier.width(8.dp))
        materials?.let {
            BuildingValue(BuildingValueType.MATERIALS, it.toString()).toIconInfoView(
                1f,
                Color.zrxWhite,
                Color.zrxWhite,
                MaterialTheme.typography.zrxDetail,
                18.dp
            )
        }
    }
}

@Composable
fun HorizontalSection(modifier: Modifier, horizontalSection: HorizontalSection, onClickItem: (String) -> Unit) {
    // The card is 120dp high and clipped to 10dp corners. Clicks report horizontalSection.id.
    Box(
        modifier
            .fillMaxWidth()
            .height(120.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable { onClickItem(horizontalSection.id) }
            .border(1.dp, Color.zrxGrayDivider, RoundedCornerShape(10.dp))
    ) {
        horizontalSection.backgroundImage(Modifier.fillMaxSize(), ContentScale.Crop)
        // The 32dp bottom padding keeps the top-aligned, scrollable icon row clear of the logo and
        // text row drawn along the bottom.
        Row(Modifier
            .padding(horizontal = 8.dp)
            .padding(top = 8.dp, bottom = 32.dp)
            .align(Alignment.TopStart)
            .horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Bottom) {
            horizontalSection.iconList.forEach {
                it(Modifier, ContentScale.Fit)
            }
        }
        VerticalGradient(Modifier
            .fillMaxWidth()
            .height(60.dp)
            .align(Alignment.BottomCenter))
        Row(Modifier
            .fillMaxWidth()
            .align(Alignment.BottomCenter)
            .padding(horizontal = 8.dp)
            .padding(bottom = 8.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Padding comes before size, so the logo draws at 34dp and keeps a 10dp gap before the
            // text, taking 44dp of width in total.
            horizontalSection.logo(Modifier
                .padding(end = 10.dp)
                .size(34.dp), ContentScale.Fit)
            Text(
                if(horizontalSection.isSyncing) stringResource(R.string.syncing) else horizontalSection.description.uppercase(Locale.getDefault()),
                color = Color.zrxWhite,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.zrxCarouselBanner.copy(shadow = null))
            // The weighted spacer takes all leftover width, which pushes the values view to the
            // right end of the row.
            Spacer(Modifier.weight(1f))
            BaseItemsView(Modifier, horizontalSection.supplies, horizontalSection.materials)
        }
    }
}

@Preview
@Composable
fun HeaderSectionPreview() {
    // Builds a header from two drawable-backed image lambdas and an empty description, so only the
    // banner and logo are shown.
    HeaderSection(Modifier, HeaderSection({modifier, contentScale -> Image(painterResource(R.drawable.brand_page_header), "", modifier, contentScale = contentScale)}, {modifier, contentScale -> Image(painterResource(R.drawable.brand_page_logo), "", modifier, contentScale = contentScale)}, ""))
}

@Preview
@Composable
private fun BorderedCarouselPreview() {
    ZrxTheme.Theme {
    }
}

/**
 * a to b to c nests as ((a to b) to c), so in the map it.first.first is the drawable,
 * it.first.second is the title and it.second is the carousel type. Six entries give six items with
 * empty ids.
 */
val borderedCarouselData = listOf(
    R.drawable.carousel_1 to "Banner Title Here" to BorderedCarouselItemType.SQUARE,
    R.drawable.carousel_5 to "Banner Title Here" to BorderedCarouselItemType.RECTANGLE,
    R.drawable.carousel_2 to "Banner Title Here" to BorderedCarouselItemType.SQUARE,
    R.drawable.carousel_3 to "Banner Title Here" to BorderedCarouselItemType.SQUARE,
    R.drawable.carousel_4 to "Banner Title Here" to BorderedCarouselItemType.SQUARE,
    R.drawable.carousel_6 to "Banner Title Here" to BorderedCarouselItemType.RECTANGLE
).map {
    BorderedCarouselDataItem(
        "",
        { modifier, contentScale -> Image(painterResource(it.first.first), null, modifier, contentScale = contentScale)},
        null,
        it.first.second,
        it.second,
        { modifier, contentScale -> Image(painterResource(R.drawable.brand_selection_na_logo), null, modifier, contentScale = contentScale)}
    )
}

@Preview
@Composable
fun ScreenTilesPreview() {
    // The three sample tiles render as one row of two and one row with a single tile beside a
    // spacer. The empty click lambda ignores the id.
    TilesetSection(Modifier, TilesetSection(tileSetItems)) {}
}

@Preview
@Composable
fun ExtraInfoCarouselSectionPreview() {
    // A single-page carousel built from the first sample entry, so the page width comes from the
    // SQUARE type. The two null counts leave the values row empty.
    ExtraInfoCarouselSection(Modifier, ExtraInfoCarouselSection("Title", listOf(BorderedCarouselWithInfoDataItem(borderedCarouselData[0], borderedCarouselData.map { it.imageView }, null, null)))) {}
}

val buttons = listOf(R.drawable.brand_selection_na_logo, R.drawable.brand_selection_na_logo, R.drawable.brand_selection_na_logo)

/**
 * Each entry uses the same nested pair shape as borderedCarouselData: it.first.first is the
 * drawable and it.first.second is the label. Each becomes a TileItem with an empty id, so tapping
 * it sends an empty string rather than nothing.
 */
val tileSetItems = listOf(R.drawable.levelup_radio_mode to "RADIO MODE" to Color.Gray, R.drawable.levelup_interval_training to "INTERVAL TRAINING" to Color.Gray, R.drawable.levelup_airdrop_mode to "AIRDROP MODE" to Color.Gray).map {
    TileItem("", it.first.second, {modifier, contentScale -> Image(painterResource(it.first.first), null, modifier, contentScale = contentScale)})
}
