package com.dalralix.gameengine.data;

import androidx.annotation.Nullable;

/**
 * A finished run: its events, metrics and summary, and the route when locations were tracked.
 */
public interface Run extends RoutelessRun
{
   @Nullable
   RunRoute getRoute();
}
