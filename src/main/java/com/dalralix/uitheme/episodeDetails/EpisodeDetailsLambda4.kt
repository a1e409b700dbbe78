/*
 * Pairs a callback with one mutable map entry and passes both to episodeDetailsLambda4 whenever it
 * is invoked with no arguments.
 */
package com.dalralix.uitheme.episodeDetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class EpisodeDetailsLambda4(
    val callback: Function1<Any, Any?>,
    val entry: MutableMap.MutableEntry<Any, Any>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return episodeDetailsLambda4(callback, entry)
    }
}
