package com.dalralix.uitheme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

/**
 * Corner radii grow with component size: 4dp small, 10dp medium, 16dp large.
 */
val shapes =
  Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(10.dp),
    large = RoundedCornerShape(16.dp)
  )

@Composable
fun ZrxTheme.Theme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
  val colors = if (darkTheme) DarkColorPalette else DarkColorPalette
  // These locals read the top-level values, since a local is not in scope inside its own
  // initializer.
  val typography = typography
  val shapes = shapes
  MaterialTheme(
    colors = colors,
    typography = typography,
    shapes = shapes,
    content = content
  )
}

/** The same theme, called with the receiver as its first argument, as the screens' fragments call it; the
 * content draws in the theme's scope. */
@Composable
fun Theme(theme: ZrxTheme, darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable ZrxTheme.() -> Unit) =
  theme.Theme(darkTheme) { theme.content() }
