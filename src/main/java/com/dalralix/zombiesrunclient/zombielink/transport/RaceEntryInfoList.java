package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.ArrayList;

/**
 * Extends ArrayList so a top-level JSON array of race entries maps straight onto this type.
 */
public class RaceEntryInfoList extends ArrayList<RaceEntryInfo> implements Gsonable {
}
