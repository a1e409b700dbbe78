/*
 * Describes a POST to the token-authentication path with the login data given at construction as
 * its body.
 */
package com.dalralix.zombiesrunclient.zombielink.endpointgenerators;

import androidx.annotation.NonNull;

import com.dalralix.zombiepress.client.downloads.EndpointGenerator;
import com.dalralix.zombiepress.client.downloads.data.Endpoint;
import com.dalralix.zombiepress.client.downloads.data.HTTPMethod;
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData;

public class LoginEndpointGenerator implements EndpointGenerator {

    @NonNull
    @Override
    public Endpoint getEndpoint() {
        return new Endpoint(HTTPMethod.POST, "/api-token-auth/", mData);
    }

    /**
     * Stored as given and passed as the body each time getEndpoint is called.
     */
    private final LoginData mData;

    public LoginEndpointGenerator(LoginData data) {
        mData = data;
    }
}
