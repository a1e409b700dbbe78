package com.dalralix.zombiesrunclient.data.events;

import com.dalralix.gameengine.data.events.Event;

/**
 * Marker event for a pause; it adds no members to Event.
 */
public interface PauseEvent extends Event {
}
