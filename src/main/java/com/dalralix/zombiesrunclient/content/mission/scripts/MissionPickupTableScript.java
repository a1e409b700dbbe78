/*
 * Wraps one pickup-table name, which defaults to empty so it starts non-null.
 */
package com.dalralix.zombiesrunclient.content.mission.scripts;

import androidx.annotation.NonNull;

public class MissionPickupTableScript {
    @NonNull
    public String pickupTable = "";
}
