package com.dalralix.commonlibraries.zombielink.transport.run

/**
 * -------------------------------------------------------------------------------------------------------------------
 * RUN RACE DATA TRANSPORT OBJECT.
 *
 * This data class represents the race preferences data.
 * -------------------------------------------------------------------------------------------------------------------
 */
data class RunRacePreferencesTransport (
    var anonymous: Boolean = true
)
