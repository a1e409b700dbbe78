package com.dalralix.zombiesrunclient.zombielink.transport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * Ties a run's permanent id to its local id and its server id, either of which may be missing.
 */
public class TrackedRunMetadata implements Serializable {
    @NonNull private final String permanentId;
    @Nullable private final String localId;
    @Nullable private final Long serverId;

    public TrackedRunMetadata(@NonNull String permanentId, @Nullable String localId, @Nullable Long serverId) {
        this.permanentId = permanentId;
        this.localId = localId;
        this.serverId = serverId;
    }

    @Nullable
    public String getLocalId() {
        return localId;
    }

    @NonNull
    public String getPermanentId() {
        return permanentId;
    }

    @Nullable
    public Long getServerId() {
        return serverId;
    }
}
