/*
 * Marks a pause as an event that carries no data.
 */
package com.dalralix.gumyocho.playerdata.zombielink.transport.interfaces

interface PauseEvent : Event
