/*
 * Keeps a theme, a mutable list and an index, and on invoke forwards them with a Composer and an
 * Int to episodeDetailsLambda8.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import com.dalralix.uitheme.ZrxTheme
import kotlin.jvm.functions.Function2

class EpisodeDetailsLambda8(
    val theme: ZrxTheme,
    val list: MutableList<Any>,
    val index: Int,
) : Function2<Any, Any, Any?> {
    override fun invoke(p1: Any, p2: Any): Any? {
        return episodeDetailsLambda8(theme, list, index, p1 as Composer, p2 as Int)
    }
}
