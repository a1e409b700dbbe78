/*
 * Describes a DELETE of one email subscription, addressed by the list id given at construction,
 * with no request body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class DeleteEmailSubscriptionEndpointGenerator implements EndpointGenerator {

    private final String listId;

    public DeleteEmailSubscriptionEndpointGenerator(String id) {
        this.listId = id;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        // The id is inserted as is, so an id of "news" gives "/account/email_subscriptions/news/".
        return new Endpoint(HTTPMethod.DELETE, "/account/email_subscriptions/" + listId + "/");
    }

}
