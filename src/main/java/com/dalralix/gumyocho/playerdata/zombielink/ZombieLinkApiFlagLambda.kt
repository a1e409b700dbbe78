/*
 * Keeps a flag fixed at construction, and each call passes it to configureFlagged on the captured
 * ZombieLinkApi.
 */
package com.dalralix.gumyocho.playerdata.zombielink

internal class ZombieLinkApiFlagLambda(private val flag: Boolean, private val api: ZombieLinkApi) : Function0<Any?> {
    override fun invoke(): Any? =
        api.configureFlagged(flag)
}
