/*
 * Keeps the player's tracked runs in the trackedRuns field of the player record, through a
 * FieldStore that reads, writes and publishes the list. Each change reads the current list, builds
 * a new TrackedRunMetadataList and writes it back with a single set call. An entry pairs a
 * permanent id with an optional local id and an optional server id. The bind and clear methods
 * rewrite those links, findServerId reads the current list directly, and the other two lookups map
 * the store's observable.
 */
package com.dalralix.zombiesrunclient.playerdata.training_plan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.coreutils.Box;
import com.dalralix.coreutils.observable.Mapper;
import com.dalralix.coreutils.observable.Observable;
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase;
import com.dalralix.zombiesrunclient.playerdata.records.PlayerRecord;
import com.dalralix.zombiesrunclient.utils.properties.FieldStore;
import com.dalralix.zombiesrunclient.utils.properties.Store;
import com.dalralix.zombiesrunclient.zombielink.transport.TrackedRunMetadata;
import com.dalralix.zombiesrunclient.zombielink.transport.TrackedRunMetadataList;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides facilities for Tracked Runs, stored on the player record.
 *
 * Several Tracked Runs may be held at a time.
 */
public class PlayerTrackedRunsController
{
    @NonNull
    private final Store<TrackedRunMetadataList> mTrackedRunsSource;

    public PlayerTrackedRunsController(@NonNull PlayerRecord playerRecord, @NonNull PlayerDatabase database)
    {
        // Ties the store to the record's trackedRuns field and this database, with a new empty
        // list as its last argument.
        mTrackedRunsSource = new FieldStore<>(playerRecord, "trackedRuns", database,
                new TrackedRunMetadataList(new ArrayList<TrackedRunMetadata>()));
    }

    private TrackedRunMetadataList getCurrentTrackedRuns()
    {
        return mTrackedRunsSource.get();
    }

    /**
     * Each write replaces the whole stored list; nothing is changed in place.
     */
    private void updateTrackedRuns(@NonNull TrackedRunMetadataList list)
    {
        mTrackedRunsSource.set(list);
    }

    /**
     * TrackedRunMetadataList.add is given the current list and the run, and its result becomes the
     * new stored list.
     */
    public void append(TrackedRunMetadata run)
    {
        updateTrackedRuns(
                TrackedRunMetadataList.add(
                        getCurrentTrackedRuns(),
                        run
                )
        );
    }

    public void append(TrackedRunMetadataList runs)
    {
        updateTrackedRuns(
                TrackedRunMetadataList.append(
                        getCurrentTrackedRuns(),
                        runs
                )
        );
    }

    /**
     * Updates only the first entry whose local id or server id, but not both, matches the
     * arguments. That entry keeps its permanent id and gets both ids. Example: with [{p1, "a",
     * null}], bindServerId(7, "a") stores {p1, "a", 7}. With [{p1, null, 7}], bindServerId(7, "b")
     * stores {p1, "b", 7}. If nothing matches, nothing is written.
     */
    public void bindServerId(long serverId, @NonNull String localId) {
        // The copy lets one element be replaced without changing the list the store returned.
        List<TrackedRunMetadata> runs = new ArrayList<>(getCurrentTrackedRuns());

        for (int i = 0; i < runs.size(); i++)
        {
            TrackedRunMetadata run = runs.get(i);
            // The null check avoids unboxing a missing server id.
            boolean sameServerId = run.getServerId() != null && serverId == run.getServerId();
            boolean alreadyHasServerId = localId.equals(run.getLocalId()) || sameServerId;
            boolean doesNotNeedRebinding = localId.equals(run.getLocalId()) && sameServerId;

            // True when exactly one of the two ids matches. An entry that already has both is
            // skipped, and the loop keeps looking.
            if (alreadyHasServerId && !doesNotNeedRebinding) {
                runs.set(i, new TrackedRunMetadata(run.getPermanentId(), localId, serverId));
                updateTrackedRuns(new TrackedRunMetadataList(runs));
                return;
            }
        }
    }

    /**
     * Acts on the first entry with this local id. It is removed, and if it had a server id, an
     * entry with the same permanent and server ids and a null local id is appended at the end. An
     * entry without a server id is dropped entirely. If no entry matches, nothing is written.
     */
    public void clearLocalIdButKeepServerId(@NonNull String localId) {
        ArrayList<TrackedRunMetadata> runs = getCurrentTrackedRuns();
        TrackedRunMetadataList newRuns = new TrackedRunMetadataList(runs);

        for (TrackedRunMetadata run : runs)
        {
            if (localId.equals(run.getLocalId()))
            {
                newRuns.remove(run);

                if (run.getServerId() != null)
                {
                    newRuns.add(new TrackedRunMetadata(run.getPermanentId(), null, run.getServerId()));
                }

                // The write and return happen inside the loop, so later entries with the same
                // local id are left alone.
                updateTrackedRuns(newRuns);

                return;
            }
        }
    }

    /**
     * Each list the store publishes is mapped to a Box holding the first entry with this local id,
     * or an empty Box. A null id always yields an empty Box, so entries without a local id never
     * match.
     */
    @NonNull
    public Observable<Box<TrackedRunMetadata>> findLocalId(@Nullable final String id) {
        return getTrackedRuns().map(new Mapper<TrackedRunMetadataList, Box<TrackedRunMetadata>>()
        {
            @Nullable
            @Override
            public Box<TrackedRunMetadata> map(@NonNull TrackedRunMetadataList input)
            {
                if (id != null) {
                    for (TrackedRunMetadata tracked : input) {
                        if (id.equals(tracked.getLocalId())) {
                            return new Box<>(tracked);
                        }
                    }
                }
                return new Box<>(null);
            }
        });
    }

    /**
     * Same mapping as findLocalId, but it matches on permanent id and requires a non-null id.
     */
    @NonNull
    public Observable<Box<TrackedRunMetadata>> findPermanentId(@NonNull final String id) {
        return getTrackedRuns().map(new Mapper<TrackedRunMetadataList, Box<TrackedRunMetadata>>()
        {
            @Nullable
            @Override
            public Box<TrackedRunMetadata> map(@NonNull TrackedRunMetadataList input)
            {
                for (TrackedRunMetadata tracked : input) {
                    if (id.equals(tracked.getPermanentId())) {
                        return new Box<>(tracked);
                    }
                }
                return new Box<>(null);
            }
        });
    }

    /**
     * Unlike the other lookups, this reads the current list once and returns the first matching
     * entry or null, without an observable.
     */
    @Nullable
    public TrackedRunMetadata findServerId(long id) {
        for (TrackedRunMetadata tracked : getCurrentTrackedRuns()) {
            if (tracked.getServerId() != null && id == tracked.getServerId()) {
                return tracked;
            }
        }
        return null;
    }

    /**
     * The observable that findLocalId and findPermanentId map over.
     */
    public Observable<TrackedRunMetadataList> getTrackedRuns()
    {
        return mTrackedRunsSource.getStsObservable();
    }

    public void remove(@NonNull String localIdentifier)
    {
        TrackedRunMetadataList list = TrackedRunMetadataList.remove(getCurrentTrackedRuns(), localIdentifier);
        // A null result from TrackedRunMetadataList.remove leaves the stored list untouched.
        if (list != null)
        {
            updateTrackedRuns(list);
        }
    }
}
