/*
 * Describes a PUT to the bases collection path with the base object given at construction as the
 * body, so the whole base is sent to the same path that the fetch reads.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.BaseGsonable;

public class PushBaseEndpointGenerator implements EndpointGenerator {

    private final BaseGsonable mBase;

    public PushBaseEndpointGenerator(BaseGsonable base) {
        mBase = base;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.PUT, "/bases/", mBase);
    }

}
