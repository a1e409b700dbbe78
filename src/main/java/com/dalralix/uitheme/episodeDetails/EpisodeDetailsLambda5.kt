/*
 * Bundles a theme, a modifier, a text, a content function and two ints, and forwards them with the
 * caller's two arguments to episodeDetailsLambda5.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.ZrxTheme
import kotlin.jvm.functions.Function2

class EpisodeDetailsLambda5(
    val theme: ZrxTheme,
    val modifier: Modifier,
    val text: String,
    val content: Function2<Any, Any, Any?>,
    val first: Int,
    val second: Int,
) : Function2<Any, Any, Any?> {
    /**
     * p1 must be a Composer and p2 an Int, or the cast throws ClassCastException before the call.
     */
    override fun invoke(p1: Any, p2: Any): Any? {
        return episodeDetailsLambda5(theme, modifier, text, content, first, second, p1 as Composer, p2 as Int)
    }
}
