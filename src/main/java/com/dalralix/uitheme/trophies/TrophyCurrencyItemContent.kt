/*
 * Draws one trophy currency entry as a flat bordered card of fixed height inside a lazy list, with
 * the card's inner content left to TrophyCurrencyCardContent.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.zrxBlack
import com.dalralix.uitheme.zrxWhite

class TrophyCurrencyItemContent(
    private val items: List<TrophyCurrency>
) {

    /**
     * Being a LazyItemScope extension, it can only be called inside a lazy list item; index must
     * lie in 0 until items.size, or the list lookup throws.
     */
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Zero elevation means no shadow, so the 1 dp black border alone outlines the card.
        Card(modifier = Modifier.padding(5.dp)
                                .height(36.dp),
             shape = RoundedCornerShape(1.dp),
             backgroundColor = Color.zrxWhite,
             border = BorderStroke(1.dp,
                                      Color.zrxBlack),
             elevation = 0.dp) {
            TrophyCurrencyCardContent(currency = items[index])
        }
    }
}
