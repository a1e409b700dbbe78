/*
 * Describes a PUT of a run's metrics, addressed by the run's server id under the metrics sub-path,
 * with the metrics object as body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.RunMetricsGsonable;

public class UpdateRunMetricsEndpointGenerator implements EndpointGenerator {

    private final Long runId;
    private final RunMetricsGsonable data;

    public UpdateRunMetricsEndpointGenerator(Long serverId, RunMetricsGsonable data) {
        this.runId = serverId;
        this.data = data;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        // A server id of 42 yields "/runs/42/metrics/"; the id must be non-null for toString to
        // succeed.
        return new Endpoint(HTTPMethod.PUT, "/runs/" + runId.toString() + "/metrics/", data);
    }
}
