/*
 * Describes a body-less GET of the account's email-subscription collection, the same path that the
 * add request posts to; the generator keeps no state between calls.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;

public class FetchEmailSubscriptionsEndpointGenerator implements EndpointGenerator {

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.GET, "/account/email_subscriptions/");
    }

}
