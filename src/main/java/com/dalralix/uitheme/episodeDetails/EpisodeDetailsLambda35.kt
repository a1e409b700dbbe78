/*
 * Captures a flag, a callback and a text so that a later no-argument call passes all three to
 * episodeDetailsLambda35.
 */
package com.dalralix.uitheme.episodeDetails

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class EpisodeDetailsLambda35(
    val flag: Boolean,
    val callback: Function1<Any, Any?>,
    val text: String,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return episodeDetailsLambda35(flag, callback, text)
    }
}
