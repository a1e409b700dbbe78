package com.dalralix.uitheme.tooltips

import android.graphics.Rect
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.dalralix.uitheme.ZrxWhite
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A component that shows a popup when the requesterView is clicked and hides it again after two seconds.
 *
 * @param modifier The modifier to be applied to the requesterView. --optional.
 * @param requesterView The view that triggers the popup; it receives the modifier that handles the click.
 * @param tooltipContent The content of the popup.
 * @param showTooltip True if a click on the requesterView should toggle the popup, false otherwise.
 * @param onClick The action invoked on every click of the requesterView.
 */
@Composable
public fun TooltipPopup(
    modifier: Modifier = Modifier,
    requesterView: @Composable Modifier.() -> Unit,
    tooltipContent: @Composable () -> Unit,
    showTooltip: Boolean,
    onClick: () -> Unit
) {
    var isShowTooltip by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }
    // The root view's visible display frame excludes areas such as system bars, so placement is
    // relative to what is on screen.
    val rootView = LocalView.current.rootView

    if (isShowTooltip) {
        TooltipPopup(
            position = position,
            onDismissRequest = {
                isShowTooltip = !isShowTooltip
            },
            content = tooltipContent
        )
    }

    modifier
        .noRippleClickable {
            // Runs on every click, even when showTooltip is false.
            onClick.invoke()
            if (showTooltip) {
                isShowTooltip = !isShowTooltip
                scope.launch {
                    // Every click starts its own 2000 ms timer, and none is cancelled. Any timer
                    // that finishes sets the popup hidden.
                    delay(2000)
                    isShowTooltip = false
                }
            }
        }
        .onGloballyPositioned {
            position = calculateTooltipPopupPosition(
                view = rootView,
                coordinates = it
            )
        }
        .also {
            // The caller must apply this modifier, or the click handling and positioning have no
            // effect.
            requesterView.invoke(it)
        }
}

/**
 * A component that shows a popup next to the requesterView while [isShowTooltip] is true.
 * Showing and hiding the popup is managed by the caller.
 *
 * @param modifier The modifier to be applied to the requesterView. --optional.
 * @param requesterView The view the popup is attached to; it receives the modifier used to locate it.
 * @param tooltipContent The content of the popup.
 * @param isShowTooltip True if the popup should be shown, false otherwise.
 * @param onDismissRequest Callback that is called when the popup requests to be dismissed --optional.
 */
@Composable
public fun FixedTooltipPopup(
    modifier: Modifier = Modifier,
    requesterView: @Composable Modifier.() -> Unit,
    tooltipContent: @Composable () -> Unit,
    isShowTooltip: Boolean,
    onDismissRequest: (() -> Unit)? = null
) {
    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }
    val rootView = LocalView.current.rootView

    if (isShowTooltip) {
        TooltipPopup(
            position = position,
            onDismissRequest = onDismissRequest,
            content = tooltipContent
        )
    }

    modifier.onGloballyPositioned {
        position = calculateTooltipPopupPosition(
            view = rootView,
            coordinates = it
        )
    }.also {
        // The caller must apply this modifier, or the popup position is never updated.
        requesterView.invoke(it)
    }
}

@Composable
public fun TooltipPopup(
    position: TooltipPopupPosition,
    backgroundShape: Shape = MaterialTheme.shapes.medium,
    backgroundColor: Color = Color.ZrxWhite,
    arrowHeight: Dp = 8.dp,
    horizontalPadding: Dp = 16.dp,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val offset = position.offset
    val density = LocalDensity.current
    val horizontalPaddingPx = with(density) { horizontalPadding.toPx() }
    // Starts at the anchor centre and is then replaced by the provider's callback. With no
    // remember key, later positions reach it only through that callback.
    var arrowPosition by remember { mutableStateOf(position.centerPositionX) }
    // The bubble is pushed away by the arrow height plus 5 px, because the arrow is drawn outside
    // the bubble's bounds.
    val arrowHeightPx = (with(density) { arrowHeight.toPx() }).roundToInt() + 5
    val (alignment, popupOffset) = when (position.alignment) {
        TooltipAlignment.TopCenter -> Alignment.TopCenter to offset.copy(y = offset.y + arrowHeightPx)
        TooltipAlignment.BottomCenter -> Alignment.BottomCenter to offset.copy(y = offset.y - arrowHeightPx)
    }
    // Only alignment and popupOffset rebuild the provider; centerPositionX and the padding are
    // captured when it is created.
    val alignmentOffsetPositionProvider = remember(alignment, popupOffset) {
        TooltipAlignmentOffsetPositionProvider(
            alignment = alignment,
            offset = popupOffset,
            centerPositionX = position.centerPositionX,
            horizontalPadding = horizontalPaddingPx,
            onPositionCalculated = { arrowPosition = it }
        )
    }
    Popup(
        popupPositionProvider = alignmentOffsetPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            dismissOnBackPress = false
        )
    ) {
        BubbleLayout(
            modifier = Modifier
                .padding(horizontal = horizontalPadding, vertical = 0.dp)
                .background(backgroundColor, backgroundShape),
            alignment = position.alignment,
            arrowHeight = arrowHeight,
            arrowPositionX = arrowPosition
        ) {
            content()
        }
    }
}

@Composable
public fun BubbleLayout(
    modifier: Modifier = Modifier,
    alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    arrowHeight: Dp,
    arrowPositionX: Float,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val arrowHeightPx = with(density) { arrowHeight.toPx() }

    Box(
        modifier
            .drawBehind {
                // An x of zero or below draws no arrow.
                if (arrowPositionX <= 0) return@drawBehind

                // Triangle pointing up from the top edge or down from the bottom edge
                val path = Path().apply {
                    if (alignment == TooltipAlignment.TopCenter) {
                        moveTo(arrowPositionX, 0f)
                        // The triangle is 2 × arrowHeight wide at its base and sticks out past the
                        // box. With 8.dp at density 2, that is 16 px tall on a 32 px base.
                        lineTo(arrowPositionX - arrowHeightPx, 0f)
                        lineTo(arrowPositionX, 0f - arrowHeightPx)
                        lineTo(arrowPositionX + arrowHeightPx, 0f)
                        lineTo(arrowPositionX, 0f)
                    } else {
                        moveTo(arrowPositionX, size.height)
                        lineTo(arrowPositionX + arrowHeightPx, size.height)
                        lineTo(arrowPositionX, size.height + arrowHeightPx)
                        lineTo(arrowPositionX - arrowHeightPx, size.height)
                        lineTo(arrowPositionX, size.height)
                    }
                    drawPath(
                        this,
                        color = Color.ZrxWhite,
                    )
                }.also {
                    it.close()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        content.invoke()
    }
}

public fun calculateTooltipPopupPosition(
    view: View,
    coordinates: LayoutCoordinates?
): TooltipPopupPosition {
    // Without coordinates, the default position is returned.
    return if (coordinates == null) {
        TooltipPopupPosition()
    } else {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val viewRect = coordinates.boundsInWindow()
        // Space above the anchor inside the visible frame, and the line below gives the space
        // under it. When there is less room above, the popup opens below the anchor with its arrow
        // on the top edge; a tie opens it above.
        val top = viewRect.top - rect.top
        val bottom = (rect.bottom - rect.top) - viewRect.bottom
        val centerPositionX = viewRect.right - ((viewRect.right - viewRect.left) / 2)
        // The offset is measured from the visible frame's centre. For example, with a frame from 0
        // to 1080 (centre 540) and an anchor from 100 to 300 (centre 200), the offset is -340.
        val centerPositionXOffset = centerPositionX - rect.centerX()
        if (top < bottom) {
            TooltipPopupPosition(
                offset = IntOffset(centerPositionXOffset.toInt(), coordinates.size.height),
                alignment = TooltipAlignment.TopCenter,
                centerPositionX = centerPositionX
            )
        } else {
            TooltipPopupPosition(
                offset = IntOffset(centerPositionXOffset.toInt(), -coordinates.size.height),
                alignment = TooltipAlignment.BottomCenter,
                centerPositionX = centerPositionX
            )
        }
    }
}

public fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = composed {
    // A null indication with a remembered source removes the ripple while keeping clicks.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        onClick()
    }
}
