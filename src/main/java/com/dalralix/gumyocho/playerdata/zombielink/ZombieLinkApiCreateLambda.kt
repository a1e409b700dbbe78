/*
 * Takes no arguments: each call runs createClient on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

internal class ZombieLinkApiCreateLambda(private val api: ZombieLinkApi) : Function0<Any?> {
    override fun invoke(): Any? =
        api.createClient()
}
