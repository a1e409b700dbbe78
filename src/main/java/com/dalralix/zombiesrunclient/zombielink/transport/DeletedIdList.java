package com.dalralix.zombiesrunclient.zombielink.transport;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Server ids of runs deleted here that the server has not yet been told of.
 */
public class DeletedIdList extends ArrayList<Long> {
    public DeletedIdList() {
    }

    public DeletedIdList(Collection<Long> ids) {
        super(ids);
    }
}
