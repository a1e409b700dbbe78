/*
 * Click handler that passes the item's id to its onClick, but only when the item is purchasable.
 */
package com.dalralix.uitheme.trophies

internal class TrophyShopItemClick(private val trophyItem: TrophyShopItem): () -> Unit {
    override fun invoke() {
        if (trophyItem.purchasable) {
            trophyItem.onClick.invoke(trophyItem.id)
        }
    }
}
