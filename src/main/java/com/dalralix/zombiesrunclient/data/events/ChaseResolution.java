/*
 * EventResolution for a chase. It holds a success flag, the distance and the lost supplies, and it
 * reports no gained pickups.
 */
package com.dalralix.zombiesrunclient.data.events;

import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.events.EventResolution;
import com.dalralix.gameengine.data.events.PickupProvider;

import java.util.ArrayList;
import java.util.List;

public class ChaseResolution implements EventResolution {
    private boolean success;
    private List<PickupProvider> lostPickups;
    private double distance;

    public ChaseResolution(boolean success, @Nullable List<PickupProvider> lostPickups, double distance) {
        this.success = success;
        // A null list is replaced by an empty one, so getLostPickups never returns null; a given
        // list is stored by reference, not copied.
        this.lostPickups = lostPickups == null ? new ArrayList<PickupProvider>() : lostPickups;
        this.distance = distance;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Nullable
    @Override
    public List<PickupProvider> getGainedPickups() {
        // Always null: a chase resolution never grants pickups.
        return null;
    }

    @Nullable
    @Override
    public List<PickupProvider> getLostPickups() {
        return lostPickups;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
