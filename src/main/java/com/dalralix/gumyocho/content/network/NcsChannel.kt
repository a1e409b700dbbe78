/*
 * Content channels, each with a path segment, looked up by constant name with LIVE as the
 * fallback.
 */
package com.dalralix.gumyocho.content.network

enum class NcsChannel(val path: String) {
    LIVE("live"),
    STAGING("staging"),
    TESTING("testing");

    companion object {
        fun from(name: String): NcsChannel {
            for (channel in values()) {
                // The match is case-sensitive on the constant name, so "STAGING" matches but
                // "staging" returns LIVE.
                if (channel.name == name) {
                    return channel
                }
            }
            // Let's assume live since it's unknown.
            return LIVE
        }
    }
}
