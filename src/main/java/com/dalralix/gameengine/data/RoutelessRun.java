package com.dalralix.gameengine.data;

import androidx.annotation.NonNull;

import com.dalralix.gameengine.data.events.Event;

import java.util.List;

/**
 * A run without route details but with metrics details.
 */
public interface RoutelessRun
{
   @NonNull
   List<Event> getEvents();
   @NonNull
   RunMetricsSnapshot getMetrics();
   @NonNull
   RunSummary getSummary();
}
