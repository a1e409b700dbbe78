/*
 * Holds the four parts of a run, its summary, metrics, events and an optional route, in final
 * fields set once at construction, and serves them through the Run interface. One constructor
 * takes the parts directly; the other reads the first three from a RoutelessRun and pairs them
 * with a given route. The getters return the stored references as they are.
 */
package com.dalralix.zombiesrunclient.playerdata.runs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.RoutelessRun;
import com.dalralix.gameengine.data.Run;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.data.RunRoute;
import com.dalralix.gameengine.data.RunSummary;
import com.dalralix.gameengine.data.events.Event;

import java.util.List;

/**
 * A minimal POJO encapsulation of a Run.
 */
public class RunSnapshot implements Run
{
    private final RunMetricsSnapshot runMetricsSnapshot;

    private final RunSummary runSummary;

    private final List<Event> runEvents;

    /**
     * The only part that may be null; getRoute passes that null on to callers.
     */
    @Nullable
    private final RunRoute runRoute;

    public RunSnapshot(RunSummary summary, RunMetricsSnapshot snapshot, List<Event> events, @Nullable RunRoute route)
    {
        this.runMetricsSnapshot = snapshot;

        this.runSummary = summary;

        this.runRoute = route;

        // The list reference is kept as given, so later changes the caller makes to it show
        // through getEvents.
        runEvents = events;
    }

    /**
     * Reads the run's three getters once here; if a getter later returns a different object, this
     * snapshot keeps the earlier one.
     */
    public RunSnapshot(RoutelessRun run, @Nullable RunRoute route)
    {
        runMetricsSnapshot = run.getMetrics();

        runSummary = run.getSummary();

        runEvents = run.getEvents();

        runRoute = route;
    }

    @NonNull
    @Override
    public List<Event> getEvents()
    {
        return runEvents;
    }

    @NonNull
    @Override
    public RunMetricsSnapshot getMetrics()
    {
        return runMetricsSnapshot;
    }

    @Nullable
    @Override
    public RunRoute getRoute()
    {
        return runRoute;
    }

    @NonNull
    @Override
    public RunSummary getSummary()
    {
        return runSummary;
    }
}
