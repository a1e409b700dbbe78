/*
 * Data holder pairing a wall-clock date with a game-time value.
 */
package com.dalralix.commonlibraries.zombielink.transport.run

import java.util.Date

data class EventTimeTransport(val date: Date, val gameTime: Double)
