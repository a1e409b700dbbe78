/*
 * Holds a callback and a text, and on each no-argument invoke hands both unchanged to
 * episodeDetailsLambda36.
 */
package com.dalralix.uitheme.episodeDetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class EpisodeDetailsLambda36(
    val callback: Function1<Any, Any?>,
    val text: String,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return episodeDetailsLambda36(callback, text)
    }
}
