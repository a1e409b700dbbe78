/*
 * Holds no state and casts its four inputs to LazyItemScope, Int, Composer and Int, then passes
 * them to toolbarLambda12.
 */
package com.dalralix.uitheme.toolbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function4

class ToolbarLambda12 : Function4<Any, Any, Any, Any, Any?> {
    override fun invoke(p1: Any, p2: Any, p3: Any, p4: Any): Any? {
        return toolbarLambda12(p1 as LazyItemScope, p2 as Int, p3 as Composer, p4 as Int)
    }
}
