/*
 * Supplies the endpoint that URLRequestGenerator turns into a request.
 */
package com.dalralix.zombiepress.client.downloads;

import com.dalralix.zombiepress.client.downloads.data.Endpoint;

public interface EndpointGenerator {
    Endpoint getEndpoint();
}
