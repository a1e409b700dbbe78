/*
 * Combines a run with its boxed, optional route into a run transport; an empty box passes null to
 * toTransport as the route.
 */
package com.dalralix.zombiesrunclient.zombielink

import com.dalralix.commonlibraries.zombielink.transport.run.RunTransport
import com.dalralix.coreutils.Box
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.gameengine.data.RunRoute
import com.dalralix.zombiesrunclient.zombielink.transport.toTransport
import io.reactivex.functions.BiFunction

/**
 * Converts a run and its optional route into a run transport.
 *
 */
internal object RunToTransportMapper : BiFunction<RoutelessRun, Box<RunRoute>, RunTransport> {
    override fun apply(run: RoutelessRun, route: Box<RunRoute>) = run.toTransport(route.value)
}
