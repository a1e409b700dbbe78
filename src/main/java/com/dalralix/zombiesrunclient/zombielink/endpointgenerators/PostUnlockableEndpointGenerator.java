/*
 * Describes a POST to one unlockable category's path, with the category taken from the type and
 * the body from the data object, both fixed at construction.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.Gsonable;
import com.dalralix.zombiesrunclient.zombielink.ZombieLinkClient;

public class PostUnlockableEndpointGenerator implements EndpointGenerator {

    private final ZombieLinkClient.UNLOCKABLE_TYPE type;
    /**
     * Typed only as Gsonable, so the body's shape is not tied to the category.
     */
    private final Gsonable data;

    public PostUnlockableEndpointGenerator(ZombieLinkClient.UNLOCKABLE_TYPE type, Gsonable data) {
        this.type = type;
        this.data = data;
    }


    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.POST, "/unlockables/"+type.getEndpointName()+"/", data);
    }

}
