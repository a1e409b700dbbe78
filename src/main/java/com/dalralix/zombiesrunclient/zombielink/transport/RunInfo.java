/*
 * Carries a run's id and version as read-only values. Both stay null unless they are filled
 * without setters, since this class has none.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class RunInfo implements Gsonable {
    private Long id;
    private String version;

    public Long getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
