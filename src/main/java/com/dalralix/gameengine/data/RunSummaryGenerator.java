/*
 * Builds a RunSummary from run events, returning null when none can be made.
 */
package com.dalralix.gameengine.data;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.events.Event;

import java.util.List;

public interface RunSummaryGenerator
{
   @Nullable
   RunSummary create(List<Event> events);
}
