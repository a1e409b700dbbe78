package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

/**
 * A race the player has entered, and whether the entry is paid for.
 */
public class RaceEntryInfo implements Gsonable {
    public String race;
    public boolean hasPaid;

    public boolean hasPaid() {
        return hasPaid;
    }
}
