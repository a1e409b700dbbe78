package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

/**
 * The base interface for all events
 */
interface Event
