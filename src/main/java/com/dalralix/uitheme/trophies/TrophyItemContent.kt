/*
 * Renders one row of the trophy shop list for a given index, used as item content for a lazy list.
 * Each call advances a counter held in a shared IntRef, and that counter picks one of four
 * background drawables, so rows cycle through backgrounds 1, 2, 3, 4 in the order invoke runs. The
 * row shows the item's icon beside a column of title, description and, for purchasable items with
 * currency information, a trade line. Clicks go through TrophyShopItemClick.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.dalralix.models.utils.generateAndCommaString
import com.dalralix.uitheme.ZrxBlack
import com.dalralix.uitheme.ZrxCarouselBannerNoShadow
import com.dalralix.uitheme.ZrxHeroMainContent
import com.dalralix.uitheme.ZrxMainContent
import com.selbevo.uitheme.R
import kotlin.jvm.internal.Ref

/**
 * The items list must cover every index the list asks for. backgroundIndex is shared across calls
 * and changed by each one. The modifier argument is applied only to the description text.
 */
internal class TrophyItemContent(private val items: List<TrophyShopItem>, private val backgroundIndex: Ref.IntRef, private val modifier: Modifier): @Composable (LazyItemScope, index: Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int){
        val item = items[index]
        // The counter is increased before the when, so a counter at 0 selects background 1 on this
        // call.
        backgroundIndex.element++

        val background = when(backgroundIndex.element) {
            1 -> {
                R.drawable.trophy_cabinet_shop_background_1
            }
            2 -> {
                R.drawable.trophy_cabinet_shop_background_2
            }
            3 -> {
                R.drawable.trophy_cabinet_shop_background_3
            }
            else -> {
                // Any counter value above 3 lands here. Resetting it to 0 makes the next call
                // increase it to 1, so after background 4 the cycle starts again at background 1.
                backgroundIndex.element = 0
                R.drawable.trophy_cabinet_shop_background_4
            }
        }

        // Padding comes before paint and clickable, so both the background and the click area
        // leave out the 10dp start, top and end margin.
        Row(modifier = Modifier
            .padding(start = 10.dp, top = 10.dp, end = 10.dp)
            .paint(painterResource(background), contentScale = ContentScale.FillBounds).clickable(onClick = TrophyShopItemClick(item)), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            item.icon(Modifier
                .height(80.dp)
                .padding(10.dp), ContentScale.FillHeight, Alignment.Center)
            Column(modifier = Modifier.padding(10.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Locked items show a fixed hidden-title string instead of their own title.
                Text(text = if (item.locked) stringResource(id=R.string._todo_trophyCabinet_hidden) else item.title, color = Color.ZrxBlack, fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.ZrxHeroMainContent)
                // For locked items, the description is not shown directly; it is passed as a
                // format argument to the hidden-description string.
                Text(text = if (item.locked) stringResource(id = R.string._todo_trophyShop_hidden_description, item.description) else item.description, modifier = modifier
                    .padding(top = 5.dp, bottom = 5.dp), color = Color.ZrxBlack, fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.ZrxMainContent)
                // The trade line appears only for purchasable items with non-null
                // currencyInformation. It passes a comma and the localized and-separator to
                // generateAndCommaString.
                if (item.purchasable) {
                    item.currencyInformation?.let {
                        Text(text = stringResource(id = R.string._todo_trophyShop_trade_description, it.generateAndCommaString(",", stringResource(id = R.string.andSeparator))), color = Color.ZrxBlack, fontFamily = FontFamily(Font(R.font.carter_one_regular)), style = MaterialTheme.typography.ZrxCarouselBannerNoShadow)
                    }
                }
            }
        }
    }
}
