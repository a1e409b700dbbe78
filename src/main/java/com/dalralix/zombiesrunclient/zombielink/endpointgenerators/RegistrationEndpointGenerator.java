/*
 * Describes a POST to the account registration path with the registration data given at
 * construction as the body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData;

public class RegistrationEndpointGenerator implements EndpointGenerator {

    public RegistrationEndpointGenerator(RegistrationData data) {
        mData = data;
    }

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.POST, "/account/register/", mData);
    }

    /**
     * Final and assigned once in the constructor, so every getEndpoint call sends the value passed
     * in.
     */
    private final RegistrationData mData;

}
