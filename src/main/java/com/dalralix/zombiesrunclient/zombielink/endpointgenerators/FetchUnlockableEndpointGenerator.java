/*
 * Describes a body-less GET for one category of unlockables, with the category chosen by the type
 * passed to the constructor.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.ZombieLinkClient;

public class FetchUnlockableEndpointGenerator implements EndpointGenerator {

    private final ZombieLinkClient.UNLOCKABLE_TYPE type;

    public FetchUnlockableEndpointGenerator(ZombieLinkClient.UNLOCKABLE_TYPE type) {
        this.type = type;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        // The path segment comes from the type's getEndpointName(), placed between "/unlockables/"
        // and a trailing slash.
        return new Endpoint(HTTPMethod.GET, "/unlockables/"+type.getEndpointName()+"/");
    }

}
