/*
 * Describes a POST to the account's email-subscription collection whose body is the subscription
 * given at construction.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription;

public class AddEmailSubscriptionEndpointGenerator implements EndpointGenerator {

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.POST, "/account/email_subscriptions/", subscription);
    }

    /**
     * Sent as the body on every getEndpoint call; the field is final, so each returned Endpoint
     * carries this same object.
     */
    private final EmailSubscription subscription;

    public AddEmailSubscriptionEndpointGenerator(EmailSubscription subscription) {
        this.subscription = subscription;
    }

}
