/*
 * Has no state and calls ZombieLinkApi.configureJson through the type name for each JsonBuilder.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import kotlinx.serialization.json.JsonBuilder

internal class ZombieLinkApiJsonLambda : Function1<JsonBuilder, Any?> {
    override fun invoke(p1: JsonBuilder): Any? =
        ZombieLinkApi.configureJson(p1)
}
