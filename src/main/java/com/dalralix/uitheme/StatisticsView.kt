/*
 * Builds a vertically scrolling statistics screen in Compose from a StatisticsViewState: a title,
 * a sign-in prompt for logged-out users, a personal-best block, an optional graph, and one
 * collapsible progress card per entry in storiesProgress. StatisticsView only lays the screen out
 * and passes callers' lambdas through, so back navigation, sign-in and every graph interaction
 * leave through parameters. Each progress card's expanded flag is the only state held here. Images
 * reach the cards as composable lambdas taking a Modifier and a ContentScale, so the caller picks
 * what is drawn and this code picks its size and placement. ProgressBar turns a value-to-maximum
 * ratio into weighted row space, and the functions at the end build sample data and previews.
 */
package com.dalralix.uitheme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.Dp

import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * The padding parameters default to the device status bar and bottom navigation heights; the
 * full-screen preview passes 0.dp for both so it shows no inset space.
 */
@Composable
internal fun ZrxTheme.StatisticsView(
    modifier: Modifier,
    state: StatisticsViewState,
    loginAction: () -> Unit,
    onNavigateBack: () -> Unit,

    onPeriodSelected: (period: GraphPeriod) -> Unit,
    onTypeSelected: (type: GraphType) -> Unit,
    loadGraph: (Int) -> Unit,
    loadGraphFromLabel: (Int) -> Unit,
    clickBar: (Int) -> Unit,

    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight()
) {
    // The whole column is the content of BackButton, which gets onNavigateBack as its onBack
    // handler.
    BackButton(
        onBack = onNavigateBack
    ) {
        // Content starts below the status bar plus 64.dp, so a 24.dp status bar gives 88.dp of top
        // padding. The column sizes to its content and scrolls, which the horizontal LazyRow
        // nested inside does not conflict with.
        Column(
            modifier = modifier
                .padding(top = topPadding + 64.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(30.dp),
            horizontalAlignment = Alignment.Start) {

            Text(
                modifier = Modifier
                    .padding(
                        horizontal = 16.dp),
                text = stringResource(id = R.string.statistics_title),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxEpisodeTitle

            )

            // Only the sign-in prompt depends on isLoggedIn; every other section renders either
            // way.
            if (!state.isLoggedIn) {
                LoginSection(
                    modifier = Modifier,
                    loginAction
                )
            }

            // The personal-best block is always composed, so with an empty carousel list and all
            // three stats null it still shows its heading.
            PersonalBestSection(
                modifier = Modifier,
                state.personalBestCarouselItems,
                state.longestRun,
                state.totalRunsStarted,
                state.totalWorkoutsCompleted
            )

            // While graphState is null the graph section and its five callbacks are left out
            // entirely.
            if (state.graphState != null) {
                GraphSection(
                    Modifier,
                    state.graphState,
                    onPeriodSelected,
                    onTypeSelected,
                    loadGraph,
                    loadGraphFromLabel,
                    clickBar)
            }

            // Cards follow the order of storiesProgress; an empty list leaves only the heading
            // sections and the trailing spacer.
            state.storiesProgress.forEach { progressSectionState ->
                ProgressSection(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    state = progressSectionState
                )
            }
            // This trailing spacer adds 16.dp plus the bottom navigation height after the last
            // section, on top of the 30.dp column spacing.
            Spacer(modifier = Modifier.height(16.dp + bottomPadding))
        }
    }
}

@Composable
fun ProgressSection(
    modifier: Modifier,
    state: ProgressSectionState
) {
    // Cards start collapsed. The flag is remembered by position in the composition, since the loop
    // uses no key, so reordering storiesProgress leaves an open flag at that position on whichever
    // card lands there.
    var expanded by remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(5.dp))
            .background(Color.zrxNearBlack),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The whole banner area is the tap target that toggles the card.
        ProgressTitleSection(
            modifier = Modifier
                .clickable { expanded = !expanded },
            banner = state.banner,
            brandLogo = state.brandLogo,
            progressSectionItemState = state.title,
            expanded = expanded
        )
        // Kept in remember so each card reuses the same transition across recompositions; the body
        // unrolls downward from the top edge while fading in over 300 ms.
        val enterTransition = remember {
            expandVertically(
                animationSpec = tween(300),
                expandFrom = Alignment.Top
            ) + fadeIn(
                animationSpec = tween(300)
            )
        }
        // Mirrors the enter transition: the body collapses toward the top edge and fades out over
        // the same 300 ms.
        val exitTransition = remember {
            shrinkVertically(
                animationSpec = tween(300),
                shrinkTowards = Alignment.Top
            ) + fadeOut(
                animationSpec = tween(300)
            )
        }
        AnimatedVisibility(visible = expanded, enter = enterTransition, exit = exitTransition) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A divider is drawn before each item whose index is above 0, whether or not that
                // item itself is then shown. With the sample values 9, 7, 56 and 100 all four rows
                // appear, separated by three dividers.
                state.items.forEachIndexed { index, item ->
                    if (index > 0) {
                        ZrxTheme.Divider(Modifier.padding(horizontal = 16.dp))
                    }
                    // Only items with a value above 0 get a row.
                    if (item.value > 0) {
                        ProgressSectionItem(
                        modifier = Modifier,
                        itemState = item
                    )
                    }

                }
            }
        }
    }
}

/**
 * Children of the Box are drawn in order, each over the previous: the banner, the gradient, the
 * optional logo, then the title row along the bottom. The Box takes the size of its largest child,
 * which is the 150.dp banner and gradient unless the title row is taller.
 */
@Composable
fun ProgressTitleSection(
    modifier: Modifier,
    banner: @Composable (
        modifier: Modifier,
        scale: ContentScale) -> Unit,
    brandLogo: @Composable ((
        modifier: Modifier,
        scale: ContentScale) -> Unit)?,
    progressSectionItemState: ProgressSectionItemState,
    expanded: Boolean
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        banner(
            Modifier
                .fillMaxWidth()
                .height(150.dp),
            ContentScale.Crop)

        // The gradient is sized like the banner and runs from transparent to zrxBlack, so the
        // title row at the bottom sits on the darker part.
        VerticalGradient(
            modifier = Modifier
                .fillMaxWidth()
                .height(150.dp)
                .align(Alignment.BottomCenter),
            listOf(Color.Transparent, Color.zrxBlack)
        )
        // Without a brand logo nothing is drawn in the top-left corner; with one it is a 36.dp
        // square inset 10.dp from the top and start edges.
        brandLogo?.let {
            it.invoke(Modifier
                          .padding(start = 10.dp, top = 10.dp)
                          .size(36.dp)
                          .align(Alignment.TopStart),
                      ContentScale.Inside)
        }

        ProgressSectionItemTitle(
            modifier = Modifier
                .align(Alignment.BottomCenter),
            itemState = progressSectionItemState,
            expanded = expanded
        )
    }
}

/**
 * Lays out a row for one expanded-list item: an optional 36.dp icon, then the name above a
 * progress bar labelled with itemState.text.
 */
@Composable
fun ProgressSectionItem(
    modifier: Modifier,
    itemState: ProgressSectionItemState
) {
    Row(
        modifier = modifier
            .padding(
                horizontal = 16.dp,
                vertical = 12.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        itemState.icon?.let {
            (it.invoke(Modifier.size(36.dp), ContentScale.Inside))
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = itemState.name,
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxHeroMainContent
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // value is converted to Float before dividing, so the division is done in floating
                // point: 9 and 100 give 0.09. Values outside 0 to 1 are clamped by ProgressBar.
                ProgressBar(
                    Modifier.weight(1f),
                    itemState.value.toFloat() / itemState.maxValue,
                    itemState.text
                )
            }
        }
    }
}

/**
 * Follows the same layout as ProgressSectionItem, but uses 10.dp padding, a larger name style and
 * an expand/collapse chevron. It is drawn over the banner in ProgressTitleSection.
 */
@Composable
fun ProgressSectionItemTitle(
    modifier: Modifier,
    itemState: ProgressSectionItemState,
    expanded: Boolean) {

    Row(
        modifier = modifier
            .padding(
                horizontal = 10.dp,
                vertical = 10.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Optional 36.dp icon; with none, the text column starts at the row's padded edge.
        itemState.icon?.let {
            (it.invoke(Modifier.size(36.dp), ContentScale.Inside))
        }

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
           // Name and chevron are pushed to opposite ends of the full width.
           Row(
               modifier = Modifier.fillMaxWidth(),
               horizontalArrangement = Arrangement.SpaceBetween,
               verticalAlignment = Alignment.CenterVertically,
           ) {
               Text(
                   text = itemState.name,
                   color = Color.zrxWhite,
                   style = MaterialTheme.typography.zrxStatNumber
               )
               // ExpandLess shows while the card is open and ExpandMore while it is closed. A null
               // contentDescription keeps accessibility services from announcing the chevron.
               Icon(
                   imageVector = if(expanded) (Icons.Filled.ExpandLess) else (Icons.Filled.ExpandMore),
                   contentDescription = null,
                   modifier = Modifier.size(24.dp),
                   tint = Color.zrxWhite)
           }

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Same fraction as in ProgressSectionItem: value as Float over maxValue, clamped
                // by ProgressBar.
                ProgressBar(
                    Modifier.weight(1f),
                    itemState.value.toFloat() / itemState.maxValue,
                    itemState.text
                )
            }
        }
    }
}

/**
 * Shows a heading, then the carousel only when there are items, then one label-and-value row for
 * each non-null stat string. Null stats produce no row instead of an empty one.
 */
@Composable
fun PersonalBestSection(
    modifier: Modifier,
    personalBestCarouselItems: List<PersonalBestCarouselItem>,
    longestRun: String?,
    totalRunsStarted: String?,
    totalWorkoutsCompleted: String?
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            text = stringResource(id = R.string.statistics_bestsTitle),
            color = Color.zrxWhite,
            style = MaterialTheme.typography.zrxStatNumber
        )

        // This spacer and the carousel are added together, so an empty list leaves no gap before
        // the fixed spacer below.
        if (personalBestCarouselItems.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            PersonalBestCarousel(
                modifier = Modifier,
                carouselItems = personalBestCarouselItems)
        }
        // This 16.dp gap is always added, even when all three stats are null.
        Spacer(modifier = Modifier.height(16.dp))
        longestRun?.let {
            PersonalBestItemDetails(
                modifier = Modifier.padding(horizontal = 16.dp),
                name = stringResource(id = R.string.statistics_runs_continuous),
                info = it)
        }
        totalRunsStarted?.let {
            PersonalBestItemDetails(
                modifier = Modifier.padding(horizontal = 16.dp),
                name = stringResource(id = R.string.statistics_runs_runsStarted),
                info = it)
        }
        totalWorkoutsCompleted?.let {
            PersonalBestItemDetails(
                modifier = Modifier.padding(horizontal = 16.dp),
                name = stringResource(id = R.string.statistics_runs_missionsCompleted),
                info = it)
        }
    }
}

/**
 * Puts the label at the start and the value at the end of a full-width row, with a Material
 * Divider under each row.
 */
@Composable
fun PersonalBestItemDetails(modifier: Modifier, name: String, info: String) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp, horizontal = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically) {

            Text(text = name, style = MaterialTheme.typography.zrxMainContent)
            Text(text = info, style = MaterialTheme.typography.zrxMainContent)
        }
        Divider()
    }
}

/**
 * LazyRow composes only the tiles in view. Items are identified by position, as no key is given.
 * With zero content padding, the spacing between tiles' contents is 16.dp of arrangement plus
 * 12.dp of padding on each side, 40.dp in all.
 */
@Composable
fun PersonalBestCarousel(
    modifier: Modifier = Modifier,
    carouselItems: List<PersonalBestCarouselItem>
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 0.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
       items(carouselItems) {
           PersonalBestCarouselItem(
               item = it
           )
       }
    }
}

/**
 * Each tile is a coloured 52.dp square holding the name in black, centred and wrapping within the
 * square for longer names, followed by the time above the details.
 */
@Composable
fun PersonalBestCarouselItem(
    modifier: Modifier = Modifier,
    item: PersonalBestCarouselItem
) {
    Row(
        modifier = modifier
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(52.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(item.color),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = item.name,
                color = Color.zrxBlack,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxCarouselTitle)

        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = item.time,
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxMainContent
            )
            Text(
                text = item.details,
                style = MaterialTheme.typography.zrxSubtitle
            )
        }
    }
}

/**
 * Renders the sign-in prompt over a vertical gradient built from the first two entries of
 * zrxGradientBlue, with a centred message above a button that calls buttonAction.
 */
@Composable
fun LoginSection(modifier: Modifier, buttonAction: () -> Unit) {

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(
                0f to Color.zrxGradientBlue[0],
                1f to Color.zrxGradientBlue[1])
            )
            .padding(horizontal = 20.dp, vertical = 20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.statistics_login_message),
                color = Color.zrxWhite,
                style = MaterialTheme.typography.zrxHeroMainContent,
                textAlign = TextAlign.Center
                )
            Spacer(modifier = Modifier.height(16.dp))
            ZrxTheme.ButtonBlue(
                modifier = modifier,
                icon = rememberVectorPainter(image = Icons.Filled.Verified),
                text = stringResource(id = R.string.more_menu_signup_or_sign_in),
                onClick = buttonAction
            )
        }
    }
 }

/**
 * Clamps progress into 0 to 1, then splits the row by weights: the red bar gets the clamped
 * fraction, the label takes its own width, and a spacer takes the rest. Weights share only the
 * width left after the label is measured. At 0.75 the bar gets three quarters of that width and
 * the spacer one quarter.
 */
@Composable
fun ProgressBar(modifier: Modifier, progress: Float, value: String) {
    var progressToUse = progress
    // A positive value over a zero maximum gives Infinity, which this clamps to 1f. NaN passes
    // through both checks unchanged; the guards below then draw neither bar nor spacer, leaving
    // only the label.
    if (progress <= 0f) {
        progressToUse = 0f
    } else if (progress >= 1f) {
        progressToUse = 1f
    }
    Row(
        modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Modifier.weight rejects values that are not above zero, so the bar is skipped at 0f
        // rather than given a zero weight.
        if (progressToUse > 0f)
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .height(6.dp)
                    .background(Color.zrxButtonRed)
                    .weight(progressToUse)
            )
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = 8.dp),
            text = value,
            style = MaterialTheme.typography.zrxSubtitle)
        val remainder = 1f - progressToUse
        // For the same reason the spacer is left out at full progress, where the remainder is 0;
        // the bar then fills all width beside the label.
        if (remainder > 0) {
            Spacer(modifier = Modifier
                .weight(remainder))
        }
    }
}

/**
 * Sample carousel data for the previews: four entries with name, time, details and a tile colour.
 */
@Composable
fun personalBestItemsMock(): List<PersonalBestCarouselItem> {
    return listOf(
        PersonalBestCarouselItem(
        "5K",
        "00:35:02",
        "Mon 1 Jan 2021",
        Color.zrxSupplyOrange
    ),
        PersonalBestCarouselItem(
            "10K",
            "01:01:50",
            "Tue 2 Jan 2021",
            Color.Green
        ),
        PersonalBestCarouselItem(
        "Half Marathon",
        "02:47:22",
        "Thu 4 Jan 2021",
            Color.Magenta
    ),PersonalBestCarouselItem(
        "Marathon",
        "05:43:34",
        "Fri 5 Jan 2021",
            Color.Cyan
    ))
}

/**
 * Sample list items alternating between no icon and a drawable icon, with values 9, 7, 56 and 100
 * out of 100. The last one fills its bar, so it draws no trailing spacer.
 */
@Composable
fun progressItems(): List<ProgressSectionItemState> {
    return listOf(ProgressSectionItemState("Zombies, Run!", null, 9, "9/100", 100),
        ProgressSectionItemState("Zombies, Run!", { modifier: Modifier, scale: ContentScale ->
            Image(painter = painterResource(
                id = R.drawable.ic_fsz),
                contentDescription = "",
                modifier = modifier,
                contentScale = scale)}, 7, "7/100", 100),
        ProgressSectionItemState("Zombies, Run!", null, 56, "56/100", 100),
        ProgressSectionItemState("Zombies, Run!", { modifier: Modifier, scale: ContentScale ->
            Image(painter = painterResource(
                id = R.drawable.ic_fsz),
                contentDescription = "",
                modifier = modifier,
                contentScale = scale)}, 100, "100/100", 100)
    )
}

/**
 * Sample card state for the previews, built from banner and logo drawables, a title item at 9 of
 * 100, and progressItems as the expandable list.
 */
@Composable
fun progressSectionStateMock(): ProgressSectionState {
    return ProgressSectionState(
        banner = { modifier: Modifier, scale: ContentScale ->
            Image(painter = painterResource(
                id = R.drawable.banner_zombieland),
                contentDescription = "",
                modifier = modifier,
                contentScale = scale)},
        brandLogo = { modifier: Modifier, scale: ContentScale ->
            Image(painter = painterResource(
            id = R.drawable.logo_zr_zombieland),
            contentDescription = "",
        modifier = modifier,
        contentScale = scale)},
        ProgressSectionItemState("Zombies, Run!", null, 9, "9/100", 100),
        progressItems()
    )
}

/**
 * Full-screen preview of a logged-out user: the sign-in prompt shows, the graph is left out
 * because graphState is null, and the longest-run row is skipped because it is null. Both insets
 * are 0.dp.
 */
@ZrxComposePreview
@Composable
internal fun StatisticsViewPreview() {
    ZrxTheme.Theme {
        ZrxTheme.StatisticsView(
            modifier = Modifier,
            state = StatisticsViewState(
                isLoggedIn = false,
                graphState = null,
                personalBestCarouselItems = personalBestItemsMock(),
                longestRun = null,
                totalRunsStarted = "0",
                totalWorkoutsCompleted = "0",
                storiesProgress = listOf(progressSectionStateMock())
            ),
            loginAction = { },
            onNavigateBack = { },
            onPeriodSelected = { },
            onTypeSelected = { },
            loadGraph = { },
            loadGraphFromLabel = { },
            clickBar = { },
            topPadding = 0.dp,
            bottomPadding = 0.dp)
    }
}

/**
 * Preview of the sign-in prompt on its own, with a button that does nothing.
 */
@ZrxComposePreview
@Composable
internal fun LoginSectionPreview() {
    ZrxTheme.Theme {
        LoginSection(
            modifier = Modifier,
            buttonAction = { }
        )
    }
}

/**
 * Preview of a single carousel tile with a fixed tile colour.
 */
@ZrxComposePreview
@Composable
internal fun PersonalBestCarouselItemPreview() {
    ZrxTheme.Theme {
        PersonalBestCarouselItem(
            modifier = Modifier,
            item = PersonalBestCarouselItem(
                name = "5K",
                time = "00:35:02",
                details = "Mon 1 Jan 2021",
                color =  Color(0xFFFF753B)
            )
        )
    }
}

/**
 * Preview of the carousel with the four sample entries.
 */
@ZrxComposePreview
@Composable
internal fun PersonalBestCarouselPreview() {
    ZrxTheme.Theme {
        PersonalBestCarousel(
            modifier = Modifier,
            carouselItems = personalBestItemsMock()
        )
    }
}

/**
 * Preview of a list item with no icon at 9 of 100.
 */
@ZrxComposePreview
@Composable
internal fun ProgressSectionItemPreview() {
    ZrxTheme.Theme {
        ProgressSectionItem(
            modifier = Modifier,
            ProgressSectionItemState("Zombies, Run!", null, 9, "9/100", 100)
        )
    }
}

/**
 * Preview of the collapsed banner area with a logo, showing the ExpandMore chevron.
 */
@ZrxComposePreview
@Composable
internal fun ProgressTitleSectionPreview() {
    ZrxTheme.Theme {
        ProgressTitleSection(
            modifier = Modifier,
            banner = { modifier: Modifier, scale: ContentScale ->
            Image(painter = painterResource(
                id = R.drawable.banner_zombieland),
                contentDescription = "",
                modifier = modifier,
                contentScale = scale)},
            brandLogo = { modifier: Modifier, scale: ContentScale ->
                Image(painter = painterResource(
                    id = R.drawable.logo_zr_zombieland),
                    contentDescription = "",
                modifier = modifier,
                contentScale = scale)},
            progressSectionItemState = ProgressSectionItemState("Zombies, Run!", null, 9, "9/100", 100),
            expanded = false
        )
    }
}

/**
 * Preview of one card; it starts collapsed, so only the banner area shows until it is tapped.
 */
@ZrxComposePreview
@Composable
internal fun ProgressSectionPreview() {
    ZrxTheme.Theme {
        ProgressSection(
            modifier = Modifier,
            state = progressSectionStateMock()
        )
    }
}

/**
 * Preview of the personal-best block with all three stats present, so all three rows and their
 * dividers appear.
 */
@ZrxComposePreview
@Composable
internal fun PersonalBestSectionPreview() {
    ZrxTheme.Theme {
        PersonalBestSection(
            modifier = Modifier,
            personalBestCarouselItems = personalBestItemsMock(),
            longestRun = "2h 20m",
            totalRunsStarted = "20",
            totalWorkoutsCompleted = "20"
        )
    }
}

/**
 * Preview of the bar on its own. The label is passed separately from the fraction, so here the bar
 * shows 0.75 while the text reads 50/100.
 */
@ZrxComposePreview
@Composable
 internal fun ProgressBarPreview() {
    ZrxTheme.Theme {
        ProgressBar(
            modifier = Modifier,
            progress = 0.75f,
            value = "50/100"
        )
    }
}
