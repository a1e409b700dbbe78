/*
 * Describes a POST to the runs collection whose body is the run object given to the constructor;
 * the server id that fetch, delete and update requests use is not part of this path.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.RunGsonable;

public class PostRunEndpointGenerator implements EndpointGenerator {

    private final RunGsonable run;

    public PostRunEndpointGenerator(RunGsonable run) {
        this.run = run;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.POST, "/runs/", run);
    }

}
