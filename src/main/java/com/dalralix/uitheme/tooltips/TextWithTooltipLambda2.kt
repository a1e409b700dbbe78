/*
 * Holds no state and casts its two inputs to Composer and Int before forwarding them to
 * textWithTooltipLambda2.
 */
package com.dalralix.uitheme.tooltips

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class TextWithTooltipLambda2 : Function2<Any, Any, Any?> {
    override fun invoke(p1: Any, p2: Any): Any? {
        return textWithTooltipLambda2(p1 as Composer, p2 as Int)
    }
}
