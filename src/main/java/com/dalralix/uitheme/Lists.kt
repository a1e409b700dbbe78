/*
 * Renders a vertical list of image-and-text rows under the ZrxTheme receiver. ListSimple passes
 * each ListDataItem from the caller's list to ListSimpleItem, copying its fields one by one.
 * ListSimpleItem then lays out a clickable row holding the item's own image slot and its text. The
 * caller supplies the LazyListState and PaddingValues, so it owns the scroll position and can
 * observe it. Sample items for the list live in listSquareMockData.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun ZrxTheme.ListSimple(
    lazyListState: LazyListState,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    listItems: List<ListDataItem>
) {
    // spacedBy puts 17dp only between neighbouring rows, so five items get four gaps. Space before
    // the first row and after the last comes only from contentPadding.
    LazyColumn(
        modifier = modifier,
        state = lazyListState,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(17.dp)
    ) {
        // Items get no keys, so rows are tracked by position, and equal ids across items cause no
        // clash here. Each row receives a fresh Modifier, while the list's own modifier stays on
        // the LazyColumn.
        items(listItems) { listItem ->
            ListSimpleItem(
                id = listItem.id,
                imageView = listItem.imageView,
                imageShape = listItem.imageShape,
                text = listItem.text,
                textStyle = listItem.textStyle,
                textColor = listItem.textColor,
                onClick = listItem.onClick,
                modifier = Modifier
            )
        }
    }
}

/**
 * Draws one row. The image is a composable callback, so the caller chooses what to draw, while
 * this function fixes its size, end gap, corner clipping and crop scaling.
 */
@Composable
fun ZrxTheme.ListSimpleItem(
    id: String,
    imageView: @Composable (modifier: Modifier, contentScale: ContentScale) -> Unit,
    imageShape: ImageShape,
    text: String,
    textStyle: @Composable () -> TextStyle,
    textColor: Color,
    onClick: (String) -> Unit,
    modifier: Modifier
) {
    // fillMaxWidth makes the full row width tappable, and a tap passes only the id, so the caller
    // must map it back to its item. In the image modifier, padding comes before size, so the 20dp
    // end gap lies outside the image. For example, with a size of 40dp the image slot takes 60dp
    // of width. clip then rounds only the 40dp image, by 5dp for SQUARE and by nothing for any
    // other shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(id) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The caller's modifier is applied to the image, not to the row
        imageView(
            modifier
                .padding(end = 20.dp)
                .size(imageShape.size, imageShape.size)
                .clip(
                    RoundedCornerShape(
                        if (imageShape == ImageShape.SQUARE) 5.dp
                        else 0.dp
                    )
                ),
            ContentScale.Crop
        )
        // textStyle is called here, during composition, because a style read from
        // MaterialTheme.typography can only be obtained inside composable code.
        Text(
            text = text,
            style = textStyle(),
            color = textColor,
        )
    }
}

/**
 * Five sample rows that share one drawable, white text and the SQUARE shape. Each one uses id "1"
 * and an empty onClick, so tapping a row does nothing. Four of them repeat a long text that can
 * wrap over several lines beside the image.
 */
val listSquareMockData = listOf(
    ListDataItem(
        id = "1",
        imageView = { modifier, contentScale ->
            Image(
                modifier = modifier
                ,
                painter = painterResource(id = R.drawable.item_image),
                contentDescription = null,
                contentScale = contentScale,
            )
        },
        text = "All things wicked",
        textStyle = { MaterialTheme.typography.zrxHeroMainContent },
        textColor = Color.White,
        imageShape = ImageShape.SQUARE,
        onClick = {},
    ),
    ListDataItem(
        id = "1",
        imageView = { modifier, contentScale ->
            Image(
                modifier = modifier
                ,
                painter = painterResource(id = R.drawable.item_image),
                contentDescription = null,
                contentScale = contentScale,
            )
        },
        text = "All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more",
        textStyle = { MaterialTheme.typography.zrxHeroMainContent },
        textColor = Color.White,
        imageShape = ImageShape.SQUARE,
        onClick = {},
    ),
    ListDataItem(
        id = "1",
        imageView = { modifier, contentScale ->
            Image(
                modifier = modifier
                ,
                painter = painterResource(id = R.drawable.item_image),
                contentDescription = null,
                contentScale = contentScale,
            )
        },
        text = "All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more",
        textStyle = { MaterialTheme.typography.zrxHeroMainContent },
        textColor = Color.White,
        imageShape = ImageShape.SQUARE,
        onClick = {},
    ),
    ListDataItem(
        id = "1",
        imageView = { modifier, contentScale ->
            Image(
                modifier = modifier
                ,
                painter = painterResource(id = R.drawable.item_image),
                contentDescription = null,
                contentScale = contentScale,
            )
        },
        text = "All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more",
        textStyle = { MaterialTheme.typography.zrxHeroMainContent },
        textColor = Color.White,
        imageShape = ImageShape.SQUARE,
        onClick = {},
    ),
    ListDataItem(
        id = "1",
        imageView = { modifier, contentScale ->
            Image(
                modifier = modifier,
                painter = painterResource(id = R.drawable.item_image),
                contentDescription = null,
                contentScale = contentScale,
            )
        },
        text = "All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more All things wicked start from innocence and a bit more",
        textStyle = { MaterialTheme.typography.zrxHeroMainContent },
        textColor = Color.White,
        imageShape = ImageShape.SQUARE,
        onClick = {},
    )
)

@Preview
@Composable
private fun ActivityListsSquareSimple() {
    ZrxTheme.Theme {
    }
}
