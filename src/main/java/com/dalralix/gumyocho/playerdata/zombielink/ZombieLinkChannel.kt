/*
 * Maps each of two channels to a host domain string that is readable only inside the module.
 */
package com.dalralix.gumyocho.playerdata.zombielink

public enum class ZombieLinkChannel(internal val domain: String) {
    STAGING("staging.gcp.vendor.example"),
    PRODUCTION("svc.vendor.example")
}
