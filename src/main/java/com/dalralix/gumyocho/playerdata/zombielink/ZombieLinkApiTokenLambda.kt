/*
 * Takes no arguments and returns the result of loadTokens on the captured ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

internal class ZombieLinkApiTokenLambda(private val api: ZombieLinkApi) : Function0<Any?> {
    override fun invoke(): Any? =
        api.loadTokens()
}
