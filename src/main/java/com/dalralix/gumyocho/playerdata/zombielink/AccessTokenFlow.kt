/*
 * Wraps an upstream flow so that each collection sends every value through a new
 * AccessTokenCollector holding the api.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AccessTokenFlow(
    private val upstream: Flow<String?>,
    private val api: ZombieLinkApi
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(AccessTokenCollector(collector, api))
    }
}
