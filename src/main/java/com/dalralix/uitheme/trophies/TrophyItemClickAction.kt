/*
 * A click handler that passes the item's id to the item's own onClick.
 */
package com.dalralix.uitheme.trophies

internal class TrophyItemClickAction(
    private val item: TrophyCabinetItem,
) : () -> Unit {
    // Locked trophies ignore clicks.
    override fun invoke() {
        if (!this.item.locked) {
            this.item.onClick(this.item.id)
        }
    }
}
