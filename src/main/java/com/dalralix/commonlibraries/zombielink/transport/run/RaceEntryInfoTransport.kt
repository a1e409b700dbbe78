package com.dalralix.commonlibraries.zombielink.transport.run

/**
 * POJO to represent a single entry for a race
 */
data class RaceEntryInfoTransport(var has_paid: Boolean = false, var race: String = "")
