/*
 * Holds a callback and a text, and each invoke forwards both in that order to
 * episodeDetailsLambda37, returning its result.
 */
package com.dalralix.uitheme.episodeDetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class EpisodeDetailsLambda37(
    val callback: Function1<Any, Any?>,
    val text: String,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return episodeDetailsLambda37(callback, text)
    }
}
