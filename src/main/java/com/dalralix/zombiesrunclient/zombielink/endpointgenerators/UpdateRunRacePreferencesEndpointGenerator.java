/*
 * Describes a PUT of one run's race preferences with a Gsonable body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.Gsonable;

public class UpdateRunRacePreferencesEndpointGenerator implements EndpointGenerator {

    /**
     * A primitive long, so unlike the boxed ids of the other run requests it cannot be null; an id
     * of 5 yields "/runs/5/racepreferences/".
     */
    private final long id;
    private final Gsonable data;

    public UpdateRunRacePreferencesEndpointGenerator(long id, Gsonable data) {
        this.id = id;
        this.data = data;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.PUT, "/runs/"+id+"/racepreferences/", data);
    }

}
