package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The tracked runs of a player. The static helpers leave their arguments unchanged and return a
 * new list.
 */
public class TrackedRunMetadataList extends ArrayList<TrackedRunMetadata> {
    public TrackedRunMetadataList() {
    }

    public TrackedRunMetadataList(Collection<TrackedRunMetadata> runs) {
        super(runs);
    }

    @NonNull
    public static TrackedRunMetadataList add(@NonNull TrackedRunMetadataList list, @NonNull TrackedRunMetadata run) {
        TrackedRunMetadataList result = new TrackedRunMetadataList(list);
        result.add(run);
        return result;
    }

    @NonNull
    public static TrackedRunMetadataList append(@NonNull TrackedRunMetadataList list, @NonNull TrackedRunMetadataList runs) {
        TrackedRunMetadataList result = new TrackedRunMetadataList(list);
        result.addAll(runs);
        return result;
    }

    /**
     * The list without its entries of this local id, or null when it has none.
     */
    @Nullable
    public static TrackedRunMetadataList remove(@NonNull TrackedRunMetadataList list, @NonNull String localId) {
        TrackedRunMetadataList result = new TrackedRunMetadataList();
        for (TrackedRunMetadata run : list) {
            if (!localId.equals(run.getLocalId())) {
                result.add(run);
            }
        }
        return result.size() == list.size() ? null : result;
    }
}
