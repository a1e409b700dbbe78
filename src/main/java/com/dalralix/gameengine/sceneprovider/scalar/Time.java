/*
 * Time dimension with the second as base; the minute is derived as 60 seconds.
 */
package com.dalralix.gameengine.sceneprovider.scalar;

public final class Time implements Dimension {

    static public Unit<Time> second = new Unit<>(1, new Time());
    static public Unit<Time> minute = new Unit<>(60, Time.second);

}
