/*
 * Captures one Int and, when invoked with a Composer and an Int, forwards all three to
 * episodeDetailsLambda9.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function2

class EpisodeDetailsLambda9(
    val value: Int,
) : Function2<Any, Any, Any?> {
    override fun invoke(p1: Any, p2: Any): Any? {
        return episodeDetailsLambda9(value, p1 as Composer, p2 as Int)
    }
}
