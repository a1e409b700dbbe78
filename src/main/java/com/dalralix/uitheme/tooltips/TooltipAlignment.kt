/*
 * Lists the two alignments a tooltip can use: bottom center or top center.
 */
package com.dalralix.uitheme.tooltips

enum class TooltipAlignment {
    BottomCenter,
    TopCenter
}
