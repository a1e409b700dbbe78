/*
 * Describes the button state shown when a subscription is needed: lock icon, orange colour and a
 * brand-dependent label, like the locked state but without an unlock time.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.ui.graphics.Color
import com.dalralix.models.Brand
import com.dalralix.uitheme.zrxOrange
import com.selbevo.uitheme.R

data class ActionButtonRequiresSubscription(
    val brand: Brand,
    override val onClick: () -> Unit
) : EpisodeActionButton {
    override val iconResource: Int? = R.drawable.icon_lock_white
    override val textResource: Int? = if (brand == Brand.MARVEL) R.string.unlock_marvel_move else R.string.join_abel
    override val color: Color = Color.zrxOrange
}
