/*
 * Lists the content channels with their path segments.
 */
package com.dalralix.gumyocho.content.ncs.network

enum class NcsChannel(val path: String) {
    LIVE("live"),
    ZRXBETA("zrxbeta"),
    STAGING("staging"),
    TESTING("testing"),
    ZRXSAMPLE("zrxsample"),
    ZRXLIVE("zrxlive");

    companion object {
        // Unknown names fall back to LIVE
        fun from(name: String) = values().firstOrNull {
            // Compares against the constant name case-sensitively, not the path, so "zrxbeta"
            // gives LIVE while "ZRXBETA" gives ZRXBETA.
            it.name == name
        } ?: LIVE
    }
}
