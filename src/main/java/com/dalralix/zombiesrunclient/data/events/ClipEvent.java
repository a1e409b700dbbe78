package com.dalralix.zombiesrunclient.data.events;

import com.dalralix.gameengine.data.events.Event;

/**
 * Event for a played clip, giving its type identifier, whether it completed, and its mission and
 * scene codes.
 */
public interface ClipEvent extends Event {
    String getClipTypeIdentifier();
    boolean getCompleted();
    String getMissionCode();
    String getSceneCode();
}
