/*
 * A no-argument action whose only work is a call to emptyAction.
 */
package com.dalralix.episodedetail

internal class NoOpLambda : Function0<Unit> { override fun invoke(): Unit { emptyAction() } }
