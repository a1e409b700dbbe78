/*
 * Maps each of two services to a service-name string that is readable only inside the module.
 */
package com.dalralix.gumyocho.playerdata.zombielink

public enum class ZombieLinkService(internal val serviceName: String) {
    RunnerStore("runnerstore"),
    Subscriptions("subscriptions")
}
