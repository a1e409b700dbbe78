package com.dalralix.commonlibraries.zombielink.data.events

/**
 * A pause of the run; it carries only its start and end.
 */
interface PauseEvent : Event
