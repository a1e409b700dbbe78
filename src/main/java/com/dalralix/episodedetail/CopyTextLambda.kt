/*
 * A no-argument action that calls copyText with the text captured at construction.
 */
package com.dalralix.episodedetail

internal class CopyTextLambda(private val text: String) : Function0<Unit> { override fun invoke(): Unit { copyText(text) } }
