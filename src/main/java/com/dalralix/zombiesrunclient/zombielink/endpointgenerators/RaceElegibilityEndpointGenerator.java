/*
 * Describes a body-less GET of the race eligibility path; the generator takes no arguments and
 * holds no state, so every call builds an Endpoint with the same method and path.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class RaceElegibilityEndpointGenerator implements EndpointGenerator {

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.GET, "/races/eligibility/");
    }
}
