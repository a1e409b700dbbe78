/*
 * Describes a body-less GET of a single run identified by its server id, which is fixed at
 * construction.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class FetchRunEndpointGenerator implements EndpointGenerator {

    private final Long runId;

    public FetchRunEndpointGenerator(Long id) {
        this.runId = id;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        // An id of 7 yields "/runs/7/"; a null id makes toString throw.
        return new Endpoint(HTTPMethod.GET, "/runs/" + runId.toString() + "/");
    }

}
