package com.dalralix.commonlibraries.zombielink.data.events

import com.dalralix.commonlibraries.zombielink.transport.run.EventTimeTransport

/**
 * An event of a run as the account server stores it, from its start to its end.
 */
interface Event {
    fun getEndTimeTransport(): EventTimeTransport
    fun getStartTimeTransport(): EventTimeTransport
}
