/*
 * Draws a wallet row of currency cards laid against the row's end, and the content of one card,
 * which is its icon followed by the amount. The row turns a null list into an empty one. It then
 * draws each index by calling Item on a TrophyCurrencyItemContent built from the same list.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxMainContent

/**
 * The wallet bar of the trophy cabinet and shop: one card per currency, right-aligned; none when
 * the wallet is not known yet.
 */
@Composable
fun ZrxTheme.TrophyCurrency(modifier: Modifier, trophyCurrencies: List<TrophyCurrency>?) {
    // A null list leaves the row empty, just as an empty list does.
    val items = trophyCurrencies.orEmpty()
    val itemContent = TrophyCurrencyItemContent(items)
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.End) {
        // Item runs with itemContent as its receiver for each index from 0 to size - 1.
        items(items.size) { index -> with(itemContent) { Item(index) } }
    }
}

/**
 * A currency card's content: its icon, then the amount held.
 */
@Composable
fun TrophyCurrencyCardContent(currency: TrophyCurrency) {
    Row(
        modifier = Modifier.fillMaxHeight().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fitted into a 24dp square, and the amount follows it 4dp later as the
        // number's toString.
        currency.icon(Modifier.size(24.dp), ContentScale.Fit)
        Text(
            text = currency.number.toString(),
            modifier = Modifier.padding(start = 4.dp),
            color = Color.zrxBlack,
            style = MaterialTheme.typography.zrxMainContent,
        )
    }
}
