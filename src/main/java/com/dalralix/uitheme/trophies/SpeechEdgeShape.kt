/*
 * Builds a Compose speech-bubble outline: a rectangle with quadratic-curve rounded corners and a
 * pointed bulge sticking out past its right edge, returned as a generic outline.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class SpeechEdgeShape(private val cornerRadius: Float = 40f) : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path()
        val width = size.width
        val height = size.height
        // The pointer depth scales with height; for height 100 the bulge is 30, so the tip sits at
        // x = width + 30, outside the given size.
        val bulge = height * 0.3f

        path.moveTo(0f, 0f)
        path.lineTo(width - cornerRadius, 0f)
        path.quadraticBezierTo(width, 0f, width, cornerRadius)

        // Pointer bulging out of the right edge around the vertical middle
        val midY = height * 0.5f
        path.quadraticBezierTo(width, height * 0.4f, width + bulge, midY)
        // The second curve brings the path back to the right edge at midY + bulge, which is 80 for
        // height 100.
        path.quadraticBezierTo(width, midY, width, midY + bulge)

        path.lineTo(width, height - cornerRadius)
        path.quadraticBezierTo(width, height, width - cornerRadius, height)
        path.lineTo(cornerRadius, height)
        path.quadraticBezierTo(0f, height, 0f, height - cornerRadius)
        path.lineTo(0f, cornerRadius)
        path.quadraticBezierTo(0f, 0f, cornerRadius, 0f)
        path.close()
        return Outline.Generic(path)
    }
}
