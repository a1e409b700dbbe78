/*
 * Binds each NCS channel option to a ready-made NcsEndpoint and a useName label. Choosing a
 * constant fixes both the channel the endpoint uses and the label. Each endpoint is built once,
 * when the enum is first loaded.
 */
package com.dalralix.models

import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint

enum class NcsChannelType(val endpoint: NcsEndpoint, val useName: String) {
    TESTING(
        endpoint = NcsEndpoint(
            NcsChannel.TESTING,
            ""
        ),
        useName = "TESTING"
    ),
    STAGING(
        endpoint = NcsEndpoint(
            NcsChannel.STAGING,
            ""
        ),
        useName = "STAGING"
    ),
    LIVE(
        endpoint = NcsEndpoint(
            NcsChannel.LIVE,
            "NCS_LIVE_SECRET_PLACEHOLDER"
        ),
        useName = "LIVE"
    ),
    /**
     * The constant and its channel have different names here (SAMPLE versus ZRXSAMPLE), while
     * useName follows the constant.
     */
    SAMPLE(
        endpoint = NcsEndpoint(
            NcsChannel.ZRXSAMPLE,
            ""
        ),
        useName = "SAMPLE"
    ),
    /**
     * useName is "ZRXB", not the constant's name BETA, so code matching on useName must use that
     * string.
     */
    BETA(
        endpoint = NcsEndpoint(
            NcsChannel.ZRXBETA,
            "NCS_ZRX_SECRET_PLACEHOLDER"
        ),
        useName = "ZRXB"
    ),
    /**
     * The channel and useName both follow the constant's name, ZRXLIVE, unlike BETA.
     */
    ZRXLIVE(
        endpoint = NcsEndpoint(
            NcsChannel.ZRXLIVE,
            "NCS_ZRX_SECRET_PLACEHOLDER"
        ),
        useName = "ZRXLIVE"
    )
}
