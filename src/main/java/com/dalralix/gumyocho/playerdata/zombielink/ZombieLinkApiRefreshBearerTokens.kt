package com.dalralix.gumyocho.playerdata.zombielink

import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams

/**
 * Fits Ktor's refreshTokens callback shape: it passes the old refresh token, or null if there were
 * no old tokens.
 */
internal suspend fun ZombieLinkApi.refreshAndLoadBearerTokens(
    params: RefreshTokensParams
): BearerTokens? {
    // Refresh first, then hand back the stored tokens
    refreshBearerTokens(
        params.client,
        params.oldTokens?.refreshToken,
        false,
    )
    // The result is read from storage afterwards, and the refresh call's own return value is not
    // used.
    return getBearerTokens()
}
