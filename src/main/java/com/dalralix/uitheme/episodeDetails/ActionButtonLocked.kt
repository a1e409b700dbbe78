/*
 * Describes a locked button: lock icon, orange colour, a label chosen by brand, plus relative text
 * for when it unlocks.
 */
package com.dalralix.uitheme.episodeDetails

import android.text.format.DateUtils
import androidx.compose.ui.graphics.Color
import com.dalralix.models.Brand
import com.dalralix.uitheme.zrxOrange
import com.selbevo.uitheme.R
import java.time.Instant

data class ActionButtonLocked(
    val brand: Brand,
    val unlocksAt: Instant,
    override val onClick: ()-> Unit
): EpisodeActionButton {
    override val iconResource: Int? = R.drawable.icon_lock_white
    override val textResource: Int? = if(brand == Brand.MARVEL) R.string.unlock_marvel_move else R.string.join_abel
    override val color: Color = Color.zrxOrange

    /**
     * Lazy, so the relative phrase reflects the time of first read and stays fixed after that.
     */
    val unlocksSpanText by lazy {
       DateUtils.getRelativeTimeSpanString(
            unlocksAt.toEpochMilli()
        ).toString()
    }
}
