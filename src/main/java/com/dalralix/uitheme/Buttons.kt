/*
 * Button composables for the theme, written mostly as extensions on ZrxTheme. ButtonRed,
 * ButtonGreen, ButtonBlue, ButtonGray and ButtonBasic each build a ButtonColors value and hand
 * everything else to the private ButtonBase, which lays out an optional icon followed by optional
 * text. ButtonWithProgress and ButtonWithCircularLoading fill their own Button content. One stacks
 * a linear progress bar under the icon and text. The other swaps the icon and text for a spinner
 * while loading. ZrxOutlinedButton is a separate outlined variant, and Buttons renders one sample
 * of six of them for the design-time preview.
 */
package com.dalralix.uitheme

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize

import com.selbevo.uitheme.R

/**
 * Design-time preview that draws the sample buttons inside ZrxTheme.Theme.
 */
@Preview
@Composable
private fun ButtonsPreview() {
    ZrxTheme.Theme {
        Buttons()
    }
}

/**
 * Emits six sample buttons, each with a no-op click and the same caller modifier. There is no
 * Column or Row here, so the buttons are arranged by whatever layout calls this. The samples cover
 * icon plus text, icon only (green) and text only (blue). The progress sample uses 0.1, so its bar
 * is drawn about a tenth full, and the loading sample uses false, so it shows its icon and text.
 */
@SuppressLint("ComposableNaming", "ModifierParameter")
@Composable
internal fun Buttons(
    modifier: Modifier = Modifier
) {
    // Button RED
    ZrxTheme.ButtonRed(
        {},
        modifier,
        icon = painterResource( id =  R.drawable.icon_walking_man),
        text = "Button Label"
    )

    // Button GREEN
    ZrxTheme.ButtonGreen(
        {},
        modifier,
        icon = painterResource( id =  R.drawable.icon_walking_man)
    )

    // Button BLUE
    ZrxTheme.ButtonBlue(
        {},
        modifier,
        text = "Button Label"
    )

    // Button GRAY
    ZrxTheme.ButtonGray(
        {},
        modifier,
        icon = painterResource( id =  R.drawable.icon_walking_man),
        text = "Button Label"
    )


    // Button WITH PROGRESS
    ZrxTheme.ButtonWithProgress(
        {},
        modifier,
        icon = painterResource(id = R.drawable.icon_walking_man),
        text = "Button Label",
        progress = 0.1f
    )

    // Button WITH CIRCULAR LOADING
    ZrxTheme.ButtonWithCircularLoading(
        {},
        modifier,
        icon = painterResource(id = R.drawable.icon_walking_man),
        text = "Button Label",
        isLoading = false
    )
}

/**
 * Shared body of the color variants. The shape always comes from MaterialTheme.shapes.medium, and
 * callers control only colors, padding, border, elevation and enablement. The 20/10 dp padding
 * default applies only when contentPadding is omitted. Every public variant in this file passes
 * its own value, defaulting to ButtonDefaults.ContentPadding. icon and text have no defaults, so
 * each caller must state them, even as null.
 */
@Composable
private fun ButtonBase(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = PaddingValues(
        start = 20.dp,
        top = 10.dp,
        end = 20.dp,
        bottom = 10.dp
    ),
    icon: Painter?,
    iconModifier: Modifier = Modifier,
    text: String?
) {
    // Button lays out its content lambda in a Row, so the icon and text below sit side by side.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = MaterialTheme.shapes.medium,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        // The icon gets an 8 dp end gap only when text has visible characters. With text null, ""
        // or "  " the gap is 0 dp, so an icon-only button carries no trailing space.
        // Caller-supplied iconModifier comes first and the padding is appended after it.
        icon?.let {
            Icon(
                painter = it,
                contentDescription = "",
                modifier = iconModifier.padding(end = if (text.isNullOrBlank()) 0.dp else 8.dp)
            )
        }
        // Text is emitted for any non-null string, blank ones included. A blank label therefore
        // still adds an empty Text, even though the icon gap above drops to zero.
        text?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.button
            )
        }
    }
}

/**
 * Blue-by-default button whose colors come from backgroundColor with white content, unlike
 * ButtonBase callers. progress feeds LinearProgressIndicator, which treats it as a fraction: 0.1
 * draws a bar a tenth full and 1.0 a full bar.
 */
@Composable
fun ZrxTheme.ButtonWithProgress(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    text: String? = null,
    progress: Float,
    backgroundColor: Color = Color.ZrxBlueFrench
) = Button(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    shape = MaterialTheme.shapes.medium,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = Color.ZrxWhite
    ),
    contentPadding = contentPadding
) {

    // Stacks the icon and text row above the optional progress bar, and centers the row
    // horizontally in the column.
    Column {

        // --------- icon + text --------
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Uses a 5 dp gap before non-blank text, narrower than the 8 dp used in ButtonBase.
            icon?.let {
                Icon(
                    painter = it,
                    contentDescription = "",
                    modifier = Modifier.padding(end = if (text.isNullOrBlank()) 0.dp else 5.dp)
                )
            }
            text?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.button
                )
            }
        }

        // --------- progress bar --------
        if (progress == 0f) {
            // no progress bar
        } else {
            // The bar is drawn for every progress value except exactly 0f. Because this is an
            // exact float comparison, 0.0001f still shows a bar and a 2 dp spacer above it.
            Spacer(modifier = Modifier.height(2.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // fillMaxWidth(0.5f) sizes the bar to half the maximum width passed down. Its Row
                // has no alignment modifier, so the bar sits at the start edge of the column, not
                // centered under the label.
                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier.fillMaxWidth(0.5f)
                )
            }
        }
    }
}

/**
 * icon and text are required and non-null here, unlike the other variants, because the idle state
 * always shows both. colors can be overridden, with French blue and white as the default.
 */
@Composable
fun ZrxTheme.ButtonWithCircularLoading(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = Color.ZrxBlueFrench,
        contentColor = Color.ZrxWhite
    ),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter,
    text: String,
    isLoading: Boolean
) {

    // Holds the button's last laid-out size in pixels. It starts at Size.Zero until the first
    // layout pass, when the onGloballyPositioned callback writes it.
    var buttonSize by remember { mutableStateOf(Size.Zero) }

    // The size callback is appended after the caller's modifier, so it measures the button with
    // the caller's size modifiers already applied.
    Button(
        onClick = onClick,
        modifier = modifier.onGloballyPositioned { buttonSize = it.size.toSize() },
        enabled = enabled,
        interactionSource = interactionSource,
        elevation = elevation,
        shape = MaterialTheme.shapes.medium,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {

        // The density converts the painter's pixel size to dp, so the spinner can fill the same
        // box the icon would. For example, a 48 px wide painter at density 2 gives 24 dp.
        val density = LocalDensity.current

        val width = with(density) { icon.intrinsicSize.width.toDp() }
        val height = with(density) { icon.intrinsicSize.height.toDp() }

        Column {

            // visibility starts true, so the row below is shown from the first composition.
            val visibility by remember { mutableStateOf(true) }

            AnimatedVisibility(
                visible = visibility
            ) {
                // The row fills the button width and centers its content, so the spinner and the
                // icon plus text both appear centered.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While isLoading is true, the spinner replaces both icon and text, sized to
                    // the icon's intrinsic width and height. enabled is independent of isLoading,
                    // so clicks still reach onClick during loading unless the caller also disables
                    // the button.
                    if (isLoading) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .height(height)
                                .width(width)
                        )
                    } else {
                        // text is non-null here, so the icon always keeps its 5 dp end gap.
                        Icon(
                            painter = icon,
                            contentDescription = "",
                            modifier = Modifier.padding(end = 5.dp)
                        )
                        Text(
                            text = text,
                            style = MaterialTheme.typography.button
                        )
                    }
                }
            }
        }
    }
}

/**
 * Red background with white content. iconModifier is not exposed, so ButtonBase applies only its
 * own end padding to the icon.
 */
@Composable
fun ZrxTheme.ButtonRed(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    text: String? = null
) = ButtonBase(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = Color.ZrxButtonRed,
        contentColor = Color.ZrxWhite
    ),
    contentPadding = contentPadding,
    icon = icon,
    text = text
)

/**
 * Generic variant where the caller picks the background, which is required, and the content color,
 * which defaults to white. It sets no ButtonBase defaults of its own beyond what the other
 * variants pass.
 */
@Composable
fun ZrxTheme.ButtonBasic(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    text: String? = null,
    contentColor: Color = Color.ZrxWhite,
    backgroundColor: Color
) = ButtonBase(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = contentColor
    ),
    contentPadding = contentPadding,
    icon = icon,
    text = text
)

/**
 * Green variant using ZrxTableGreen as the background and white content.
 */
@Composable
fun ZrxTheme.ButtonGreen(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    text: String? = null
) = ButtonBase(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = Color.ZrxTableGreen,
        contentColor = Color.ZrxWhite
    ),
    contentPadding = contentPadding,
    icon = icon,
    text = text
)

/**
 * Blue variant using ZrxBlueFrench, the same default background as the progress and loading
 * buttons.
 */
@Composable
fun ZrxTheme.ButtonBlue(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    text: String? = null
) = ButtonBase(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = Color.ZrxBlueFrench,
        contentColor = Color.ZrxWhite
    ),
    contentPadding = contentPadding,
    icon = icon,
    text = text
)

/**
 * Gray variant, and the only color variant that forwards iconModifier. ButtonBase applies that
 * modifier first and then adds its own end padding to it.
 */
@Composable
fun ZrxTheme.ButtonGray(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    icon: Painter? = null,
    iconModifier: Modifier = Modifier,
    text: String? = null
) = ButtonBase(
    onClick = onClick,
    modifier = modifier,
    enabled = enabled,
    interactionSource = interactionSource,
    elevation = elevation,
    border = border,
    colors = ButtonDefaults.buttonColors(
        backgroundColor = Color.ZrxGrayDivider,
        contentColor = Color.ZrxWhite
    ),
    contentPadding = contentPadding,
    icon = icon,
    iconModifier = iconModifier,
    text = text
)

/**
 * A see-through button with a thin white outline, its corners rounded by roundCorner, its text in white.
 */
@Composable
fun ZrxOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    roundCorner: CornerSize = CornerSize(4.dp)
) = OutlinedButton(
    onClick = onClick,
    modifier = modifier,
    shape = RoundedCornerShape(roundCorner),
    border = BorderStroke(1.dp, Color.ZrxWhite),
    colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent, contentColor = Color.ZrxWhite)
) {
    // No color or style is given here, so Text takes the content color and text style that
    // OutlinedButton provides to its content, which is white from outlinedButtonColors.
    Text(text)
}
