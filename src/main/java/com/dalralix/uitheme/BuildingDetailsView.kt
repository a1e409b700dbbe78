/*
 * Renders a scrollable building details screen from a BuildingDetailsViewState: a top spacer, an
 * image header with a back button, a details column, a bottom spacer and an optional demolish
 * confirmation dialog. Data flows down from the view state, and every user action goes back up
 * through the state's lambdas, so the only state these composables keep is the scroll position.
 * Building rows and value lists share one rendering path: each BuildingValue is mapped to a
 * drawable by its type and drawn by IconInfo with an alpha passed in. That alpha is how
 * unavailable buildings appear faded. Two sample BuildingInfo values feed the preview at the end.
 */
package com.dalralix.uitheme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.DoNotDisturbOn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.selbevo.uitheme.R

/**
 * Sample building that is both available and used, with three benefits and two costs. Its image
 * lambda forwards modifier, content scale and alpha to Image, so the fade chosen by the row
 * reaches the picture.
 */
val mockBuildingInfo = BuildingInfo(
    id = "12345",
    image = { modifier, contentScale, alpha ->
        Image(
            painter = painterResource(R.drawable.wall),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
            alpha = alpha
        )
    },
    name = "Armoury",
    benefits = listOf(
        BuildingValue(BuildingValueType.DEFENCE, "+15"),
        BuildingValue(BuildingValueType.MORALE, "+15"),
        BuildingValue(BuildingValueType.POPULATION, "+15")
    ),
    costs = listOf(
        BuildingValue(BuildingValueType.MATERIALS, "100"),
        BuildingValue(BuildingValueType.SUPPLIES, "100")
    ),
    requirement = "Requires: Town Hall",
    info = "Guns have become quite the commodity since the apocalypse began. The Armoury is Abel’s vault for the majority of weapons found out in the field. Handy when trading with nearby settlements. Or killing zombies.",
    isAvailable = true,
    isUsed = true
)

/**
 * Counterpart sample with isAvailable and isUsed both false. BuildingItemInfoView therefore draws
 * it at half alpha, disables its click and shows its cost list instead of the check icon.
 */
val mockBuildingDisabledInfo = BuildingInfo(
    id = "12345",
    image = { modifier, contentScale, alpha ->
        Image(
            painter = painterResource(R.drawable.wall),
            contentDescription = null,
            modifier = modifier,
            contentScale = contentScale,
            alpha = alpha
        )
    },
    name = "Armoury",
    benefits = listOf(
        BuildingValue(BuildingValueType.DEFENCE, "+15 Defense"),
    ),
    costs = listOf(
        BuildingValue(BuildingValueType.MATERIALS, "100"),
    ),
    requirement = "Requires: Town Hall",
    info = "Guns have become quite the commodity since the apocalypse began. The Armoury is Abel’s vault for the majority of weapons found out in the field. Handy when trading with nearby settlements. Or killing zombies.",
    isAvailable = false,
    isUsed = false
)

/**
 * topPadding and bottomPadding default to the device status bar and bottom navigation heights, so
 * content clears both bars; the preview overrides them with 70 dp and 0 dp.
 */
@Composable
fun ZrxTheme.BuildingDetailsView(
    viewState: BuildingDetailsViewState,
    modifier: Modifier = Modifier,
    topPadding: Dp = deviceStatusBarHeight(),
    bottomPadding: Dp = deviceBottomNavigationHeight()
) {

    // The whole screen scrolls as one column, and rememberScrollState keeps the offset across
    // recompositions. The caller's modifier comes before verticalScroll, so any size it sets
    // bounds the scroll viewport.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
    ) {

        // Both padding spacers sit inside the scrolling column, so they scroll away with the
        // content rather than staying fixed.
        Spacer(modifier = Modifier.height(topPadding))

        TopSection(
            modifier = Modifier,
            image = viewState.image,
            onBackClick = viewState.onBackClick
        )

        DetailsSection(
            viewState = viewState,
            modifier = Modifier
        )

        Spacer(modifier = Modifier.height(bottomPadding))

        // This composable only reads demolishConfirmationVisible and never sets it, so showing and
        // hiding the dialog depends entirely on whoever builds the view state. Both the cancel
        // button and a dismiss request call demolishCancelled, so dismissing the dialog counts as
        // a cancel.
        if (viewState.demolishConfirmationVisible) {
            ZrxTheme.AlertDialog(
                title = R.string.are_you_sure,
                description = R.string.base_widget_destroy_description,
                dismissButtonText = R.string.global_cancel,
                onDismissButtonClick = viewState.demolishCancelled,
                confirmButtonText = R.string.base_widget_destroy,
                onConfirmButtonClick = viewState.demolishConfirmed,
                onDismissRequest = viewState.demolishCancelled
            )
        }

    }
}

@Composable
fun TopSection(
    modifier: Modifier,
    image: @Composable (Modifier, ContentScale) -> Unit,
    onBackClick: () -> Unit
) {
    // The Box stacks the back icon over the image.
    Box(
        modifier = modifier
    ) {

        // zIndex(1f) keeps the icon above the image, which is declared later and would otherwise
        // draw on top. The outer 8 dp padding offsets the icon from the edge, and the clip makes
        // the ripple circular. The inner 8 dp padding after clickable enlarges the touch area to
        // the glyph plus 16 dp on each axis.
        Icon(
            modifier = Modifier
                .zIndex(1f)
                .padding(start = 8.dp)
                .clip(CircleShape)
                .clickable { onBackClick() }
                .padding(8.dp),
            imageVector = Icons.Default.ArrowBackIosNew,
            contentDescription = null,
            tint = Color.White
        )

        // The header image gets a fixed 180 dp height at full width with ContentScale.Fit, so it
        // is scaled to fit inside that box rather than cropped. Unlike BuildingInfo.image, this
        // slot takes no alpha.
        image(
            Modifier
                .height(180.dp)
                .fillMaxWidth(),
            ContentScale.Fit
        )
    }
}

@Composable
fun DetailsSection(
    viewState: BuildingDetailsViewState,
    modifier: Modifier = Modifier,
) {
    // The 16 dp horizontal padding applies to every details section, while the header image
    // outside this column stays edge to edge.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
    ) {

        Text(
            text = viewState.name,
            style = MaterialTheme.typography.zrxEpisodeTitle
        )

        Text(
            text = viewState.level,
            color = Color.zrxGraySubtitle,
            style = MaterialTheme.typography.zrxDetail
        )

        // The building's own benefits go in a wrapping row at full opacity, since the horizontal
        // list always passes alpha 1f.
        HorizontalBuildingValueListSection(
            modifier = Modifier.padding(top = 8.dp),
            values = viewState.benefits
        )

        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = viewState.description,
            style = MaterialTheme.typography.zrxMainContent
        )

        // upgradeLevel is a single optional BuildingInfo wrapped in a one-element list so it can
        // reuse the list view. When it is null, the section and its title are omitted.
        viewState.upgradeLevel?.let {
            BuildingListInfoView(
                modifier = Modifier.padding(top = 30.dp),
                buildingsInfo = listOf(it),
                title = stringResource(id = R.string.base_upgradeTitle),
                onClick = viewState.onClick
            )
        }

        // An empty addons list hides the whole section, including its title. Upgrade and addon
        // rows share viewState.onClick, so the handler can tell them apart only by the building id
        // it receives.
        if (viewState.addons.isNotEmpty()) {
            BuildingListInfoView(
                modifier = Modifier.padding(top = 30.dp),
                buildingsInfo = viewState.addons,
                title = stringResource(id = R.string.base_addonsTitle),
                onClick = viewState.onClick
            )
        }


        // The demolish button only calls demolishClick; the confirmation dialog is driven
        // separately by demolishConfirmationVisible.
        if (viewState.canBeDemolished) {
            DemolishSection(
                modifier = Modifier.padding(top = 30.dp),
                onClick = viewState.demolishClick
            )
        }
    }
}

/**
 * Renders a title, a 10 dp gap and then one row per building, spaced 10 dp apart. The rows are
 * composed eagerly in a plain Column rather than a lazy list, so they measure normally inside the
 * outer verticalScroll.
 */
@Composable
fun BuildingListInfoView(
    modifier: Modifier,
    buildingsInfo: List<BuildingInfo>,
    title: String,
    onClick: (id: String) -> Unit
) {
    Column(modifier = modifier) {

        Text(
            text = title,
            style = MaterialTheme.typography.zrxActivityListTitle
        )

        Spacer(modifier = Modifier.height(10.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {

            for (buildingInfo in buildingsInfo) {

                BuildingItemInfoView(
                    modifier = Modifier,
                    buildingInfo = buildingInfo,
                    onClick = onClick
                )

            }
        }
    }
}

/**
 * A row is clickable only when its building is available and not yet used. Neither sample fires
 * onClick: mockBuildingInfo is used and mockBuildingDisabledInfo is unavailable. Only an
 * available, unused row calls onClick with its id.
 */
@Composable
fun BuildingItemInfoView(
    modifier: Modifier,
    buildingInfo: BuildingInfo,
    onClick: (id: String) -> Unit
) {
    // Unavailable buildings are drawn faded
    val alpha = if (buildingInfo.isAvailable) 1f else 0.5f

    // Clipping before background rounds the background, and clickable after the clip bounds the
    // ripple to the rounded shape. Padding comes last, so the touch area includes the 10 dp inset.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.zrxNearBlack)
            .clickable(enabled = buildingInfo.isAvailable && !buildingInfo.isUsed) { onClick(buildingInfo.id) }
            .padding(10.dp)
    ) {

        // The alpha is handed to the image lambda, so the picture fades only if that lambda
        // applies it.
        buildingInfo.image(
            Modifier.width(100.dp),
            ContentScale.Fit,
            alpha
        )

        Column(
            modifier = Modifier
                .padding(start = 10.dp)
        ) {

            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = buildingInfo.name,
                    style = MaterialTheme.typography.zrxButtonLabel,
                    color = Color.White.copy(alpha = alpha)
                )

                // The weighted spacer takes the leftover width and pushes the check icon or cost
                // list to the end of the row.
                Spacer(modifier = Modifier.weight(1f))

                // Used buildings show a green check in place of their costs. Unused ones show
                // their costs at full opacity even when unavailable, because the horizontal list
                // ignores the row's alpha.
                if (buildingInfo.isUsed) {
                    Icon(
                        modifier = Modifier.size(20.dp),
                        imageVector = Icons.Default.CheckCircle,
                        tint = Color.Green,
                        contentDescription = null
                    )
                } else {
                    HorizontalBuildingValueListSection(
                        modifier = Modifier,
                        values = buildingInfo.costs
                    )
                }
            }

            // Benefits are stacked vertically and faded with the row's alpha.
            VerticalBuildingValueListSection(
                modifier = Modifier.padding(top = 4.dp),
                values = buildingInfo.benefits,
                alpha = alpha
            )

            // A null info leaves out both the text and its 4 dp top padding.
            buildingInfo.info?.let { text ->
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = text,
                    style = MaterialTheme.typography.zrxDetail,
                    color = Color.White.copy(alpha = alpha)
                )
            }

            // The requirement text keeps its orange at full opacity, so it stays vivid even on a
            // faded, unavailable row.
            buildingInfo.requirement?.let { text ->
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = text,
                    style = MaterialTheme.typography.zrxDetail,
                    color = Color.zrxSupplyOrange
                )
            }

        }
    }
}

/**
 * Stacks values 4 dp apart with gray icons, and applies the given alpha to both icons and text.
 */
@Composable
fun VerticalBuildingValueListSection(
    modifier: Modifier,
    alpha: Float,
    values: List<BuildingValue>
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {

        for (value in values) {

            value.toIconInfoView(alpha, Color.zrxGraySubtitle)

        }

    }
}

/**
 * FlowRow wraps the values onto further lines when they exceed the available width. Icons are
 * always white and opacity is always 1f here.
 */
@Composable
fun HorizontalBuildingValueListSection(
    modifier: Modifier,
    values: List<BuildingValue>
) {

    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.Center
    ) {

        for (value in values) {

            value.toIconInfoView(1f, Color.zrxWhite)

        }

    }
}

/**
 * The when has no else branch and is used as a value, so it must cover every BuildingValueType. A
 * new type therefore fails to compile until it is mapped here. POPULATION and POPULATION_CAP share
 * one icon.
 */
@Composable
fun BuildingValue.toIconInfoView(
    alpha: Float,
    iconColor: Color,
    textColor: Color = Color.zrxGraySubtitle,
    textStyle: TextStyle = MaterialTheme.typography.zrxDetail,
    iconSize: Dp = 12.dp
) {
    val icon: Int = when (type) {
        BuildingValueType.POPULATION -> R.drawable.population_icon
        BuildingValueType.POPULATION_CAP -> R.drawable.population_icon
        BuildingValueType.DEFENCE -> R.drawable.defence_icon
        BuildingValueType.MORALE -> R.drawable.morale_icon
        BuildingValueType.MATERIALS -> R.drawable.materials_icon
        BuildingValueType.SUPPLIES -> R.drawable.supplies_icon
    }

    // The value's info string is shown as given, for example "+15" beside the defence icon.
    IconInfo(
        modifier = Modifier,
        iconResource = icon,
        text = info,
        alpha = alpha,
        iconSize = iconSize,
        textStyle = textStyle,
        textColor = textColor,
        iconColor = iconColor
    )
}

@Composable
fun IconInfo(
    modifier: Modifier,
    @DrawableRes iconResource: Int,
    text: String,
    alpha: Float,
    iconSize: Dp,
    textStyle: TextStyle,
    textColor: Color,
    iconColor: Color
) {

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One alpha value fades both parts of the row: it is copied into the icon tint here and
        // into the text color below.
        Icon(
            modifier = Modifier
                .height(iconSize),
            painter = painterResource(id = iconResource),
            tint = iconColor.copy(alpha = alpha),
            contentDescription = null
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = text,
            style = textStyle,
            color = textColor.copy(alpha = alpha)
        )
    }
}

/**
 * Centres a rounded demolish button and a description below it across the full width. Tapping the
 * button only calls onClick.
 */
@Composable
fun DemolishSection(
    modifier: Modifier,
    onClick: () -> Unit
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Uses the same clip, background, clickable and padding order as the building rows, so the
        // ripple and touch area match the rounded shape.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .background(Color.zrxGrayDivider)
                .clickable(onClick = onClick)
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier.size(16.dp),
                imageVector = Icons.Default.DoNotDisturbOn,
                contentDescription = null,
                tint = Color.White
            )

            Spacer(modifier = Modifier.width(12.dp))

            Text(
                text = stringResource(id = R.string.base_widget_destroy),
                color = Color.White,
                style = MaterialTheme.typography.zrxButtonLabel
            )
        }

        Spacer(modifier = Modifier.height(10.dp))

        // This text uses the same string resource as the confirmation dialog's description.
        Text(
            text = stringResource(id = R.string.base_widget_destroy_description),
            color = Color.zrxGraySubtitle,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.zrxButtonLabel
        )

    }

}

/**
 * Shows the full screen inside ZrxTheme.Theme using both samples. The addon list has one used row
 * and one unavailable row, the demolish section is visible and the dialog is hidden. Every
 * callback is a no-op, and orEmpty turns a null info into a blank description.
 */
@PreviewWithTheme
@Composable
fun BuildingDetailsViewPreview() {
    ZrxTheme.Theme {
        ZrxTheme.BuildingDetailsView(
            viewState = BuildingDetailsViewState(
                image = { modifier, contentScale ->
                    Image(
                        painter = painterResource(R.drawable.wall),
                        contentDescription = null,
                        modifier = modifier,
                        contentScale = contentScale
                    )
                },
                name = "Armoury",
                level = "Level 1",
                description = mockBuildingInfo.info.orEmpty(),
                benefits = mockBuildingInfo.benefits,
                upgradeLevel = mockBuildingInfo,
                addons = listOf(mockBuildingInfo, mockBuildingDisabledInfo),
                canBeDemolished = true,
                demolishConfirmationVisible = false,
                onBackClick = {},
                onClick = {},
                demolishClick = {},
                demolishConfirmed = {},
                demolishCancelled = {}
            ),
            modifier = Modifier,
            topPadding = 70.dp,
            bottomPadding = 0.dp
        )
    }
}
