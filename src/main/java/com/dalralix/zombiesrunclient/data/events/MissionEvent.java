package com.dalralix.zombiesrunclient.data.events;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.events.Event;

/**
 * Event for a mission, giving materials awarded, completion, identifier, and nullable story and
 * completion-event flags.
 */
public interface MissionEvent extends Event {
    int getMaterialsAwarded();
    boolean isCompleted();
    String getMissionIdentifier();
    @Nullable
    Boolean isStory();
    @Nullable
    Boolean isCompletionEvent();
}
