/*
 * Describes a body-less GET of the bases collection; it holds no state, so one instance can supply
 * the same path any number of times.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class FetchBaseEndpointGenerator implements EndpointGenerator {

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.GET, "/bases/");
    }

}
