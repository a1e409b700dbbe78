/*
 * Condenses a run's events into a RunSummary. Events are sorted by date, then each is examined by
 * type. Chases count escapes and take away lost supplies. Supply pickups add their quantity.
 * Mission plays add awarded materials and supply the earliest mission identifier. A default
 * identifier covers runs without a mission-play event.
 */
package com.dalralix.zombiesrunclient.engineinterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalralix.gameengine.data.RunSummary;
import com.dalralix.gameengine.data.RunSummaryGenerator;
import com.dalralix.gameengine.data.events.Event;
import com.dalralix.gameengine.data.events.PickupProvider;
import com.dalralix.zombiesrunclient.data.events.ChaseRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.MissionPlayRunEventSnapshot;
import com.dalralix.zombiesrunclient.data.events.SupplyCollectionRunEventSnapshot;
import com.dalralix.zombiesrunclient.utils.Comparators;

import java.util.Collections;
import java.util.List;

public class ZombieRunSummaryGenerator implements RunSummaryGenerator {
    @Override
    public @Nullable
    RunSummary create(@NonNull List<Event> events) {
        // Without a default mission, a run with no mission-play event gives null.
        return create(null, events);
    }

    public @Nullable RunSummary create(@Nullable String defaultMissionId, @NonNull List<Event> events) {
        int escaped = 0, materialsEarned = 0, currentRunSupplies = 0;
        String missionIdentifier = null;

        // Sorts the caller's list in place, so the caller sees the date order afterwards. It also
        // makes "first mission" mean the earliest one.
        Collections.sort(events, Comparators.Companion.getRunEventDateComparitor());

        for (Event event : events) {
            if (event instanceof ChaseRunEventSnapshot) {
                ChaseRunEventSnapshot chaseEvent = (ChaseRunEventSnapshot) event;

                if (chaseEvent.didEscape()) {
                    escaped++;
                }

                // Lost supplies are subtracted even when the chase was escaped. So collecting 3
                // and losing 2 gives a net of 1, and the total can go negative.
                for (PickupProvider pick : chaseEvent.getLostSupplies()) {
                    currentRunSupplies -= pick.getQuantity();
                }
            } else if (event instanceof SupplyCollectionRunEventSnapshot) {
                SupplyCollectionRunEventSnapshot collectionEvent = (SupplyCollectionRunEventSnapshot) event;
                PickupProvider pick = collectionEvent.getPickupProvider();
                currentRunSupplies += pick.getQuantity();
            } else if (event instanceof MissionPlayRunEventSnapshot) {
                MissionPlayRunEventSnapshot playEvent = (MissionPlayRunEventSnapshot) event;
                String currentMission = playEvent.getMissionIdentifier();

                materialsEarned += playEvent.getMaterialsAwarded();

                // Only the earliest mission identifier is kept, but materials from every
                // mission-play event are summed.
                if(missionIdentifier == null) {
                    missionIdentifier = currentMission;
                }
            }
        }

        // A summary always has a mission identifier. Null comes back only when neither the events
        // nor the caller supply one.
        if (missionIdentifier == null && defaultMissionId == null) {
            return null;
        }

        if (missionIdentifier == null) {
            missionIdentifier = defaultMissionId;
        }

        return new RunSummary(missionIdentifier, escaped, materialsEarned, currentRunSupplies);
    }
}
