package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

/**
 * Gson-bound model of one building of a base: its structure, grid position and level. Each field
 * name is the JSON key.
 */
public class BuildingGsonable implements Gsonable {
    private String identifier;
    private int location_x;
    private int location_y;
    private int level;
}
