/*
 * Exposes the stored bearer tokens as a suspend call returning nullable BearerTokens.
 */
package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.auth.providers.BearerTokens

internal suspend fun ZombieLinkApi.loadBearerTokens(): BearerTokens? {
    return getBearerTokens()
}
