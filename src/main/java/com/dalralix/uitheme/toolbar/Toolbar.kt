/*
 * Draws screen headers in Compose, either at a fixed height or collapsing as the screen scrolls.
 * Each entry point turns on edge-to-edge bars, reads the top system-bar inset and adds it to the
 * HeaderHeights value, so the header and the content padding both cover the status bar. In the
 * collapsing variant, a saved ExitUntilCollapsedState receives vertical scroll deltas through a
 * nested-scroll connection before the content does, and its progress is passed to TopHeaderBar.
 * TopHeaderBar stacks the background, the toolbar row and the title. The row writes the measured
 * widths of its back icon and action button into shared state, and the title reads them on the
 * next composition to keep clear of them.
 */
package com.dalralix.uitheme.toolbar

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.LocalActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.sp
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxButtonRed
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.scrollflags.ExitUntilCollapsedState
import com.selbevo.uitheme.R

/**
 * Test tags set on the toolbar row, the title text and the background box, so each can be found in
 * the semantics tree.
 */
const val TOOLBAR_TEST_TAG = "toolbar_test_tag"
const val TITLE_TEST_TAG = "title_test_tag"
const val BACKGROUND_TEST_TAG = "background_test_tag"
/**
 * Custom semantics key that holds the drawable id shown by Background. The extension property
 * below delegates to it, so setting drawableId inside a semantics block stores the value under
 * this key.
 */
val DrawableId = SemanticsPropertyKey<Int>("DrawableResId")
var SemanticsPropertyReceiver.drawableId by DrawableId

@Composable
fun CustomStaticHeader(
    onBackButtonPress: (() -> Unit)? = null,
    headerHeight: HeaderHeights = HeaderHeights.MEDIUM,
    title: String,
    content: @Composable (Modifier) -> Unit
) {
    StatusBarColor()
    val statusBarHeight = deviceStatusBarHeight()
    Box(modifier = Modifier.fillMaxSize()) {
        // Max and min heights are equal, so Background gets a yOffset of 0. Progress 1 keeps the
        // title at its expanded position and size.
        TopHeaderBar(
            title = title,
            titleInitialFontSize = headerHeight.textSize,
            headerHeightMax = headerHeight.heightDp + statusBarHeight,
            headerHeightMin = headerHeight.heightDp + statusBarHeight,
            statusBarHeight = statusBarHeight,
            progress = 1f,
            imageResource = null,
            colorList = listOf(
                Color.ZrxButtonRed,
                Color.ZrxButtonRed
            ),
            onBackButtonPress = onBackButtonPress,
            actionText = null,
            actionTapped = {},
        )
        // The top padding equals the header height, so content starts just below it. Because
        // content is the later child of the Box, it draws above the header wherever the two
        // overlap.
        content.invoke(
            Modifier
                .padding(top = headerHeight.heightDp + statusBarHeight)
        )
    }
}

@Composable
fun CustomStaticHeader(
    onBackButtonPress: (() -> Unit)? = null,
    content: @Composable (Modifier) -> Unit,
    title: String,
) {
    StatusBarColor()
    val statusBarHeight = deviceStatusBarHeight()
    Box(modifier = Modifier.fillMaxSize()) {
        // Toolbar-height variant. Progress 0 lays the title out collapsed: it gets the TOOLBAR
        // font size and is centred vertically in the band under the status bar.
        TopHeaderBar(
            title = title,
            titleInitialFontSize = HeaderHeights.TOOLBAR.textSize,
            headerHeightMax = HeaderHeights.TOOLBAR.heightDp + statusBarHeight,
            headerHeightMin = HeaderHeights.TOOLBAR.heightDp + statusBarHeight,
            statusBarHeight = statusBarHeight,
            progress = 0f,
            imageResource = null,
            colorList = listOf(
                Color.ZrxButtonRed,
                Color.ZrxButtonRed
            ),
            onBackButtonPress = onBackButtonPress,
            actionText = null,
            actionTapped = {},
        )
        content.invoke(
            Modifier
                .padding(top = HeaderHeights.TOOLBAR.heightDp + statusBarHeight)
        )
    }
}

@Composable
fun CustomHeader(
    maxHeightInput: HeaderHeights= HeaderHeights.LARGE ,
    minHeightInput: HeaderHeights= HeaderHeights.TOOLBAR,
    colorList: List<Color>? = null,
    imageResource: Int? = null,
    onBackButtonPress: (() -> Unit)? = null,
    title: String,
    actionText: String?,
    actionTapped: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    // Edge-to-edge lets content draw behind the status bar, which is why both height bounds below
    // add the top inset.
    StatusBarColor()
    val statusBarHeight = deviceStatusBarHeight()
    val textSize = maxHeightInput.textSize
    val minHeight = minHeightInput.heightDp + statusBarHeight
    val maxHeight = maxHeightInput.heightDp + statusBarHeight

    val density = LocalDensity.current
    // The range is in whole pixels. For example, at density 2, bounds of 80dp and 176dp become
    // 160..352.
    val toolbarHeightRange = with(density) {
        IntRange(start = minHeight.roundToPx(), endInclusive = maxHeight.roundToPx())
    }
    // rememberSaveable with ExitUntilCollapsedState.Saver keeps the scroll state across
    // configuration changes and process recreation.
    val toolbarState = rememberToolbarState(toolbarHeightRange)

    // Vertical scroll is first applied to the toolbar; what it consumes is reported back
    val nestedScrollConnection = remember {
        // The connection is remembered once and writes into the same toolbarState. An upward drag
        // arrives as negative y, so subtracting it raises scrollOffset. The returned offset claims
        // toolbarState.consumed on y and nothing on x, and the scrollable child gets only the
        // remainder.
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                toolbarState.scrollOffset -= available.y
                return Offset(0f, toolbarState.consumed)
            }
        }
    }

    ScrollableScreenWithHeader(
        nestedScrollConnection,
        statusBarHeight,
        content,
        minHeight,
        maxHeight,
        textSize,
        toolbarState,
        colorList,
        imageResource,
        onBackButtonPress,
        title,
        actionText,
        actionTapped
    )

}

@Composable
private fun rememberToolbarState(toolbarHeightRange: IntRange): ToolbarState {
    // On first composition the state is built from the pixel range. After that the Saver restores
    // it, and this factory lambda does not run again.
    return rememberSaveable(saver = ExitUntilCollapsedState.Saver) {
        ExitUntilCollapsedState(toolbarHeightRange)
    }
}

@Composable
private fun ScrollableScreenWithHeader(
    nestedScrollConnection: NestedScrollConnection,
    statusBarHeight: Dp,
    content: @Composable (Modifier) -> Unit,
    minToolbarHeight: Dp,
    maxToolbarHeight: Dp,
    titleInitialSize: Int,
    toolbarState: ToolbarState,
    colorList: List<Color>? = null,
    imageResource: Int? = null,
    onBackButtonPress: (() -> Unit)?,
    title: String,
    actionText: String?,
    actionTapped: () -> Unit
) {
    // nestedScroll on the parent Box routes pre-scroll from any scrollable content inside it to
    // the connection first.
    Box(modifier = Modifier.nestedScroll(nestedScrollConnection)) {
        // The state's height plus offset, converted from pixels to dp, gives the header's current
        // visible height. The content's top padding follows this value.
        val toolbarHeight =
            with(LocalDensity.current) { (toolbarState.height + toolbarState.offset).toDp() }

        content.invoke(
            Modifier
                .fillMaxSize()
                .padding(top = toolbarHeight)
        )
        // The header is declared after the content, so here it draws on top of it.
        TopHeaderBar(
            title = title,
            titleInitialFontSize = titleInitialSize,
            headerHeightMax = maxToolbarHeight,
            headerHeightMin = minToolbarHeight,
            statusBarHeight = statusBarHeight,
            progress = toolbarState.progress,
            imageResource = imageResource,
            colorList = colorList,
            onBackButtonPress = onBackButtonPress,
            actionText = actionText,
            actionTapped = actionTapped,
        )
    }
}

@Composable
fun TopHeaderBar(
    title: String,
    titleInitialFontSize: Int,
    headerHeightMax: Dp,
    headerHeightMin: Dp,
    statusBarHeight: Dp,
    progress: Float,
    imageResource: Int? = null,
    colorList: List<Color>? = null,
    onBackButtonPress: (() -> Unit)?,
    actionText: String?,
    actionTapped: () -> Unit
) {
    // Heights are rounded to pixels before their difference is taken, because graphicsLayer
    // translation is in pixels.
    val density = LocalDensity.current
    val minHeight = with(density) { headerHeightMin.roundToPx() }.toFloat()
    val maxHeight = with(density) { headerHeightMax.roundToPx() }.toFloat()
    // Toolbar's onGloballyPositioned callbacks fill these with the widths of the back icon and the
    // action button. They stay 0 when those views are absent, and also on the first frame before
    // layout has run.
    val extraRightPadding = remember { mutableStateOf(0f) }
    val extraLeftPadding = remember { mutableStateOf(0f) }
    val heightDifference: Float = maxHeight - minHeight
    Box {
        // yOffset is heightDifference times (progress − 1): 0 at progress 1 and −heightDifference
        // at progress 0, so the background slides up as the header collapses. For example, with
        // 176dp max, 80dp min and progress 0.5, it moves up by the pixel equivalent of 48dp.
        Background(headerHeightMax, progress, heightDifference * progress - heightDifference, imageResource, colorList)
        Toolbar(extraRightPadding, extraLeftPadding, statusBarHeight, onBackButtonPress, actionText, actionTapped)
        // The 16dp gap is added only when a width was measured, so with no icon or action the
        // title keeps its plain 16dp margins.
        var textExtraRightPadding = extraRightPadding.value
        if (textExtraRightPadding != 0f) {
            textExtraRightPadding += with(density) { 16.dp.roundToPx() }
        }
        var textExtraLeftPadding = extraLeftPadding.value
        if (textExtraLeftPadding != 0f) {
            textExtraLeftPadding += with(density) { 16.dp.roundToPx() }
        }
        // The collapsed band passed to the title is TOOLBAR height plus the status bar, not
        // headerHeightMin. This keeps the collapsed title centred on the toolbar row whatever
        // minimum was chosen.
        Title(
            progress,
            headerHeightMax,
            HeaderHeights.TOOLBAR.heightDp + statusBarHeight,
            statusBarHeight,
            title,
            titleInitialFontSize,
            textExtraRightPadding,
            textExtraLeftPadding
        )
    }
}

@Composable
fun StatusBarColor() {
    // The host must be a ComponentActivity; the cast throws when LocalActivity is null or of
    // another type.
    val context = LocalActivity.current as ComponentActivity
    // lightBars is a constant false, so only the dark branches run and both bars stay transparent.
    // The effect is keyed on this constant, so it runs once on entering composition. onDispose
    // does nothing, so edge-to-edge stays on after the header leaves.
    val lightBars = false
    DisposableEffect(lightBars) {
        context.enableEdgeToEdge(
            statusBarStyle = if (lightBars) {
                SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
            } else {
                SystemBarStyle.dark(Color.Transparent.toArgb())
            },
            navigationBarStyle = if (lightBars) {
                SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
            } else {
                SystemBarStyle.dark(Color.Transparent.toArgb())
            },
        )
        onDispose { }
    }
}

@Composable
fun deviceStatusBarHeight(): Dp {
    val density = LocalDensity.current
    return with(density) { WindowInsets.systemBars.getTop(density).toDp() }
}

@Composable
fun deviceBottomNavigationHeight(): Dp {
    val density = LocalDensity.current
    return with(density) { WindowInsets.systemBars.getBottom(density).toDp() }
}

@Composable
private fun Background(
    height: Dp,
    progress: Float,
    yOffset: Float,
    imageResource: Int? = null,
    colorList: List<Color>? = null
) {
    // One tenth of the background height in pixels is the gradient's start line, so the top tenth
    // keeps the first colour.
    val minHeight = with(LocalDensity.current) {
        (1 * height.toPx() / 10)
    }
    Box(
        Modifier
            .fillMaxWidth()
            .height(height)
            .graphicsLayer {
                // With no colour list, the layer's alpha follows progress but is clamped to at
                // least 0.3. For example, progress 0.1 gives 0.3 and 0.6 gives 0.6. When a colour
                // list is given, the layer stays opaque.
                translationY = yOffset
                if (colorList == null) {
                    alpha = progress.coerceIn(
                        0.3f, 1f
                    )
                } else {
                    alpha = 1f
                }
            }
            .testTag(BACKGROUND_TEST_TAG)
    ) {
        // The image is drawn first, with the gradient box on top of it. Its semantics carry the
        // resource id under DrawableId.
        if (imageResource != null) {
            Image(
                painter = painterResource(id = imageResource),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { drawableId = imageResource },
                contentScale = ContentScale.FillBounds,
            )
        }
        // The default gradient runs from transparent to black below minHeight, darkening the image
        // toward the bottom. A supplied list replaces it; for example, two ZrxButtonRed entries
        // give one solid colour.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = colorList
                            ?: listOf(
                                Color.Transparent,
                                Color(0xFF000000)
                            ), startY = minHeight
                    )
                )
        )
    }
}

@Composable
private fun Toolbar(
    extraRightPadding: MutableState<Float>,
    extraLeftPadding: MutableState<Float>,
    statusBarHeight: Dp,
    onBackButtonPress: (() -> Unit)?,
    actionText: String?,
    actionTapped: () -> Unit
) {
    // An 8dp start padding plus the icon's own 8dp padding puts the arrow glyph 16dp from the
    // edge, matching the 16dp end padding.
    Row(
        Modifier
            .padding(top = statusBarHeight)
            .height(HeaderHeights.TOOLBAR.heightDp)
            .padding(start = 16.dp - 8.dp, end = 16.dp)
            .testTag(TOOLBAR_TEST_TAG),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Each time the icon is positioned, its measured width is written into extraLeftPadding,
        // and TopHeaderBar reads it on its next composition.
        if (onBackButtonPress != null) {
            Icon(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(onClick = onBackButtonPress)
                    .padding(8.dp)
                    .size(24.dp)
                    .onGloballyPositioned { coordinates ->
                        extraLeftPadding.value = coordinates.size.width.toFloat()
                    },
                imageVector = Icons.Default.ArrowBack, contentDescription = "", tint = Color.White
            )
        }

        // The weighted spacer pushes the action button to the end, whether or not a back icon is
        // present.
        Spacer(modifier = Modifier.weight(1f))
        if (actionText != null) {
            // onGloballyPositioned comes after clip, background and clickable, so the width it
            // reports covers the whole button, including the Text's 20dp horizontal padding.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(color = Color(0x30FFFFFF))
                    .clickable { actionTapped() }
                    .onGloballyPositioned { coordinates ->
                        extraRightPadding.value = coordinates.size.width.toFloat()
                    }
            ) {
                Text(
                    modifier = Modifier.padding(vertical = 10.dp, horizontal = 20.dp),
                    text = actionText,
                    style = TextStyle(
                        fontSize = 15.sp, fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}

// Interpolates the title position, size and paddings between the expanded and collapsed header
@Composable
private fun Title(
    progress: Float,
    heightMax: Dp,
    heightMin: Dp,
    statusBarHeight: Dp,
    title: String,
    titleInitialFontSize: Int,
    textExtraRightPaddingPx: Float,
    textExtraLeftPaddingPx: Float
) {
    // fraction is 0 when fully expanded (progress 1) and 1 when collapsed (progress 0); every lerp
    // below uses it.
    val fraction = 1 - progress
    // This equals the TOOLBAR height, because TopHeaderBar passes TOOLBAR height plus the status
    // bar as heightMin.
    val heightWithoutStatusBar = heightMin - statusBarHeight

    // Holds the title height from the last layout. It is 0 on the first frame, so the first
    // position ignores the text height until it has been measured and the title recomposes.
    val titleHeight = remember { mutableStateOf(0f) }
    val titleHeightDp = with(LocalDensity.current) {
        titleHeight.value.toDp()
    }
    val textExtraRightPadding = with(LocalDensity.current) {
        textExtraRightPaddingPx.toDp()
    }
    val textExtraLeftPadding = with(LocalDensity.current) {
        textExtraLeftPaddingPx.toDp()
    }
    // Expanded, the title's bottom sits 28dp above the header's bottom edge; collapsed, it is
    // centred in the band under the status bar. For example, heightMax 176dp and a 34dp title give
    // y = 114dp at progress 1.
    val y = lerp(
        heightMax - titleHeightDp - 28.dp,
        statusBarHeight + heightWithoutStatusBar / 2 - titleHeightDp / 2,
        fraction
    )
    // Font size moves from the initial size to the TOOLBAR text size. lineHeight below stays at
    // the initial size throughout.
    val fontSize = lerp(titleInitialFontSize.sp, HeaderHeights.TOOLBAR.textSize.sp, fraction)

    // The start padding is a lerp of two lerps, so it moves along a curve rather than a straight
    // line. For example, with a 40dp left value, at fraction 0.5 startPaddingText = 43dp and
    // endPaddingText = 63dp, giving 53dp, against 36dp for a straight lerp from 16dp to 56dp.
    val startPaddingText =
        lerp(16.dp, (5 * (textExtraLeftPadding + 16.dp)) / 4, fraction)
    val endPaddingText =
        lerp((5 * (textExtraLeftPadding + 16.dp)) / 4, textExtraLeftPadding + 16.dp, fraction)

    val startPaddingTitle = lerp(startPaddingText, endPaddingText, fraction)
    // The end padding grows from 16dp to the right value plus 32dp. When an action exists, that
    // right value already includes TopHeaderBar's 16dp, so an 80dp button ends at 128dp.
    val endPaddingTitle =
        lerp(16.dp, textExtraRightPadding + 16.dp + 16.dp, fraction)

    // Two lines are allowed only near full expansion (progress ≥ 0.9); below that the title is cut
    // to one line with an ellipsis.
    val maxLines = if (progress >= 0.9f) {
        2
    } else {
        1
    }

    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = startPaddingTitle, end = endPaddingTitle)
            .wrapContentHeight()
            .graphicsLayer {
                // translationY shifts only the drawing, so y is measured from the text's laid-out
                // slot at the top of the header Box.
                translationY = y.toPx()
            }
            .onGloballyPositioned { coordinates ->
                titleHeight.value = coordinates.size.height.toFloat()
            }
            .testTag(TITLE_TEST_TAG),
        color = Color.White,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = titleInitialFontSize.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines
    )
}


// -> Preview functions
@Preview(heightDp = 1024)
@Composable
fun PreviewToolbar() {
    // Preview of the collapsing header, from LARGE to TOOLBAR, with an image and an action. The
    // 1024dp height leaves room for the full header.
    ZrxTheme.Theme {
        CustomHeader(
            maxHeightInput = HeaderHeights.LARGE,
            minHeightInput = HeaderHeights.TOOLBAR,
            imageResource = R.drawable.brand_selection_marvel_banner,
            onBackButtonPress = null,
            title = "TEST title",
            actionText = "skip",
            actionTapped = {},
            content = {

            }
        )
    }
}

@Preview
@Composable
fun PreviewToolbarStatic() {
    ZrxTheme.Theme {
        // Preview of the height-parameter overload with MEDIUM.
        CustomStaticHeader(
            onBackButtonPress = null,
            headerHeight = HeaderHeights.MEDIUM,
            title = "TEST title",
            content = { modifier ->

            }
        )
    }
}

@Preview
@Composable
fun PreviewToolbarStaticCustom() {
    ZrxTheme.Theme {
        // headerHeight is left out, so this call resolves to the toolbar-height overload.
        CustomStaticHeader(
            onBackButtonPress = null,
            title = "TEST title",
            content = { modifier ->

            }
        )
    }
}

@Preview
@Composable
fun PreviewTopHeader() {
    // A fixed 24dp inset is used instead of reading WindowInsets, which gives bounds of 176dp and
    // 80dp.
    val statusBarHeight = 24.dp
    TopHeaderBar(
        title = "TEST title",
        titleInitialFontSize = 28,
        headerHeightMax = 152.dp + statusBarHeight,
        headerHeightMin = 56.dp + statusBarHeight,
        statusBarHeight = statusBarHeight,
        progress = 1f,
        imageResource = R.drawable.brand_selection_marvel_banner,
        onBackButtonPress = {  },
        actionText = "skip",
        actionTapped = {},
    )
}

@Preview
@Composable
fun ToolbarPreview() {
    // Shows the row on its own with zero-initialised width states that nothing else reads.
    Toolbar(
        extraRightPadding = remember { mutableStateOf(0f) },
        extraLeftPadding = remember { mutableStateOf(0f) },
        statusBarHeight = 24.dp, onBackButtonPress = {  }, actionText = "skip", actionTapped = {  }
    )
}
