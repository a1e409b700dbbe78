/*
 * Draws a vertical, non-lazy list of large clickable image tiles, with a preview over two sample
 * items. For each BigTileItem, BigTilesListView builds a rounded, bordered box. The item's image
 * slot fills the box, a lock icon appears when the item is locked, and the title is overlaid at
 * the bottom. Clicking a tile calls that item's onClickItem. No state is held between
 * compositions.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * The sample list has one unlocked and one locked tile, so the preview shows both looks; each
 * title is passed as the second positional argument.
 */
private val bigTileItemListMock = listOf(
    BigTileItem(
        image = {
            modifier, contentScale ->
            Image(
                painter = painterResource(id = R.drawable.arthur),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        "Runners of the Round Table",
        locked = false,
        onClickItem = { },
    ),
    BigTileItem(
        image = {
                modifier, contentScale ->
            Image(
                painter = painterResource(id = R.drawable.jack),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        "Jack and Eugene’s World Tour",
        locked = true,
        onClickItem = { },
    )
)

@Preview
@Composable
private fun ContentListPreview() {
    ZrxTheme.Theme {
        // BigTilesListView is an extension on ZrxTheme, so it is called through that receiver.
        ZrxTheme.BigTilesListView(
            items = bigTileItemListMock
        )
    }
}

/**
 * The caller's modifier is applied to every tile's Box, not to the Column, so its effects repeat
 * per tile; an empty list composes an empty Column.
 */
@Composable
fun ZrxTheme.BigTilesListView(
    modifier: Modifier = Modifier,
    items: List<BigTileItem>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Every item is composed at once, in list order; long lists are not virtualized.
        items.forEach {
            // Padding comes first so the 10dp rounded clip and border sit inside the spacing; clip
            // precedes clickable so the ripple follows the rounded shape.
            Box(
                modifier = modifier
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(
                        width = 1.dp,
                        color = Color.zrxDarkCharcoal,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .clickable { it.onClickItem() },
                contentAlignment = Alignment.TopStart
            ) {
                // The image slot gets full width at a fixed 160dp height, and Crop scales it to
                // cover that area, trimming any overflow.
                it.image(
                    Modifier
                        .fillMaxWidth()
                        .height(160.dp)
                        .clip(RoundedCornerShape(5.dp)),
                    ContentScale.Crop
                )
                // Locking only adds the icon at the box's top-start, inset 10dp; the tile stays
                // clickable.
                if (it.locked) {
                    Icon(
                        imageVector = Icons.Outlined.Lock,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(10.dp)
                            .size(24.dp),
                        tint = Color.zrxWhite
                    )
                }
                // BottomCenter overrides the box's TopStart default, so the title overlays the
                // image's lower edge.
                Text(
                    text = it.title,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    style = MaterialTheme.typography.zrxActivityListTitle
                )
            }
        }
    }
}
