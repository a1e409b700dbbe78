/*
 * Creates four ConstraintLayout references from the given scope, so an instance is tied to that
 * scope's layout.
 */
package com.dalralix.uitheme.utils.tooltips

import androidx.constraintlayout.compose.ConstraintLayoutScope

internal class TooltipReferences(scope: ConstraintLayoutScope) {
    val contactPointOrigin = scope.createRef()
    val contactPoint = scope.createRef()
    val tangent = scope.createRef()
    val tooltipContainer = scope.createRef()
}
