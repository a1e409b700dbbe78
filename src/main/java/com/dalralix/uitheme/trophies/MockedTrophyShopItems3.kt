package com.dalralix.uitheme.trophies

/**
 * The itemId is never read, so any id is accepted and ignored.
 */
internal object MockedTrophyShopItems3: (String) -> Unit {
    override fun invoke(itemId: String) {
        // No-op click handler for mocked items
    }
}
