/*
 * Renders rows that pair a cropped image with a title, an optional subtitle and description, an
 * optional count badge and an optional trailing arrow, and stacks those rows into lists.
 * NumberedList, FixedNumberedList and ActivityListNoScroll each turn their data items into
 * NumberedListItem rows. The first two also accept NumberedListDataItemTitle entries, draw them as
 * section headings, and drop the divider of any row that comes before a heading or ends the list.
 * NumberedListTab wraps NumberedList in a pager whose single state drives a crossfading header
 * image, a tab row and the pages, so swiping or tapping a tab moves all three together. The mock
 * lists and private previews at the end feed sample data through these composables.
 */
package com.dalralix.uitheme

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Test tag placed on the badge number drawn over a row's image, so UI tests can find that text.
 */
const val TAG_ACTIVITY_COUNT = "TAG_ACTIVITY_COUNT"

/**
 * A lazily scrolling list that composes only the rows that are visible. Headings are drawn as
 * text, and data items go to NumberedListItem with subtitle and inner padding left at their
 * defaults. contentPadding defaults to 10dp above and below the whole list, not around each row.
 */
@Composable
fun ZrxTheme.NumberedList(
    modifier : Modifier = Modifier,
    listData : List<NumberedListDataItemType>,
    showRightArrow : Boolean,
    showBottomDivider : Boolean,
    contentPadding : PaddingValues = PaddingValues(vertical = 10.dp, horizontal = 0.dp)
) {

    LazyColumn(
        modifier = modifier,
        contentPadding = contentPadding
    ) {

        // Default position-based keys are used, so the same item object or id can appear more than
        // once, as it does in the tab mock lists. An entry that is neither a title nor a data item
        // matches no branch and emits nothing.
        itemsIndexed(listData) { index, it ->

            when {

                // Headings get 10dp of extra space above them to separate sections.
                it is NumberedListDataItemTitle -> Text(
                    text = it.title,
                    modifier = Modifier.padding(top = 10.dp),
                    color = Color.ZrxWhite,
                    style = MaterialTheme.typography.zrxActivityListTitle
                )

                // The divider condition short-circuits: the last-index check runs before
                // listData[index + 1] is read, so the final row never reads past the end of the
                // list. For [A, B, Title, C] with showBottomDivider true, A gets a divider, B does
                // not because a heading follows it, and C does not because it is last.
                it is NumberedListDataItem -> NumberedListItem(
                    modifier = Modifier,
                    id = it.id,
                    imageView = it.imageView,
                    title = it.title,
                    description = it.description,
                    count = it.count,
                    color = it.color,
                    type = it.activityItemType,
                    onClick = it.onClick,
                    showRightArrow = showRightArrow,
                    showBottomDivider = showBottomDivider &&
                            index != listData.size - 1 &&
                            listData[index + 1] !is NumberedListDataItemTitle
                )

            }

        }

    }

}


/**
 * Applies the same rendering rules as NumberedList, but in a plain Column that composes every
 * entry at once, so it can sit inside a parent that already scrolls. internalVerticalPadding
 * reaches only the headings, while internalHorizontalPadding reaches both headings and rows.
 */
@Composable
fun ZrxTheme.FixedNumberedList(
    modifier : Modifier = Modifier,
    listData : List<NumberedListDataItemType>,
    showRightArrow : Boolean,
    showBottomDivider : Boolean,
    internalHorizontalPadding : Dp = 0.dp,
    internalVerticalPadding : Dp = 0.dp
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The index is needed only for the look-ahead that decides each row's divider.
        listData.forEachIndexed { index, it ->

            when {

                // The two paddings stack: with internalVerticalPadding at 8dp, a heading gets 18dp
                // above it and 8dp below it.
                it is NumberedListDataItemTitle -> Text(
                    text = it.title,
                    modifier = Modifier
                        .padding(
                            horizontal = internalHorizontalPadding,
                            vertical = internalVerticalPadding
                        )
                        .padding(top = 10.dp),
                    color = Color.ZrxWhite,
                    style = MaterialTheme.typography.zrxActivityListTitle
                )

                // Uses the same last-row and before-heading divider rule as NumberedList, and
                // forwards the horizontal padding so rows line up with the padded headings.
                it is NumberedListDataItem -> NumberedListItem(
                    modifier = Modifier,
                    id = it.id,
                    imageView = it.imageView,
                    title = it.title,
                    subtitle = null,
                    description = it.description,
                    count = it.count,
                    color = it.color,
                    type = it.activityItemType,
                    onClick = it.onClick,
                    showRightArrow = showRightArrow,
                    showBottomDivider = showBottomDivider &&
                            index != listData.size - 1 &&
                            listData[index + 1] !is NumberedListDataItemTitle,
                    internalHorizontalPadding = internalHorizontalPadding
                )

            }

        }

    }

}


/**
 * Renders only data items, with no headings, in a non-scrolling Column. Every row, the last one
 * included, receives showBottomDivider unchanged, so nothing here suppresses the final divider.
 */
@Composable
fun ZrxTheme.ActivityListNoScroll(
    modifier : Modifier = Modifier,
    activityData : List<NumberedListDataItem>,
    showRightArrow : Boolean,
    showBottomDivider : Boolean
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Rows keep the input order, and an empty list yields an empty Column.
        activityData.forEach {

            NumberedListItem(
                modifier = Modifier,
                id = it.id,
                imageView = it.imageView,
                title = it.title,
                subtitle = null,
                description = it.description,
                count = it.count,
                color = it.color,
                type = it.activityItemType,
                onClick = it.onClick,
                showRightArrow = showRightArrow,
                showBottomDivider = showBottomDivider
            )

        }

    }

}


/**
 * Draws one row: an image 60dp tall whose width comes from type.size, an optional count badge on
 * that image, a text column that takes the remaining width, and an optional arrow, followed by an
 * optional divider. type also picks the default description line limit, and
 * internalHorizontalPadding is added as equal spacers on both sides of the row.
 */
@Composable
fun ZrxTheme.NumberedListItem(
    modifier : Modifier,
    id : String,
    imageView : @Composable (Modifier, ContentScale) -> Unit,
    title : String,
    subtitle : String? = null,
    description : String? = null,
    count : String?,
    color : Color?,
    type : ImageShape,
    onClick : ((String) -> Unit)? = null,
    showRightArrow : Boolean,
    showBottomDivider : Boolean,
    descriptionMaxLines : Int? = null,
    internalHorizontalPadding : Dp = 0.dp
) {

    // The whole row is the click target and reports this row's id; when onClick is null, a tap
    // does nothing.
    Column(
        modifier = modifier
            .clickable(
                onClick = {
                    onClick?.invoke(id)
                }
            )
    ) {

        // Rows get 15dp above and below their content, matched by the spacer after the Row.
        Spacer(Modifier.height(15.dp))

        Row(
            verticalAlignment = Alignment.Top
        ) {

            // Leading inner padding, which the divider offset below also counts.
            Spacer(Modifier.width(internalHorizontalPadding))

            Box(contentAlignment = Alignment.TopStart) {

                // The caller's image composable receives the size, the rounded clip and Crop
                // scaling, so each image fills its box and any overflow is trimmed at the 5dp
                // corners.
                imageView(
                    Modifier
                        .size(
                            width = type.size,
                            height = 60.dp
                        )
                        .clip(
                            shape = RoundedCornerShape(5.dp)
                        ),
                    ContentScale.Crop
                )

                // The badge needs all three conditions, so square and vertical rows, or rows
                // missing either count or color, show only the image.
                if (type == ImageShape.HORIZONTAL_RECTANGLE && color != null && count != null) {

                    // Only the top-start corner is rounded, matching the image's 5dp clip, so the
                    // 24dp badge sits flush in that corner.
                    Box(
                        modifier = Modifier
                            .clip(
                                shape = RoundedCornerShape(
                                    topStart = 5.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 0.dp,
                                    bottomStart = 0.dp
                                )
                            )
                            .background(
                                color = color
                            )
                            .size(24.dp),
                        contentAlignment = Alignment.TopStart
                    ) {

                        // Tagged with TAG_ACTIVITY_COUNT so tests can locate the badge number.
                        Text(
                            text = count,
                            modifier = Modifier
                                .align(alignment = Alignment.Center)
                                .testTag(TAG_ACTIVITY_COUNT),
                            style = MaterialTheme.typography.zrxEpisodeNumber
                        )

                    }

                }

            }

            // This 15dp gap between image and text is also counted in the divider offset.
            Spacer(Modifier.width(15.dp))

            // heightIn(min = 60.dp) matches the image height, so with Arrangement.Center short
            // text is centered beside the image, while longer text makes the row taller.
            // weight(1f) takes all width left after the image and spacers, which pushes the arrow
            // to the end of the row.
            Column(
                modifier = Modifier
                    .heightIn(min = 60.dp)
                    .align(alignment = Alignment.CenterVertically)
                    .weight(1f),
                verticalArrangement = Arrangement.Center
            ) {

                Text(
                    text = title,
                    style = MaterialTheme.typography.zrxMainContent
                )

                // A subtitle is drawn in bold and cut with an ellipsis after two lines.
                if (subtitle != null) {

                    Text(
                        text = subtitle,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.zrxSubtitle
                    )

                }

                // The 5dp gap is added only together with a description, so title-only rows stay
                // compact.
                if (description != null) {

                    Spacer(Modifier.height(5.dp))

                    // An explicit descriptionMaxLines wins; otherwise square and horizontal rows
                    // allow 5 lines and vertical rows allow 3. The when has no else branch, so a
                    // new ImageShape entry needs a case here before this compiles.
                    Text(
                        text = description,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = descriptionMaxLines ?: when (type) {
                            ImageShape.SQUARE, ImageShape.HORIZONTAL_RECTANGLE -> 5
                            ImageShape.VERTICAL_RECTANGLE -> 3
                        },
                        style = MaterialTheme.typography.zrxSubtitle
                    )

                }

            }

            // The arrow appears only when it is requested and the row has a click handler, so a
            // row with no handler never shows one.
            if (showRightArrow && onClick != null) {

                Spacer(Modifier.width(15.dp))


                // The icon is decorative, so it gets no content description; it is centered
                // vertically beside the text column.
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier
                        .height(30.dp)
                        .width(30.dp)
                        .align(alignment = Alignment.CenterVertically),
                    tint = Color.ZrxGraySilver
                )

            }

            // Mirrors the leading spacer so inner padding is applied on both sides.
            Spacer(Modifier.width(internalHorizontalPadding))

        }

        Spacer(Modifier.height(15.dp))

        if (showBottomDivider) {

            // The start padding is the leading spacer plus the image width plus the 15dp gap, so
            // the divider starts exactly where the text column starts. For a shape whose size were
            // 100dp and with no inner padding, it would begin 115dp in.
            Divider(
                modifier = Modifier.padding(start = 15.dp + type.size + internalHorizontalPadding)
            )

        }

    }

}


/**
 * Seven horizontal-rectangle rows, each with a count and a color, so every one draws the badge.
 * The first row has no description, so it previews a title-only row without the 5dp gap.
 */
val activityHorizontalRectangleMockData: List<NumberedListDataItem> = mutableListOf(
    NumberedListDataItem(
        id = "1",
        imageView = {
            modifier, contentScale -> Image(
        painterResource(id = R.drawable.thanks_for_nothing_001),
        contentDescription = null,
        modifier = modifier,
        contentScale = contentScale
    )
        },
        title = "All things wicked start from",
        description = null,
        count = "1",
        color = Color.ZrxGreenBright,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "2",
        imageView = {
            modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_002),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "2",
        color = Color.ZrxGreenBright,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "3",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_003),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "3",
        color = Color.ZrxOrange,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "4",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_004),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "4",
        color = Color.ZrxWhite,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "5",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_005),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "5",
        color = Color.ZrxWhite,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "6",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_006),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "6",
        color = Color.ZrxWhite,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "7",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_007),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = "7",
        color = Color.ZrxWhite,
        activityItemType = ImageShape.HORIZONTAL_RECTANGLE,
        onClick = {}
    )
)

/**
 * Square rows with null count and color, so no badge is drawn; their long descriptions show the
 * 5-line limit.
 */
val activitySquareMockData: List<NumberedListDataItem> = listOf(
    NumberedListDataItem(
        id = "1",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_001),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "2",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_002),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "3",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_003),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "4",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_004),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "5",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_005),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "6",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_006),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "7",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_007),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "All things wicked start from",
        description = "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more " +
                "All things wicked start from innocence and a bit more",
        count = null,
        color = null,
        activityItemType = ImageShape.SQUARE,
        onClick = {}
    )
)

/**
 * Two vertical-rectangle rows: the first one's repeated description hits the 3-line cap, and the
 * second one's short description fits.
 */
val activityVerticalRectangleMockData: List<NumberedListDataItem> = listOf(

    NumberedListDataItem(
        id = "1",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_008),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "Asgardian Bloom",
        description = "R\u016bna gave you this just before you left Earth... " +
                "what could it mean? " +
                            "R\u016bna gave you this just before you left Earth... " +
                            "what could it mean? " +
                            "R\u016bna gave you this just before you left Earth... " +
                            "what could it mean? " +
                            "R\u016bna gave you this just before you left Earth... " +
                            "what could it mean?",
        count = null,
        color = null,
        activityItemType = ImageShape.VERTICAL_RECTANGLE,
        onClick = {}
    ),
    NumberedListDataItem(
        id = "2",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_009),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        title = "Another artefact",
        description = "Here's a short description",
        count = null,
        color = null,
        activityItemType = ImageShape.VERTICAL_RECTANGLE,
        onClick = {}
    )

)

/**
 * Scrolling list with arrows; the arrows show because every mock row has an onClick.
 */
@Composable
@Preview
private fun ActivityListsHorizontalRectangle() {
    ZrxTheme.Theme {
        ZrxTheme.NumberedList(
            listData = activityHorizontalRectangleMockData,
            showRightArrow = true,
            showBottomDivider = false
        )
    }
}


/**
 * Non-scrolling vertical-rectangle rows with arrows and no dividers.
 */
@Composable
@Preview
private fun ActivityListsVerticalRectangle() {

    ZrxTheme.Theme {

        ZrxTheme.ActivityListNoScroll(
            activityData = activityVerticalRectangleMockData,
            showRightArrow = true,
            showBottomDivider = false
        )

    }

}

/**
 * Square rows with dividers but no arrows. ActivityListNoScroll does not suppress the last
 * divider, so the seventh row also shows one.
 */
@Composable
@Preview
private fun ActivityListsSquare() {

    ZrxTheme.Theme {

        ZrxTheme.ActivityListNoScroll(
            activityData = activitySquareMockData,
            showRightArrow = false,
            showBottomDivider = true
        )

    }

}


/**
 * Opens the tab view on the third tab, index 2.
 */
@Composable
@Preview
private fun NumberedListTabPreview() {

    ZrxTheme.Theme {

        ZrxTheme.NumberedListTab(
            initialTabId = 2,
            tabs = mockedNumberedListTabItem
        )

    }

}

/**
 * Tabs whose lists mix headings with rows. Season 1 holds 15 entries: the seven horizontal rows, a
 * heading, then the same seven rows again, and its seventh row loses its divider because a heading
 * follows it. Season 2 starts with a heading and has two rows.
 */
val mockedNumberedListTabItem: List<NumberedListTabItem> = listOf(
    NumberedListTabItem(
        title = "Season 1",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_001),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        numberedList = mutableListOf<NumberedListDataItemType>().apply {
            addAll(activityHorizontalRectangleMockData)
            add(NumberedListDataItemTitle("Abel Races"))
            addAll(activityHorizontalRectangleMockData)
        }
    ),
    NumberedListTabItem(
        title = "Season 2",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_002),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        numberedList = mutableListOf<NumberedListDataItemType>().apply {
            add(NumberedListDataItemTitle("Abel Races"))
            add(activityHorizontalRectangleMockData[0])
            add(activityHorizontalRectangleMockData[1])
        }
    ),
    NumberedListTabItem(
        title = "Season 3",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_003),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        numberedList = mutableListOf<NumberedListDataItemType>().apply {
            addAll(activityHorizontalRectangleMockData)
            add(NumberedListDataItemTitle("Abel Races"))
            addAll(activityHorizontalRectangleMockData)
        }
    ),
    NumberedListTabItem(
        title = "Season 4",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_004),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        numberedList = mutableListOf<NumberedListDataItemType>().apply {
            add(NumberedListDataItemTitle("Abel Races"))
            addAll(activityHorizontalRectangleMockData)
        }
    ),
    NumberedListTabItem(
        title = "Season 5",
        imageView = {
                modifier, contentScale ->
            Image(
                painterResource(id = R.drawable.thanks_for_nothing_005),
                contentDescription = null,
                modifier = modifier,
                contentScale = contentScale
            )
        },
        numberedList = mutableListOf<NumberedListDataItemType>().apply {
            addAll(activityHorizontalRectangleMockData)
            add(NumberedListDataItemTitle("Abel Races"))
            addAll(activityHorizontalRectangleMockData)
        }
    )
)

/**
 * Shares one PagerState among a crossfading header image, a scrollable tab row and a horizontal
 * pager, so swiping pages or tapping tabs updates all three. Each page number is used directly as
 * an index into tabs.
 */
@Composable
fun ZrxTheme.NumberedListTab(
    modifier : Modifier = Modifier,
    initialTabId : Int,
    tabs : List<NumberedListTabItem>
) {

    // pageCount is a lambda that the pager reads, so it follows the current size of tabs;
    // initialTabId chooses the first page shown.
    val pagerState = rememberPagerState(
        initialPage = initialTabId,
        pageCount = { tabs.size }
    )
    // Tab clicks run the suspending animateScrollToPage in this scope, which is tied to this
    // composable's place in the composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier.fillMaxWidth()
    ) {

        // Crossfade is keyed on targetPage rather than currentPage, so the header image starts
        // changing as soon as a swipe or tap heads for another page, before the pager settles.
        Box {

            // Header image of the selected tab, faded into black at the bottom
            Crossfade(
                targetState = pagerState.targetPage,
                label = "listTab"
            ) {

                tabs[it].imageView(
                    Modifier.fillMaxWidth(),
                    ContentScale.Crop
                )

                // The gradient sits at the bottom of each crossfaded image. Because background
                // comes before padding and height, the gradient covers the whole 55dp box: 50dp of
                // height plus 5dp of padding.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to Color.Black
                            )
                        )
                        .padding(bottom = 5.dp)
                        .height(50.dp)
                )

            }

        }

        // The tab row follows currentPage, and indicator and divider are empty lambdas, so neither
        // is drawn. The selected tab is marked only by white text, against gray for the other
        // tabs.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            backgroundColor = Color.Transparent,
            edgePadding = (-5).dp,
            indicator = {},
            divider = {}
        ) {

            tabs.forEachIndexed { index, item ->

                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = {
                        coroutineScope.launch {
                            // Animates the pager, and the pager's new page then moves the header
                            // and the tab highlight.
                            pagerState.animateScrollToPage(index)
                        }
                    },
                    text = {
                        Text(
                            text = item.title,
                            color = if (pagerState.currentPage == index) Color.ZrxWhite else Color.ZrxGraySilver
                        )
                    }
                )

            }

        }

        // Each page renders its tab's list with dividers on and arrows off, filling the page
        // height inside 10dp of padding.
        HorizontalPager(
            state = pagerState,
            verticalAlignment = Alignment.Top
        ) {

            NumberedList(
                modifier = Modifier
                    .padding(10.dp)
                    .fillMaxHeight(),
                listData = tabs[it].numberedList,
                showRightArrow = false,
                showBottomDivider = true
            )

        }

    }

}

/**
 * Same setup as NumberedListTabPreview, starting on index 2.
 */
@Composable
@Preview
private fun TabListPreview() {

    ZrxTheme.Theme {

        ZrxTheme.NumberedListTab(
            initialTabId = 2,
            tabs = mockedNumberedListTabItem
        )

    }

}


/**
 * Stacks two fixed lists of the same data. The first has no dividers; the second has dividers on
 * every row except the last, since the data holds no headings.
 */
@Composable
@Preview
private fun FixedNumberedListPreview() {

    ZrxTheme.Theme(
        darkTheme = true
    ) {

        Column(
            modifier = Modifier.padding(10.dp)
        ) {

            ZrxTheme.FixedNumberedList(
                listData = activityHorizontalRectangleMockData,
                showRightArrow = true,
                showBottomDivider = false
            )

            Spacer(Modifier.height(16.dp))

            ZrxTheme.FixedNumberedList(
                listData = activityHorizontalRectangleMockData,
                showRightArrow = true,
                showBottomDivider = true
            )

        }

    }

}
