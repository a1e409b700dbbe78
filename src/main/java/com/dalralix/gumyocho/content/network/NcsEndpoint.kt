/*
 * Channel and shared secret for an endpoint, with fixed version and profile strings.
 */
package com.dalralix.gumyocho.content.network

data class NcsEndpoint(
    val channel: NcsChannel,
    val sharedSecret: String
) {
    val version: String = "v1"
    val profile: String = "apps-v2"
}
