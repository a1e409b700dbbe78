/*
 * Holds a whole run as plain fields and lists and serves it back through the engine's Run
 * interface. populate copies a RoutelessRun and an optional route in: it copies the summary and
 * metrics values and sorts each event by its snapshot class into one of seven lists of small event
 * classes. The getters go the other way, rebuilding RunSummary, RunMetricsSnapshot, RunRoute and
 * one combined event list from those fields. Wall-clock times are kept as strings made by
 * RunDataGsonUtils and parsed back to Date on every read, while game time stays a double.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.MapperUtils;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.gameengine.data.RoutelessRun;
import com.dalralix.gameengine.data.Run;
import com.dalralix.gameengine.data.RunMetricsSnapshot;
import com.dalralix.gameengine.data.RunRoute;
import com.dalralix.gameengine.data.RunSummary;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.EventTime;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.gameengine.data.events.RunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.ArtefactCollectionRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.ChaseEvent;
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.ClipEvent;
import com.dalralix.zombiesrunclient.data.events.ClipRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.CollectionEvent;
import com.dalralix.zombiesrunclient.data.events.MissionEvent;
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.MusicTrackEvent;
import com.dalralix.zombiesrunclient.data.events.MusicTrackRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.PauseEvent;
import com.dalralix.zombiesrunclient.data.events.PauseRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot;
import com.dalralix.zombiesrunclient.playerdata.records.RunRouteRecord;
import com.dalralix.zombiesrunclient.utils.RunDataGsonUtils;
import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Models the gson format of a complete run
 */
@SuppressWarnings("WeakerAccess")
public class RunGsonable implements Gsonable, Run {

    /**
     * Final and created up front. populate fills these objects in place rather than replacing
     * them.
     */
    private final RunSummaryGsonable summary = new RunSummaryGsonable();
    private final RunMetricsGsonable metrics = new RunMetricsGsonable();

    /**
     * Null until populate receives a route box that holds a value, and getRoute returns null while
     * it stays null.
     */
    private RunRouteRecord.Locations route;

    /**
     * One list per event kind. populate only appends, so each call adds to what is already held,
     * and getEvents joins the lists in the order they are declared here.
     */
    private final List<ArtefactPickupEventGsonable> artefacts = new ArrayList<>();
    private final List<SupplyPickupEventGsonable> supplies_gained = new ArrayList<>();
    private final List<PauseEventGsonable> pauses = new ArrayList<>();
    private final List<MusicPlayEventGsonable> musics = new ArrayList<>();
    private final List<ClipPlayEventGsonable> clips = new ArrayList<>();
    private final List<MissionPlayEventGsonable> missions = new ArrayList<>();
    private final List<ChaseEventGsonable> chases = new ArrayList<>();

    /**
     * Has only a getter in this class, and populate leaves it unchanged.
     */
    private String version;

    // Servicing
    private static String fromTime(@NonNull EventTime eventTime) {
        // Passes through the Date's millisecond value, so only what RunDataGsonUtils.fromTime
        // keeps of that instant survives the round trip through toDate.
        return RunDataGsonUtils.fromTime(eventTime.getDate().getTime());
    }

    private static Date toDate(@NonNull String time) {
        return RunDataGsonUtils.toDate(time);
    }

    // Client-specific
    @Override
    @NonNull
    public List<Event> getEvents() {
        // Events come back grouped by kind in a fixed order (artefacts, supplies, pauses, music,
        // clips, missions, chases), not in time order. A fresh list is built on each call, so a
        // caller can add or remove entries without touching the stored lists.
        List<Event> r = new ArrayList<>();
        r.addAll(artefacts);
        r.addAll(supplies_gained);
        r.addAll(pauses);
        r.addAll(musics);
        r.addAll(clips);
        r.addAll(missions);
        r.addAll(chases);
        return r;
    }

    @NonNull
    @Override
    public RunMetricsSnapshot getMetrics() {
        // Builds a new snapshot on each call. The start and end dates are parsed from their stored
        // strings, and distance and steps are rebuilt as Distance and Steps objects, or passed as
        // null when absent.
        return new RunMetricsSnapshot(metrics.startDate(), metrics.endDate(), metrics.getDuration(),
                metrics.distanceScalar(), metrics.stepsScalar(), metrics.activeEnergy(),
                metrics.getBest1kmTime(), metrics.getBest1miTime(), metrics.getBest5kmTime(),
                metrics.getBest10kmTime(), metrics.getBestHalfTime(), metrics.getBestMarathonTime());
    }

    @Override
    @Nullable
    public RunRoute getRoute() {
        // Wraps the stored locations in a new RunRoute on each call.
        if (route != null)
            return new RunRoute(route.getLocations());
        return null;
    }

    @NonNull
    @Override
    public RunSummary getSummary() {
        // The argument order here is first mission, successful chases, materials, supplies, which
        // differs from the field order in RunSummaryGsonable.
        return new RunSummary(summary.first_mission, summary.successful_chases, summary.materials, summary.supplies);
    }

    public String getVersion() {
        return version;
    }

    /**
     * The route arrives in a separate Box. An empty box leaves the current route as it is.
     */
    public void populate(@NonNull RoutelessRun run, @NonNull Box<RunRoute> routeBox) {


        RunSummary summary = run.getSummary();
        this.summary.first_mission = summary.getFirstMissionIdentifier();
        this.summary.successful_chases = summary.getSuccessfulChases();
        this.summary.materials = summary.getMaterials();
        this.summary.supplies = summary.getSupplies();
        RunMetricsSnapshot snapshot = run.getMetrics();
        metrics.populate(snapshot);
        // Reads the value once into a local, so the null check and the use below see the same
        // value.
        final RunRoute unbox = routeBox.getValue();
        if (unbox != null) {
            route = new RunRouteRecord.Locations(unbox.getLocations());
        }
        Event event;
        // Each event goes to the first branch whose snapshot class it matches, and an event of any
        // other class is skipped and not stored. For example, a PauseRunEventSnapshot fails the
        // artefact, supply and chase checks and lands in pauses.
        for (Iterator<Event> it = run.getEvents().iterator(); it.hasNext(); ) {
            event = it.next();
            if (event instanceof ArtefactCollectionRunEventSnapshot) {
                artefacts.add(new ArtefactPickupEventGsonable((ArtefactCollectionRunEventSnapshot) event));
            } else if (event instanceof SupplyCollectionRunEventSnapshot) {
                supplies_gained.add(new SupplyPickupEventGsonable((SupplyCollectionRunEventSnapshot) event));
            } else if (event instanceof ChaseRunEventSnapshot) {
                chases.add(new ChaseEventGsonable((ChaseRunEventSnapshot) event));
            } else if (event instanceof PauseRunEventSnapshot) {
                pauses.add(new PauseEventGsonable((PauseRunEventSnapshot) event));
            } else if (event instanceof MusicTrackRunEventSnapshot) {
                musics.add(new MusicPlayEventGsonable((MusicTrackRunEventSnapshot) event));
            } else if (event instanceof ClipRunEventSnapshot) {
                clips.add(new ClipPlayEventGsonable((ClipRunEventSnapshot) event));
            } else if (event instanceof MissionPlayRunEventSnapshot) {
                missions.add(new MissionPlayEventGsonable((MissionPlayRunEventSnapshot) event));
            }
        }
    }

    // Event POJOs
    static class ArtefactPickupEventGsonable extends PickupEventGsonable {
        /**
         * Only the provider's identifier is kept. The quantity is fixed at 1 below, whatever the
         * provider reported.
         */
        final String artefact;

        ArtefactPickupEventGsonable(@NonNull ArtefactCollectionRunEventSnapshot event) {
            super(event);
            artefact = event.getPickupProvider().getIdentifier();


        }

        @Override
        public String getIdentifier() {
            return artefact;
        }

        @Override
        public int getQuantity() {
            return 1;
        }

        @Override
        public boolean isCollectableArtefact() {
            return true;
        }
    }

    /**
     * Lost supplies are stored as their own event objects, and each is stamped with the chase's
     * start time rather than any time of its own.
     */
    static class ChaseEventGsonable extends RangedEventGsonable implements ChaseEvent {
        final double distance_travelled;
        final boolean escaped;

        @NonNull
        final List<ChaseLostSupplyGsonable> supplies_lost;

        ChaseEventGsonable(final ChaseRunEventSnapshot event) {
            super(event.getStartTime(), event.getEndTime());
            distance_travelled = event.getDistanceTravelled();
            escaped = event.didEscape();
            // MapperUtils applies the mapper to each lost supply. The anonymous class captures
            // event so it can reach the chase's start time.
            supplies_lost = MapperUtils.map(event.getLostSupplies(), new Mapper<PickupProvider, ChaseLostSupplyGsonable>() {
                @NonNull
                @Override
                public ChaseLostSupplyGsonable map(@NonNull PickupProvider from) {
                    return new ChaseLostSupplyGsonable(event.getStartTime(), from);
                }
            });
        }

        @Override
        public boolean didEscape() {
            return escaped;
        }

        @Override
        public double getDistanceTravelled() {
            return distance_travelled;
        }

        @Override
        @NonNull
        public List<PickupProvider> getLostSupplies() {
            // An identity mapping: each stored entry is already a PickupProvider, so this only
            // retypes the list.
            return MapperUtils.map(supplies_lost, new Mapper<ChaseLostSupplyGsonable, PickupProvider>() {
                @Override
                public PickupProvider map(ChaseLostSupplyGsonable from) {
                    return from;
                }
            });
        }
    }

    /**
     * Doubles as a PickupProvider, so a lost supply keeps both an identifier and a quantity and
     * reports itself as not an artefact.
     */
    static class ChaseLostSupplyGsonable extends InstantaneousEventGsonable implements PickupProvider {
        final String supply;
        final int quantity;

        /**
         * Copies the identifier and quantity out of the given provider instead of keeping a
         * reference to it.
         */
        ChaseLostSupplyGsonable(@NonNull EventTime eventTime, PickupProvider supply) {
            super(eventTime);
            this.supply = supply.getIdentifier();
            this.quantity = supply.getQuantity();
        }

        @Override
        public String getIdentifier() {
            return supply;
        }

        @Override
        public int getQuantity() {
            return quantity;
        }

        @Override
        public boolean isCollectableArtefact() {
            return false;
        }
    }

    /**
     * Keeps the mission identifier, the materials awarded and the completion flag from the
     * snapshot.
     */
    static class MissionPlayEventGsonable extends RangedEventGsonable implements MissionEvent {
        final String mission;
        final int materials;
        final boolean completed;

        MissionPlayEventGsonable(MissionPlayRunEventSnapshot event) {
            super(event.getStartTime(), event.getEndTime());
            mission = event.getMissionIdentifier();
            materials = event.getMaterialsAwarded();
            completed = event.isCompleted();
        }

        @Override
        public int getMaterialsAwarded() {
            return materials;
        }

        @Override
        public String getMissionIdentifier() {
            return mission;
        }

        @Override
        public boolean isCompleted() {
            return completed;
        }

        @Nullable
        @Override
        public Boolean isCompletionEvent() {
            // Neither this flag nor isStory is kept in this form, so both report null, meaning
            // unknown, after a round trip.
            return null;
        }

        @Nullable
        @Override
        public Boolean isStory() {
            return null;
        }
    }

    /**
     * Mission and scene are kept as the snapshot's codes, and type as its clip type identifier.
     */
    static class ClipPlayEventGsonable extends RangedEventGsonable implements ClipEvent {
        final String mission;
        final String type;
        final String scene;
        final boolean completed;

        ClipPlayEventGsonable(ClipRunEventSnapshot event) {
            super(event.getStartTime(), event.getEndTime());
            mission = event.getMissionCode();
            type = event.getClipTypeIdentifier();
            scene = event.getSceneCode();
            completed = event.getCompleted();
        }

        @Override
        public String getClipTypeIdentifier() {
            return type;
        }

        @Override
        public boolean getCompleted() {
            return completed;
        }

        @Override
        public String getMissionCode() {
            return mission;
        }

        @Override
        public String getSceneCode() {
            return scene;
        }
    }

    /**
     * Track and artist may each be null and are carried through as they are. toString prints
     * "null" for a missing one.
     */
    static class MusicPlayEventGsonable extends RangedEventGsonable implements MusicTrackEvent {
        @Nullable
        final String track;
        @Nullable
        final String artist;

        MusicPlayEventGsonable(MusicTrackRunEventSnapshot event) {
            super(event.getStartTime(), event.getEndTime());
            track = event.getTrackName();
            artist = event.getArtist();
        }

        @Nullable
        @Override
        public String getArtist() {
            return artist;
        }

        @Nullable
        @Override
        public String getTrackName() {
            return track;
        }

        @NonNull
        @Override
        public String toString() {
            return "<MusicPlayEventGsonable " + track + " " + artist + ">";
        }
    }

    /**
     * Unlike RangedEventGsonable, this class keeps separate start and end strings but only one
     * game time.
     */
    static class PauseEventGsonable implements Event, PauseEvent {

        final String start_time;
        final String end_time;
        final double gametime;

        PauseEventGsonable(PauseRunEventSnapshot event) {
            start_time = fromTime(event.getStartTime());
            end_time = fromTime(event.getEndTime());
            // Taken from the start time, so getEndTime below pairs the end's date with the start's
            // game time.
            gametime = event.getStartTime().getGameTime();
        }

        Date endDate() {
            return toDate(end_time);
        }

        @NonNull
        @Override
        public EventTime getEndTime() {
            return new EventTime(endDate(), gametime);
        }

        @NonNull
        @Override
        public EventTime getStartTime() {
            return new EventTime(startDate(), gametime);
        }

        Date startDate() {
            return toDate(start_time);
        }
    }

    /**
     * Keeps the provider's identifier and its real quantity, unlike artefacts, whose quantity is
     * fixed at 1.
     */
    static class SupplyPickupEventGsonable extends PickupEventGsonable {
        final String supply;
        final int quantity;

        SupplyPickupEventGsonable(@NonNull SupplyCollectionRunEventSnapshot event) {
            super(event);
            supply = event.getPickupProvider().getIdentifier();
            quantity = event.getPickupProvider().getQuantity();
        }

        @Override
        public String getIdentifier() {
            return supply;
        }

        @Override
        public int getQuantity() {
            return quantity;
        }

        @Override
        public boolean isCollectableArtefact() {
            return false;
        }
    }

    /**
     * Each pickup event is its own PickupProvider: getPickupProvider returns this, and subclasses
     * supply the identifier, quantity and artefact flag. Only the snapshot's start time is kept.
     */
    abstract static class PickupEventGsonable extends InstantaneousEventGsonable implements CollectionEvent,
            PickupProvider {
        PickupEventGsonable(RunEventSnapshot event) {
            super(event.getStartTime());
        }

        @NonNull
        @Override
        public PickupProvider getPickupProvider() {
            return this;
        }
    }

    /**
     * One timestamp and one game time serve as both start and end, so getStartTime and getEndTime
     * return equal values.
     */
    static class InstantaneousEventGsonable implements Event {
        final String occurred_at;
        final double gametime;

        InstantaneousEventGsonable(@NonNull EventTime time) {
            occurred_at = fromTime(time);
            gametime = time.getGameTime();
        }

        Date endDate() {
            return toDate(occurred_at);
        }

        @NonNull
        @Override
        public EventTime getEndTime() {
            return new EventTime(endDate(), gametime);
        }

        @NonNull
        @Override
        public EventTime getStartTime() {
            return new EventTime(startDate(), gametime);
        }

        Date startDate() {
            return toDate(occurred_at);
        }
    }

    /**
     * Keeps start and end as separate wall-clock strings with separate game times, so each end of
     * the range round-trips on its own.
     */
    static class RangedEventGsonable implements Event {
        final String start_time;
        final String end_time;
        final double start_gametime;
        final double end_gametime;

        RangedEventGsonable(@NonNull EventTime start, @NonNull EventTime end) {
            start_time = fromTime(start);
            end_time = fromTime(end);
            start_gametime = start.getGameTime();
            end_gametime = end.getGameTime();
        }

        Date endDate() {
            return toDate(end_time);
        }

        @NonNull
        @Override
        public EventTime getEndTime() {
            return new EventTime(endDate(), end_gametime);
        }

        @NonNull
        @Override
        public EventTime getStartTime() {
            return new EventTime(startDate(), start_gametime);
        }

        Date startDate() {
            return toDate(start_time);
        }
    }

    /**
     * A plain holder with no getters. populate fills it field by field, and getSummary reads the
     * fields directly.
     */
    static class RunSummaryGsonable {
        String first_mission;
        int materials;
        int successful_chases;
        int supplies;
    }
}
