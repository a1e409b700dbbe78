package com.dalralix.zombiesrunclient.data.events;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.events.Event;

/**
 * Event naming a music track by artist and track name, either of which may be null.
 */
public interface MusicTrackEvent extends Event {
    @Nullable
    String getArtist();

    @Nullable
    String getTrackName();
}
