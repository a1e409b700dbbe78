/*
 * Describes a DELETE of one run on the server, addressed by the run's server id and sent with no
 * body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class DeleteRunEndpointGenerator implements EndpointGenerator {

    private final Long runId;

    public DeleteRunEndpointGenerator(Long serverId) {
        this.runId = serverId;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        // runId.toString() requires a non-null id; an id of 42 yields "/runs/42/".
        return new Endpoint(HTTPMethod.DELETE, "/runs/" + runId.toString() + "/");
    }
}
