package com.dalralix.commonlibraries.zombielink

/**
 * Which server an endpoint interface talks to; ZombieLinkClient.getService picks its Retrofit by it.
 */
enum class ServiceType {
    RUNNERSTORE,
    SUBSCRIPTIONS,
    DOCUMENTS
}
